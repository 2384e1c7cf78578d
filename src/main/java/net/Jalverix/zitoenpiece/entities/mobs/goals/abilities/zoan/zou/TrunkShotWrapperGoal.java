/*
 * Drives a mob's elephant trunk shot as a one-shot AI goal that fires a TrunkShotProjectile at its
 * target. canUseWrapper needs a live target 5 to 15 blocks away, no running cooldown and a passing
 * check on the target. startWrapper faces the target, calls fireProjectile to build, place and
 * launch the projectile, then starts the 160 cooldown. canContinueToUseWrapper returns false, so
 * the tick and stop methods have no work.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.zou;

import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.zou.TrunkShotAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.entities.projectiles.zou.TrunkShotProjectile;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

/**
 * Elephant Trunk Shot - Fire high-velocity projectile
 */
public class TrunkShotWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, TrunkShotAbility> {

    private static final double MIN_RANGE = 5.0;
    private static final double MAX_RANGE = 15.0;
    /**
     * Multiplies the unit direction, so the projectile's velocity has length 2.5 whatever the
     * distance to the target.
     */
    private static final float PROJECTILE_SPEED = 2.5f;
    private static final float COOLDOWN = 160.0f;

    public TrunkShotWrapperGoal(MobEntity entity) {
        super(entity, TrunkShotAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalUtil.hasAliveTarget(this.entity)) {
            return false;
        }

        boolean isOnCooldown = this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                .map(CooldownComponent::isOnCooldown)
                .orElse(false);
        if (isOnCooldown) {
            return false;
        }

        LivingEntity target = this.entity.func_70638_az();
        if (target == null) {
            return false;
        }

        double distance = this.entity.func_70032_d(target);
        return !(distance < MIN_RANGE || distance > MAX_RANGE) && this.entity.func_70685_l(target);
    }

    @Override
    public boolean canContinueToUseWrapper() {
        return false; // Instant ability
    }

    @Override
    public void startWrapper() {
        if (this.entity.field_70170_p.field_72995_K) return;

        LivingEntity target = this.entity.func_70638_az();
        // If the target is gone by this point, the call ends before the cooldown starts, so
        // nothing is spent.
        if (target == null) return;

        GoalUtil.lookAtEntity(this.entity, target);

        // Fire projectile
        this.fireProjectile(target);

        // Start cooldown
        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                .ifPresent(cooldown -> cooldown.startCooldown(this.entity, COOLDOWN));
    }

    @Override
    public void tickWrapper() {
        // Instant ability, nothing to do
    }

    @Override
    public void stopWrapper() {
        // Instant ability, nothing to do
    }

    private void fireProjectile(LivingEntity target) {
        double dx = target.func_226277_ct_() - this.entity.func_226277_ct_();
        // Aims from the shooter's y plus its full func_70047_e value to the target's y plus half
        // of the target's value.
        double dy = (target.func_226278_cu_() + target.func_70047_e() / 2.0) - (this.entity.func_226278_cu_() + this.entity.func_70047_e());
        double dz = target.func_226281_cx_() - this.entity.func_226281_cx_();

        // Normalize direction
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Example: dx 3, dy 0, dz 4 give length 5 and the unit direction (0.6, 0, 0.8), which
        // becomes (1.5, 0, 2.0) at speed 2.5. When length is 0 the parts stay 0, the division is
        // skipped, and the projectile gets no motion.
        if (length > 0) {
            dx /= length;
            dy /= length;
            dz /= length;
        }

        TrunkShotProjectile projectile = new TrunkShotProjectile(
                this.entity.field_70170_p, this.entity, this.getAbility());
        // The projectile starts at the same height used as the aim origin in dy, so the direction
        // matches its launch point.
        projectile.func_70107_b(this.entity.func_226277_ct_(), this.entity.func_226278_cu_() + this.entity.func_70047_e(), this.entity.func_226281_cx_());
        projectile.func_213293_j(dx * PROJECTILE_SPEED, dy * PROJECTILE_SPEED, dz * PROJECTILE_SPEED);

        this.entity.field_70170_p.func_217376_c(projectile);
    }
}
