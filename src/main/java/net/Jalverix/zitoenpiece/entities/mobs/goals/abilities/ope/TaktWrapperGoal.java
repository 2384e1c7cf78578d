/*
 * Runs Takt as a timed goal. canUseWrapper needs a live target that is visible and inside the
 * squared min–max band. Once started, the mob re-faces that stored target on every tick.
 * ticksActive counts ticks from zero and is reset on both start and stop; the goal ends when it
 * reaches HOLD_TICKS or the target is lost.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.ope;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.ope.TaktAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/**
 * Uses Takt on a visible target within range and keeps facing it for
 * {@link #HOLD_TICKS} ticks.
 */
public class TaktWrapperGoal extends AbilityWrapperGoal<MobEntity, TaktAbility>
{
    public static final int HOLD_TICKS = 60;

    private LivingEntity target;
    private double minDistance = 4.0D;
    private double maxDistance = 24.0D;
    private int ticksActive;

    public TaktWrapperGoal(MobEntity entity)
    {
        super(entity, TaktAbility.INSTANCE);
    }

    public TaktWrapperGoal setRange(double min, double max)
    {
        this.minDistance = min;
        this.maxDistance = max;
        return this;
    }

    @Override
    public boolean canUseWrapper()
    {
        if (!GoalUtil.hasAliveTarget(this.entity)) return false;
        this.target = this.entity.func_70638_az();
        if (!GoalUtil.canSee(this.entity, this.target)) return false;
        double distanceSqr = this.entity.func_70068_e(this.target);
        // The default band of 4 to 24 means squared distances 16 to 576 inclusive; a target 25
        // blocks away (625) is refused.
        return distanceSqr >= this.minDistance * this.minDistance && distanceSqr <= this.maxDistance * this.maxDistance;
    }

    @Override
    public boolean canContinueToUseWrapper()
    {
        // A value of 60 allows at most 60 tickWrapper calls per run. Range and sight are not
        // rechecked while running.
        if (this.ticksActive >= HOLD_TICKS) return false;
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
