/*
 * Gates a one-shot Shambles use. canUseWrapper stores the mob's live target and accepts it only if
 * it is visible and its squared distance lies in the min–max band. startWrapper turns the mob
 * toward it, and stopWrapper clears it. The stored target is the only state between calls, and
 * canContinueToUseWrapper never asks to keep the goal running.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.ope;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.ope.ShamblesAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/**
 * Casts Shambles once at a visible target within the configured range.
 */
public class ShamblesWrapperGoal extends AbilityWrapperGoal<MobEntity, ShamblesAbility>
{
    private LivingEntity target;
    private double minDistance = 6.0D;
    private double maxDistance = 32.0D;

    public ShamblesWrapperGoal(MobEntity entity)
    {
        super(entity, ShamblesAbility.INSTANCE);
    }

    public ShamblesWrapperGoal setRange(double min, double max)
    {
        this.minDistance = min;
        this.maxDistance = max;
        return this;
    }

    @Override
    public boolean canUseWrapper()
    {
        if (!GoalUtil.hasAliveTarget(this.entity)) return false;
        // The field is written before the sight and range checks, so a refused target can stay in
        // it until stopWrapper nulls it.
        this.target = this.entity.func_70638_az();
        if (!GoalUtil.canSee(this.entity, this.target)) return false;
        double distanceSqr = this.entity.func_70068_e(this.target);
        return distanceSqr >= this.minDistance * this.minDistance && distanceSqr <= this.maxDistance * this.maxDistance;
    }

    @Override
    public boolean canContinueToUseWrapper()
    {
        return false;
    }

    @Override
    public void startWrapper()
    {
        GoalUtil.lookAtEntity(this.entity, this.target);
    }

    @Override
    public void tickWrapper()
    {
    }

    @Override
    public void stopWrapper()
    {
        this.target = null;
    }
}
