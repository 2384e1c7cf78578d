/*
 * Drives a mob through an AI grab-and-bite. The goal starts once the mob has a living attack
 * target within 4 blocks and the ability's cooldown is not running; startWrapper then locks onto
 * that target. Each server tick, tickWrapper drags the target toward a point in front of the mob,
 * and near the end of the 20-tick hold it bites once. The counter, held target and hit flag are
 * per-use state reset by both startWrapper and stopWrapper. stopWrapper starts the cooldown
 * whether or not the bite landed.
 */
package net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.ratatoskr;

import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.vector.Vector3d;
import net.mrmagicalcart.cartaddon.abilities.risuratatoskr.GnawAbility;

import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * AI version of the Ratatoskr Gnaw: grab a target within 4 blocks, hold them
 * in front for ~1 second, then bite — 10 damage, Dizzy 3s +
 * Frozen 10s.
 */
public class GnawWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, GnawAbility> {

    private static final double RANGE = 4.0D;
    private static final int HOLD_TIME = 20;
    private static final float DAMAGE = 10.0F;
    /**
     * 20 ticks per second times 20 gives 400 ticks, the cooldown started in stopWrapper.
     */
    private static final float COOLDOWN = 20.0F * 20;

    private int ticksUsing = 0;
    private LivingEntity grabbedTarget = null;
    /**
     * Keeps the bite to one per use, since every tick from 19 onward passes the bite test.
     */
    private boolean hitApplied = false;

    public GnawWrapperGoal(MobEntity entity) {
        super(entity, GnawAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper() {
        if (GoalUtil.hasAliveTarget(this.entity) == false) {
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
        return this.entity.func_70032_d(target) <= RANGE;
    }

    @Override
    public boolean canContinueToUseWrapper() {
        // Ends the goal once 20 ticks have been counted, or early if the held target dies or is
        // null.
        return this.ticksUsing < HOLD_TIME
                && this.grabbedTarget != null
                && this.grabbedTarget.func_70089_S();
    }

    @Override
    public void startWrapper() {
        this.ticksUsing = 0;
        this.hitApplied = false;
        this.grabbedTarget = this.entity.func_70638_az();
    }

    @Override
    public void tickWrapper() {
        // Counted before the client-side return, so the counter advances on both sides while
        // movement and damage stay on the server.
        this.ticksUsing++;
        if (this.entity.field_70170_p.field_72995_K || this.grabbedTarget == null) {
            return;
        }

        GoalUtil.lookAtEntity(this.entity, this.grabbedTarget);

        // Hold the target roughly in place in front of the caster: pull them toward a point ahead.
        Vector3d holdPoint = this.entity.func_213303_ch().func_178787_e(this.entity.func_70040_Z().func_186678_a(1.5D));
        // Velocity is half the gap to a point 1.5 blocks along the mob's look vector: a target 3
        // blocks straight ahead is pulled back at 0.75 blocks per tick.
        Vector3d pull = holdPoint.func_178788_d(this.grabbedTarget.func_213303_ch()).func_186678_a(0.5D);
        this.grabbedTarget.func_213317_d(pull);
        // Marks the target's motion as changed so the new velocity is sent out, and clears fall
        // distance so being lifted does not add up to fall damage.
        this.grabbedTarget.field_70133_I = true;
        this.grabbedTarget.field_70143_R = 0.0F;
        // A 5-tick movement block is renewed every tick, so it lasts through the hold and runs out
        // shortly after release.
        this.grabbedTarget.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 5, 1));

        if (this.ticksUsing >= HOLD_TIME - 1 && !this.hitApplied) {
            this.hitApplied = true;
            // Dizzy for 60 ticks and Frozen for 200 ticks follow only when the hurt call reports
            // that the damage went through.
            if (this.grabbedTarget.func_70097_a(DamageSource.func_76358_a(this.entity), DAMAGE)) {
                this.grabbedTarget.func_195064_c(new EffectInstance(ModEffects.DIZZY.get(), 20 * 3, 0));
                this.grabbedTarget.func_195064_c(new EffectInstance(ModEffects.FROZEN.get(), 20 * 10, 0));
            }
        }
    }

    @Override
    public void stopWrapper() {
        this.ticksUsing = 0;
        this.grabbedTarget = null;
        this.hitApplied = false;
        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).ifPresent(cooldown -> cooldown.startCooldown(this.entity, COOLDOWN));
    }
}
