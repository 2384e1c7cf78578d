/*
 * An AI goal that lets a mob use the chomp ability with its own simple hold logic. It starts when
 * the mob has a live target within 4 blocks and the ability's cooldown is not running. It then
 * keeps that target, pulls it toward a point in front of the mob, blocks its movement, and hurts
 * it every 10 ticks. The goal keeps its own tick counter and held target. It uses the ability only
 * for the cooldown check and for starting the cooldown on stop.
 */
package net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.seiryu;

import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.vector.Vector3d;
import net.mrmagicalcart.cartaddon.abilities.uoseriyu.SeiryuChompAbility;

import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class SeiryuChompWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, SeiryuChompAbility>
{
    private static final double RANGE = 4.0D;
    private static final int HOLD_TIME = 60;
    private static final int DAMAGE_INTERVAL = 10;
    private static final float DAMAGE = 7.0F;
    private static final float COOLDOWN = 340.0F;

    private int ticksUsing = 0;
    private LivingEntity grabbedTarget = null;

    public SeiryuChompWrapperGoal(MobEntity entity)
    {
        super(entity, SeiryuChompAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper()
    {
        if (!GoalUtil.hasAliveTarget(this.entity))
            return false;

        // An ability with no cooldown component counts as not on cooldown.
        boolean isOnCooldown = this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).map(CooldownComponent::isOnCooldown).orElse(false);
        if (isOnCooldown)
            return false;

        LivingEntity target = this.entity.func_70638_az();
        if (target == null)
            return false;

        return this.entity.func_70032_d(target) <= RANGE;
    }

    @Override
    public boolean canContinueToUseWrapper()
    {
        // With the counter incremented before the damage test, a full hold hits at ticks 10, 20
        // and so on up to 60. That is six hits of 7, or 42 damage, before this check ends the
        // goal.
        return this.ticksUsing < HOLD_TIME && this.grabbedTarget != null && this.grabbedTarget.func_70089_S();
    }

    @Override
    public void startWrapper()
    {
        this.ticksUsing = 0;
        // The target is captured once, so a later target change does not switch the hold.
        this.grabbedTarget = this.entity.func_70638_az();
    }

    @Override
    public void tickWrapper()
    {
        // The counter advances before the early return, so hold time runs out even on ticks that
        // do nothing else.
        this.ticksUsing++;
        if (this.entity.field_70170_p.field_72995_K || this.grabbedTarget == null)
            return;

        GoalUtil.lookAtEntity(this.entity, this.grabbedTarget);

        // Pull the held target toward a point in front of the mob
        Vector3d holdPoint = this.entity.func_213303_ch().func_178787_e(this.entity.func_70040_Z().func_186678_a(2.5D));
        // The applied vector is half the offset from the target to the hold point. For example, an
        // offset of (3, 0, 1) gives (1.5, 0, 0.5).
        Vector3d pull = holdPoint.func_178788_d(this.grabbedTarget.func_213303_ch()).func_186678_a(0.5D);
        this.grabbedTarget.func_213317_d(pull);
        this.grabbedTarget.field_70143_R = 0.0F;
        // The 5-tick effect is reapplied on every tick, so it only lasts a moment after the hold
        // ends.
        this.grabbedTarget.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 5, 1));

        if (this.ticksUsing % DAMAGE_INTERVAL == 0)
            this.grabbedTarget.func_70097_a(DamageSource.func_76358_a(this.entity), DAMAGE);
    }

    @Override
    public void stopWrapper()
    {
        // Both fields are reset so the next start begins clean, and the 340 cooldown stops
        // canUseWrapper from starting the goal again at once.
        this.ticksUsing = 0;
        this.grabbedTarget = null;
        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).ifPresent(cooldown -> cooldown.startCooldown(this.entity, COOLDOWN));
    }
}
