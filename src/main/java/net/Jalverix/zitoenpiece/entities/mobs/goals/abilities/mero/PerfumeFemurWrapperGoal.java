/*
 * Lets a mob use PerfumeFemurAbility at close range on a living target not yet under LOVESTRUCK,
 * for at most MAX_ACTIVE_TICKS ticks. canUseWrapper captures the target, startWrapper resets the
 * counter, and tickWrapper counts and keeps facing the target. The goal ends when the count
 * reaches the limit, when the target gains LOVESTRUCK or when no living target remains.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.mero;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.mero.PerfumeFemurAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class PerfumeFemurWrapperGoal extends AbilityWrapperGoal<MobEntity, PerfumeFemurAbility> {
    /**
     * Counted in tickWrapper; after 100 calls canContinueToUseWrapper returns false.
     */
    public static final int MAX_ACTIVE_TICKS = 100;
    private LivingEntity target;
    private double engageDistance = 5.0D;
    private int ticksActive;

    public PerfumeFemurWrapperGoal(MobEntity entity) {
        super(entity, PerfumeFemurAbility.INSTANCE);
    }

    public PerfumeFemurWrapperGoal setEngageDistance(double distance) {
        this.engageDistance = distance;
        return this;
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalUtil.hasAliveTarget(this.entity)) {
            return false;
        }

        // Blocks the goal unless func_190926_b holds for the stack from func_184614_ca.
        if (!this.entity.func_184614_ca().func_190926_b()) {
            return false;
        }

        this.target = this.entity.func_70638_az();
        // A target already carrying LOVESTRUCK is skipped, and gaining it mid-run ends the goal.
        if (this.target.func_70644_a(ModEffects.LOVESTRUCK.get())) {
            return false;
        }

        // There is no sight check here, only staying within engageDistance, 5 blocks by default.
        return !GoalUtil.isOutsideDistance(this.entity, this.target, this.engageDistance);
    }

    @Override
    public boolean canContinueToUseWrapper() {
        if (this.ticksActive >= MAX_ACTIVE_TICKS) {
            return false;
        }

        if (this.target != null && this.target.func_70644_a(ModEffects.LOVESTRUCK.get())) {
            return false;
        }

        // Checks the mob's current target, which may differ from the stored one.
        return GoalUtil.hasAliveTarget(this.entity);
    }

    @Override
    public void startWrapper() {
        this.ticksActive = 0;
        GoalUtil.lookAtEntity(this.entity, this.target);
    }

    @Override
    public void tickWrapper() {
        this.ticksActive++;
        GoalUtil.lookAtEntity(this.entity, this.target);
    }

    @Override
    public void stopWrapper() {
        this.target = null;
        this.ticksActive = 0;
    }
}
