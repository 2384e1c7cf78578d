/*
 * Gates a one-shot Pad Ho use on a mob. canUseWrapper stores the mob's live target and accepts it
 * only if it is visible and inside a squared distance band. startWrapper then turns the mob toward
 * that stored target, and stopWrapper clears it. The target field is the only state carried
 * between these calls, so startWrapper relies on canUseWrapper having just succeeded.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.nikyu;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.nikyu.PadHoAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/**
 * Casts Pad Ho once at a visible target within the configured range.
 */
public class PadHoWrapperGoal extends AbilityWrapperGoal<MobEntity, PadHoAbility>
{
    private LivingEntity target;
    private double minDistance = 6.0D;
    private double maxDistance = 32.0D;

    public PadHoWrapperGoal(MobEntity entity)
    {
        super(entity, PadHoAbility.INSTANCE);
    }

    public PadHoWrapperGoal setRange(double min, double max)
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
        // Both bounds are squared, so no square root is taken. With the defaults 6 and 32 the band
        // is 36 to 1024 inclusive, so a target 5 blocks away (25) is refused and one 10 away (100)
        // is accepted.
        return distanceSqr >= this.minDistance * this.minDistance && distanceSqr <= this.maxDistance * this.maxDistance;
    }

    @Override
    public boolean canContinueToUseWrapper()
    {
        // One-shot cast.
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
        // No per-tick state needed.
    }

    @Override
    public void stopWrapper()
    {
        this.target = null;
    }
}
