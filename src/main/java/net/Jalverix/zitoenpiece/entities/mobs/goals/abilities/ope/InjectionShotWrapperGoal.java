/*
 * Gates Injection Shot on a live, visible target that GoalUtil.isAtSameHeight accepts with a
 * tolerance argument of 2.0 and whose squared distance lies inside the min–max band. Once started,
 * the goal runs for up to MAX_ACTIVE_TICKS (70) ticks or until the target is lost, with
 * ticksActive zeroed on start and stop. The mob is turned toward the stored target at start and
 * then only on the early ticks.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.ope;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.ope.InjectionShotAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/** Injection Shot: used on a visible target at roughly the same height. */
public class InjectionShotWrapperGoal extends AbilityWrapperGoal<MobEntity, InjectionShotAbility>
{
    public static final int MAX_ACTIVE_TICKS = 70;

    private LivingEntity target;
    private double minDistance = 5.0D;
    private double maxDistance = 20.0D;
    private int ticksActive;

    public InjectionShotWrapperGoal(MobEntity entity)
    {
        super(entity, InjectionShotAbility.INSTANCE);
    }

    public InjectionShotWrapperGoal setRange(double min, double max)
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
        if (!GoalUtil.isAtSameHeight(this.entity, this.target, 2.0D)) return false;
        double distanceSqr = this.entity.func_70068_e(this.target);
        // The default band of 5 to 20 means squared distances 25 to 400 inclusive.
        return distanceSqr >= this.minDistance * this.minDistance && distanceSqr <= this.maxDistance * this.maxDistance;
    }

    @Override
    public boolean canContinueToUseWrapper()
    {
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
        // The count is incremented before the check below, so facing is refreshed for counts 1
        // through 19 and then left alone for the remaining ticks up to 70.
        this.ticksActive++;
        // Only track the target during the first second.
        if (this.ticksActive < 20) GoalUtil.lookAtEntity(this.entity, this.target);
    }

    @Override
    public void stopWrapper()
    {
        this.target = null;
        this.ticksActive = 0;
    }
}
