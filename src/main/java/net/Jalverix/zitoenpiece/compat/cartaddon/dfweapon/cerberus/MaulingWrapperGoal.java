/*
 * Drives MaulingAbility for a MobEntity as a melee grab goal that starts when a live target is
 * within 4.0 by func_70032_d and the ability is off cooldown. startWrapper takes the current
 * target as grabbedTarget with no hit check. Each tick the goal pulls it halfway toward a point 2
 * units along the caster's look, refreshes movement blocking and bleeding, and damages it every
 * DAMAGE_INTERVAL ticks. It ends after HOLD_TIME ticks or when the held target fails func_70089_S,
 * and stopWrapper starts the 400-tick cooldown.
 */
package net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.cerberus;

import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.vector.Vector3d;
import net.mrmagicalcart.cartaddon.abilities.inucerberus.MaulingAbility;

import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class MaulingWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, MaulingAbility> {

    private static final double RANGE = 4.0;
    private static final int HOLD_TIME = 80;
    private static final int DAMAGE_INTERVAL = 10;
    private static final float DAMAGE = 8.0F;
    private static final float COOLDOWN = 400.0F;

    private int ticksUsing = 0;
    /**
     * Fixed when the goal starts; if the caster later picks a different target, the hold stays on
     * this one.
     */
    private LivingEntity grabbedTarget = null;

    public MaulingWrapperGoal(MobEntity entity) {
        super(entity, MaulingAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalUtil.hasAliveTarget(this.entity)) return false;
        if (this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).map(c -> c.isOnCooldown()).orElse(false)) return false;
        LivingEntity target = this.entity.func_70638_az();
        if (target == null) return false;
        return this.entity.func_70032_d(target) <= RANGE;
    }

    @Override
    public boolean canContinueToUseWrapper() {
        return this.ticksUsing < HOLD_TIME && this.grabbedTarget != null && this.grabbedTarget.func_70089_S();
    }

    @Override
    public void startWrapper() {
        this.ticksUsing = 0;
        this.grabbedTarget = this.entity.func_70638_az();
    }

    @Override
    public void tickWrapper() {
        this.ticksUsing++;
        // The counter advances even when the hold itself is skipped, so the damage timing matches
        // on both sides.
        if (this.entity.field_70170_p.field_72995_K || this.grabbedTarget == null) return;

        GoalUtil.lookAtEntity(this.entity, this.grabbedTarget);

        Vector3d holdPoint = this.entity.func_213303_ch().func_178787_e(this.entity.func_70040_Z().func_186678_a(2.0));
        // Only half the gap is applied per tick; e.g. a target 2 units beyond the hold point gets
        // motion of 1 unit back toward it.
        Vector3d pull = holdPoint.func_178788_d(this.grabbedTarget.func_213303_ch()).func_186678_a(0.5);
        this.grabbedTarget.func_213317_d(pull);
        this.grabbedTarget.field_70133_I = true;
        this.grabbedTarget.field_70143_R = 0.0F;

        this.grabbedTarget.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 5, 1));
        // Bleeding for 200 ticks is reapplied every tick, so it keeps running for up to 200 ticks
        // after release.
        this.grabbedTarget.func_195064_c(new EffectInstance(ModEffects.BLEEDING.get(), 200, 0));

        // If tickWrapper runs once per tick, hits land at ticks 10, 20, up to 80, so a full hold
        // deals up to 8 hits of 8.0, or 64 before any reduction.
        if (this.ticksUsing % DAMAGE_INTERVAL == 0) {
            this.grabbedTarget.func_70097_a(DamageSource.func_76358_a(this.entity), DAMAGE);
        }
    }

    @Override
    public void stopWrapper() {
        this.ticksUsing = 0;
        this.grabbedTarget = null;
        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).ifPresent(c -> c.startCooldown(this.entity, COOLDOWN));
    }
}
