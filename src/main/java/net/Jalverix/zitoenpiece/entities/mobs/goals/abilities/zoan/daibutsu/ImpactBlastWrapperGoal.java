/*
 * Fires a single ranged projectile at the mob's target. The target must be alive, between 3 and 15
 * blocks away, and visible, and the ability must be off cooldown. All the work happens in
 * startWrapper. It turns the mob, spawns an ImpactBlastProjectile at the mob's mid-height aimed at
 * the target, and starts the cooldown. canContinueToUseWrapper always returns false, and
 * tickWrapper and stopWrapper do nothing.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.daibutsu;

import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.hitodaibutsu.ImpactBlastAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.entities.projectiles.hitodaibutsu.ImpactBlastProjectile;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class ImpactBlastWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, ImpactBlastAbility> {

    private static final double MIN_RANGE = 3.0F;
    private static final double MAX_RANGE = 15.0F;

    private static final float COOLDOWN = 120.0F;
    /**
     * Multiplies the unit aim vector, so the projectile always leaves at this speed unless the aim
     * vector is zero.
     */
    private static final float PROJECTILE_SPEED = 2.0f;

    public ImpactBlastWrapperGoal(MobEntity entity) {
        super(entity, ImpactBlastAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper() {

        if (!GoalUtil.hasAliveTarget(this.entity)) return false;

        boolean isOnCooldown = this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).map(CooldownComponent::isOnCooldown).orElse(false);
        if (isOnCooldown) return false;

        LivingEntity target = this.entity.func_70638_az();

        if (target == null) return false;

        double distance = this.entity.func_70032_d(target);

        if (distance < MIN_RANGE) return false;
        if (distance > MAX_RANGE) return false;

        return this.entity.func_70685_l(target);
    }

    @Override
    public boolean canContinueToUseWrapper() {

        // The goal never asks to keep running, so a use consists only of the startWrapper call.
        return false;
    }

    @Override
    public void startWrapper() {

        if (this.entity.field_70170_p.field_72995_K) return;

        LivingEntity target = this.entity.func_70638_az();

        // This check stops the aim from reading a missing target if it vanished after
        // canUseWrapper.
        if (target == null) return;

        GoalUtil.lookAtEntity(this.entity, target);

        this.fireProjectile(target);

        // The cooldown starts here because stopWrapper is empty.
        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).ifPresent((cooldown) -> cooldown.startCooldown(this.entity, COOLDOWN));
    }

    @Override
    public void tickWrapper() {

    }

    @Override
    public void stopWrapper() {
    }

    private void fireProjectile(LivingEntity target) {

        // Aim from the shooter's mid-height towards the target's mid eye height
        double dx = target.func_226277_ct_() - this.entity.func_226277_ct_();
        // The shooter's height term matches the spawn height set below, so the aim line starts
        // where the projectile does.
        double dy = target.func_226278_cu_() + target.func_70047_e() / 2 - (this.entity.func_226278_cu_() + this.entity.func_213302_cg() * 0.5);
        double dz = target.func_226281_cx_() - this.entity.func_226281_cx_();

        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);

        // If the two points coincide, the length is 0. The vector is left at zero to avoid
        // dividing by zero, and the projectile gets no velocity.
        if (length > 0) {
            dx /= length;
            dy /= length;
            // For example, dx = 6, dy = 0, dz = 8 gives a length of 10 and a unit vector of (0.6,
            // 0, 0.8). At speed 2 that becomes (1.2, 0, 1.6).
            dz /= length;
        }

        ImpactBlastProjectile projectile = new ImpactBlastProjectile(this.entity.field_70170_p, this.entity, this.getAbility());

        projectile.func_70107_b(
            this.entity.func_226277_ct_(),
            this.entity.func_226278_cu_() + this.entity.func_213302_cg() * 0.5,
            this.entity.func_226281_cx_()
        );

        projectile.func_213293_j(dx * PROJECTILE_SPEED, dy * PROJECTILE_SPEED, dz * PROJECTILE_SPEED);

        // The projectile takes part in the world only after it is added here.
        this.entity.field_70170_p.func_217376_c(projectile);
    }
}
