/*
 * Ranged poison shot. canUseWrapper needs a live target, no active cooldown, a distance from
 * MIN_RANGE to MAX_RANGE and func_70685_l on the target. The goal does not continue, so each
 * activation fires one projectile from startWrapper and then starts the cooldown. fireProjectile
 * aims from the mob's y plus func_70047_e toward the target's y plus half its func_70047_e. It
 * normalizes that direction, adds a small random error and gives the ability instance to the new
 * projectile.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.axolotl;

import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.saraaxolotl.PoisonSpitAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.entities.projectiles.saraaxolotl.PoisonSpitProjectile;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

/**
 * Spuckt Giftprojektile auf Ziele in 3 bis 12 Bloecken Entfernung.
 *
 * Verwendet direkt die echte {@link PoisonSpitProjectile} Entity
 * (xyz.pixelatedw.mineminenomi.entities.projectiles.saraaxolotl).
 */
public class PoisonSpitWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, PoisonSpitAbility> {

    private static final double MIN_RANGE = 3D;
    private static final double MAX_RANGE = 12D;
    private static final float COOLDOWN = 140F;
    /**
     * Multiplies the unit direction, so the launch velocity has a length of about 2 before the aim
     * error is scaled in.
     */
    private static final float PROJECTILE_SPEED = 2.0F;

    public PoisonSpitWrapperGoal(MobEntity entity) {
        super(entity, PoisonSpitAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalUtil.hasAliveTarget(this.entity)) {
            return false;
        }

        boolean isOnCooldown = this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).map(CooldownComponent::isOnCooldown).orElse(false);
        if (isOnCooldown) {
            return false;
        }

        LivingEntity target = this.entity.func_70638_az();
        if (target == null) {
            return false;
        }

        double distance = this.entity.func_70032_d(target);
        // Both bounds are inclusive: 3.0 and 12.0 blocks qualify, while 2.9 and 12.1 do not.
        if (distance < MIN_RANGE || distance > MAX_RANGE) {
            return false;
        }

        return this.entity.func_70685_l(target);
    }

    @Override
    public boolean canContinueToUseWrapper() {
        return false;
    }

    @Override
    public void startWrapper() {
        if (this.entity.field_70170_p.field_72995_K) {
            return;
        }

        LivingEntity target = this.entity.func_70638_az();
        if (target == null) {
            return;
        }

        // Turning first does not change the aim, which fireProjectile computes from positions
        // alone.
        GoalUtil.lookAtEntity(this.entity, target);
        this.fireProjectile(target);

        // The cooldown starts whenever a target was present, whether or not the projectile later
        // hits.
        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).ifPresent(cd -> cd.startCooldown(this.entity, COOLDOWN));
    }

    @Override
    public void tickWrapper() {}

    @Override
    public void stopWrapper() {}

    private void fireProjectile(LivingEntity target) {
        double dx = target.func_226277_ct_() - this.entity.func_226277_ct_();
        // Example: target at y 64 with func_70047_e 1.6, mob at y 64 with func_70047_e 1.8, gives
        // dy = 64.8 − 65.8 = −1.0.
        double dy = target.func_226278_cu_() + target.func_70047_e() / 2.0 - (this.entity.func_226278_cu_() + this.entity.func_70047_e());
        double dz = target.func_226281_cx_() - this.entity.func_226281_cx_();
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);

        // Normalize and apply slight aim error
        if (length > 0) {
            dx /= length;
            dy /= length;
            dz /= length;
        }

        // Each axis shifts by at most 0.01, and the vector is not normalized again, so its length
        // stays close to 1.
        dx += (this.entity.func_70681_au().nextFloat() - 0.5F) * 0.02F;
        dy += (this.entity.func_70681_au().nextFloat() - 0.5F) * 0.02F;
        dz += (this.entity.func_70681_au().nextFloat() - 0.5F) * 0.02F;

        // The projectile receives the ability instance, which is the mob's equipped ability when
        // one was found.
        PoisonSpitProjectile projectile = new PoisonSpitProjectile(this.entity.field_70170_p, this.entity, this.getAbility());
        // The spawn point is the same origin used for dx, dy and dz above, so the velocity points
        // from there toward the target.
        projectile.func_70107_b(this.entity.func_226277_ct_(), this.entity.func_226278_cu_() + this.entity.func_70047_e(), this.entity.func_226281_cx_());
        projectile.func_213293_j(dx * PROJECTILE_SPEED, dy * PROJECTILE_SPEED, dz * PROJECTILE_SPEED);
        this.entity.field_70170_p.func_217376_c(projectile);
    }

}
