/*
 * Lets a mob use SlaveArrowAbility on a living, visible target eight to thirty-two blocks away,
 * and keeps the goal active while the ability charges. canUseWrapper refuses while the ability is
 * already charging or continuous. Once started, ticksActive counts each tickWrapper call, and the
 * run ends at MAX_ACTIVE_TICKS unless charging is still going on.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.mero;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.mero.SlaveArrowAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

public class SlaveArrowWrapperGoal extends AbilityWrapperGoal<MobEntity, SlaveArrowAbility> {
    /**
     * 7 times 20, so 140 ticks.
     */
    public static final int MAX_ACTIVE_TICKS = (int) (7.0D * 20.0D);
    private LivingEntity target;
    private double minDistance = 8.0D;
    private double maxDistance = 32.0D;
    private int ticksActive;

    public SlaveArrowWrapperGoal(MobEntity entity) {
        super(entity, SlaveArrowAbility.INSTANCE);
    }

    public SlaveArrowWrapperGoal setRange(double min, double max) {
        this.minDistance = min;
        this.maxDistance = max;
        return this;
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalUtil.hasAliveTarget(this.entity)) {
            return false;
        }

        // Prevents a new start while an earlier use is still charging or continuing.
        if (this.getAbility().isCharging() || this.getAbility().isContinuous()) {
            return false;
        }

        this.target = this.entity.func_70638_az();
        if (!GoalUtil.canSee(this.entity, this.target)) {
            return false;
        }

        double distanceSqr = this.entity.func_70068_e(this.target);
        // The defaults give squared bounds of 64 to 1024.
        return distanceSqr >= this.minDistance * this.minDistance
            && distanceSqr <= this.maxDistance * this.maxDistance;
    }

    @Override
    public boolean canContinueToUseWrapper() {
        // Charging overrides both the tick cap and the target check, so a long charge keeps the
        // goal running past 140 ticks.
        if (this.getAbility().isCharging()) {
            return true;
        }

        if (this.ticksActive >= MAX_ACTIVE_TICKS) {
            return false;
        }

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
        // The mob turns toward the target only while charging, but the counter grows on every
        // tick.
        if (this.getAbility().isCharging()) {
            GoalUtil.lookAtEntity(this.entity, this.target);
        }
    }

    @Override
    public void stopWrapper() {
        this.target = null;
        this.ticksActive = 0;
    }
}
