/*
 * Runs Ursus Shock as a goal whose end depends on the ability's charge state. canUseWrapper
 * refuses while the ability reports isCharging. Otherwise it needs a live, visible target, the mob
 * passing func_233570_aj_, and a squared distance in the min–max band. Once running, the mob
 * re-faces the stored target every tick while ticksActive counts up. Charging keeps the goal alive
 * whatever the count; outside a charge it ends at MAX_ACTIVE_TICKS or when the target is lost.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.nikyu;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.nikyu.UrsusShockAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/**
 * Uses Ursus Shock on a visible target within range. Ground-bound; the goal
 * stays active for as long as the ability is charging.
 */
public class UrsusShockWrapperGoal extends AbilityWrapperGoal<MobEntity, UrsusShockAbility>
{
    // ~10 seconds, upper bound once the ability is no longer charging.
    public static final int MAX_ACTIVE_TICKS = 200;

    private LivingEntity target;
    private double minDistance = 8.0D;
    private double maxDistance = 40.0D;
    private int ticksActive;

    public UrsusShockWrapperGoal(MobEntity entity)
    {
        super(entity, UrsusShockAbility.INSTANCE);
    }

    public UrsusShockWrapperGoal setRange(double min, double max)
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
        if (((UrsusShockAbility) this.getAbility()).isCharging()) return false;
        this.target = this.entity.func_70638_az();
        if (!GoalUtil.canSee(this.entity, this.target)) return false;
        double distanceSqr = this.entity.func_70068_e(this.target);
        // The default band of 8 to 40 means squared distances 64 to 1600 inclusive.
        return distanceSqr >= this.minDistance * this.minDistance && distanceSqr <= this.maxDistance * this.maxDistance;
    }

    @Override
    public boolean canContinueToUseWrapper()
    {
        // Never interrupt an in-progress charge.
        if (((UrsusShockAbility) this.getAbility()).isCharging()) return true;
        // This is reached only outside a charge. ticksActive keeps counting during a charge, so it
        // may already exceed 200 when a long charge ends, and the goal then stops at the next
        // check.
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
