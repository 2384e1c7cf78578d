/*
 * Keeps a Gamma Knife goal running on a fixed tick budget. canUseWrapper needs a live target
 * within engageDistance (a squared comparison, with no sight check) and refuses while the ability
 * reports isContinuous. The mob faces the target only once, in startWrapper, and tickWrapper just
 * counts ticksActive. The goal ends at MAX_ACTIVE_TICKS (300) or when the target is lost, and
 * start and stop both zero the count.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.ope;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.ope.GammaKnifeAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/**
 * Gamma Knife: keeps the goal running for {@link #MAX_ACTIVE_TICKS} (~15s),
 * then stops so the goal can be started again later.
 */
public class GammaKnifeWrapperGoal extends AbilityWrapperGoal<MobEntity, GammaKnifeAbility>
{
    public static final int MAX_ACTIVE_TICKS = 300;

    private LivingEntity target;
    private double engageDistance = 18.0D;
    private int ticksActive;

    public GammaKnifeWrapperGoal(MobEntity entity)
    {
        super(entity, GammaKnifeAbility.INSTANCE);
    }

    public GammaKnifeWrapperGoal setEngageDistance(double distance)
    {
        this.engageDistance = distance;
        return this;
    }

    @Override
    public boolean canUseWrapper()
    {
        if (!GoalUtil.hasAliveTarget(this.entity)) return false;
        // Already running.
        if (((GammaKnifeAbility) this.getAbility()).isContinuous()) return false;
        this.target = this.entity.func_70638_az();
        // The default of 18 gives a limit of 324 on the squared distance, so a target 20 blocks
        // away (400) is refused.
        return this.entity.func_70068_e(this.target) <= this.engageDistance * this.engageDistance;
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
        this.ticksActive++;
    }

    @Override
    public void stopWrapper()
    {
        this.target = null;
        this.ticksActive = 0;
    }
}
