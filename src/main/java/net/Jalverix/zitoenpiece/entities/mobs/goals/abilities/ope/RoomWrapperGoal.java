package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.ope;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.ope.RoomAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/**
 * Room: keeps the goal running for {@link #maxDuration} ticks (default 700,
 * ~35s) and then stops so the goal can be started again later. The goal also
 * stays active for as long as the ability is charging.
 */
public class RoomWrapperGoal extends AbilityWrapperGoal<MobEntity, RoomAbility>
{
    /**
     * 700 ticks is 35 seconds, used when setDuration is never called.
     */
    public static final int DEFAULT_DURATION_TICKS = 700;

    private LivingEntity target;
    private double castDistance = 22.0D;
    private int maxDuration = DEFAULT_DURATION_TICKS;
    private int ticksActive;

    public RoomWrapperGoal(MobEntity entity)
    {
        super(entity, RoomAbility.INSTANCE);
    }

    public RoomWrapperGoal setCastDistance(double distance)
    {
        this.castDistance = distance;
        return this;
    }

    /**
     * A value of zero or less stops the goal at the first check unless it is charging.
     */
    public RoomWrapperGoal setDuration(int ticks)
    {
        this.maxDuration = ticks;
        return this;
    }

    @Override
    public boolean canUseWrapper()
    {
        if (!GoalUtil.hasAliveTarget(this.entity)) return false;
        // Already running (continuous) or still charging.
        if (((RoomAbility) this.getAbility()).isContinuous() || ((RoomAbility) this.getAbility()).isCharging()) return false;
        this.target = this.entity.func_70638_az();
        // This is only an upper bound, squared, so 22 means 484. There is no sight check.
        return this.entity.func_70068_e(this.target) <= this.castDistance * this.castDistance;
    }

    @Override
    public boolean canContinueToUseWrapper()
    {
        // Never interrupt an in-progress charge.
        if (((RoomAbility) this.getAbility()).isCharging()) return true;
        // Reached only when not charging, so the cap limits time after the charge. A charge longer
        // than the cap keeps the goal alive until the charge ends.
        if (this.ticksActive >= this.maxDuration) return false;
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
        // Counts charging ticks too. The mob faces the target only in startWrapper.
        this.ticksActive++;
    }

    @Override
    public void stopWrapper()
    {
        this.target = null;
        this.ticksActive = 0;
    }
}
