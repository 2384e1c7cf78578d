/*
 * Holds Puni as a guard move. canUseWrapper picks the live target when it is within guardDistance
 * (a squared comparison) and GoalUtil.lastHurtCheckBefore passes with HOLD_TICKS. The goal then
 * turns the mob toward that target every tick until ticksGenerated reaches HOLD_TICKS or the
 * target is gone. startWrapper and stopWrapper both zero the counter, so each run starts with the
 * full 40-tick budget.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.nikyu;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.nikyu.PuniAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/**
 * Uses Puni against a nearby target and keeps facing it for {@link #HOLD_TICKS} ticks.
 */
public class PuniWrapperGoal extends AbilityWrapperGoal<MobEntity, PuniAbility>
{
    public static final int HOLD_TICKS = 40;

    private LivingEntity target;
    private double guardDistance = 7.0D;
    private int ticksGenerated;

    public PuniWrapperGoal(MobEntity entity)
    {
        super(entity, PuniAbility.INSTANCE);
    }

    public PuniWrapperGoal setGuardDistance(double distance)
    {
        this.guardDistance = distance;
        return this;
    }

    @Override
    public boolean canUseWrapper()
    {
        if (!GoalUtil.hasAliveTarget(this.entity)) return false;
        this.target = this.entity.func_70638_az();
        // Only an upper bound applies: with the default 7, any target at squared distance 49 or
        // less passes, even one touching the mob.
        if (this.entity.func_70068_e(this.target) > this.guardDistance * this.guardDistance) return false;
        return GoalUtil.lastHurtCheckBefore(this.entity, HOLD_TICKS);
    }

    @Override
    public boolean canContinueToUseWrapper()
    {
        if (this.ticksGenerated >= HOLD_TICKS) return false;
        return GoalUtil.hasAliveTarget(this.entity);
    }

    @Override
    public void startWrapper()
    {
        this.ticksGenerated = 0;
        GoalUtil.lookAtEntity(this.entity, this.target);
    }

    @Override
    public void tickWrapper()
    {
        this.ticksGenerated++;
        GoalUtil.lookAtEntity(this.entity, this.target);
    }

    @Override
    public void stopWrapper()
    {
        this.target = null;
        this.ticksGenerated = 0;
    }
}
