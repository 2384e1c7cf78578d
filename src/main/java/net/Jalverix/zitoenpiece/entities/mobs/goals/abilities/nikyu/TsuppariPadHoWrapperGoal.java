/*
 * Runs Tsuppari Pad Ho as a timed goal. canUseWrapper needs a live target, the mob passing
 * func_233570_aj_, line of sight, and a squared distance inside the min–max band. Once started,
 * the mob re-faces the stored target every tick while ticksActive counts up. The goal ends at
 * MAX_ACTIVE_TICKS or when the target is lost, and the count is reset on both start and stop.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.nikyu;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.nikyu.TsuppariPadHoAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/**
 * Uses Tsuppari Pad Ho on a visible target within range. Ground-bound.
 */
public class TsuppariPadHoWrapperGoal extends AbilityWrapperGoal<MobEntity, TsuppariPadHoAbility>
{
    public static final int MAX_ACTIVE_TICKS = 80;

    private LivingEntity target;
    private double minDistance = 4.0D;
    private double maxDistance = 22.0D;
    private int ticksActive;

    public TsuppariPadHoWrapperGoal(MobEntity entity)
    {
        super(entity, TsuppariPadHoAbility.INSTANCE);
    }

    public TsuppariPadHoWrapperGoal setRange(double min, double max)
    {
        this.minDistance = min;
        this.maxDistance = max;
        return this;
    }

    @Override
    public boolean canUseWrapper()
    {
        if (!GoalUtil.hasAliveTarget(this.entity)) return false;
        if (!this.entity.func_233570_aj_()) return false;
        this.target = this.entity.func_70638_az();
        if (!GoalUtil.canSee(this.entity, this.target)) return false;
        double distanceSqr = this.entity.func_70068_e(this.target);
        // The default band of 4 to 22 means squared distances 16 to 484 inclusive; a target 3
        // blocks away (9) is too close.
        return distanceSqr >= this.minDistance * this.minDistance && distanceSqr <= this.maxDistance * this.maxDistance;
    }

    @Override
    public boolean canContinueToUseWrapper()
    {
        // With 80 and one increment per tick, a run lasts at most 80 tickWrapper calls, and losing
        // the target ends it sooner. Ground state and range are not rechecked while running.
        if (this.ticksActive >= MAX_ACTIVE_TICKS) return false;
        return GoalUtil.hasAliveTarget(this.entity);
    }

    @Override
    public void startWrapper()
    {
        this.ticksActive = 0;
        GoalUtil.lookAtEntity(this.entity, this.target);
    }

    @Override
    public void tickWrapper()
    {
        this.ticksActive++;
        GoalUtil.lookAtEntity(this.entity, this.target);
    }

    @Override
    public void stopWrapper()
    {
        this.target = null;
        this.ticksActive = 0;
    }
}
