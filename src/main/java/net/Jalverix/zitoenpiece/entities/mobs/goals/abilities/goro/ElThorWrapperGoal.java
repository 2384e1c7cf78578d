/*
 * Drives ElThorAbility as a mob goal. canUseWrapper caches the target when it is visible and
 * inside a distance band, startWrapper turns the mob toward it, tickWrapper keeps facing whichever
 * live target the mob currently holds, and stopWrapper resets the cached state. ticksActive caps
 * the run at MAX_ACTIVE_TICKS, but a charging ability keeps the goal running past the cap.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.goro;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.goro.ElThorAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/**
 * AI Wrapper Goal für El Thor.
 */
public class ElThorWrapperGoal extends AbilityWrapperGoal<MobEntity, ElThorAbility> {

    /**
     * Set in canUseWrapper and read by startWrapper, so startWrapper relies on a successful
     * canUseWrapper before it.
     */
    private LivingEntity target;
    /**
     * Inclusive band, changeable through setRange and compared squared, so the defaults 8 and 40
     * become 64 and 1600.
     */
    private double minDistance = 8.0;
    private double maxDistance = 40.0;
    private int ticksActive;

    public static final int MAX_ACTIVE_TICKS = 120; // 6 Sekunden max

    public ElThorWrapperGoal(MobEntity entity) {
        super(entity, ElThorAbility.INSTANCE);
    }

    /**
     * Returns this for chaining; the values are not checked, and a min above max makes
     * canUseWrapper always fail.
     */
    public ElThorWrapperGoal setRange(double min, double max) {
        this.minDistance = min;
        this.maxDistance = max;
        return this;
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalUtil.hasAliveTarget(this.entity)) return false;
        // Refusing while charging keeps a new start from cutting into a charge already under way.
        if (((ElThorAbility) this.getAbility()).isCharging()) return false;

        target = this.entity.func_70638_az();

        if (!GoalUtil.canSee(this.entity, target)) return false;

        double distanceSqr = this.entity.func_70068_e(target);
        return distanceSqr >= minDistance * minDistance
                && distanceSqr <= maxDistance * maxDistance;
    }

    @Override
    public boolean canContinueToUseWrapper() {
        // Charging takes precedence over the tick cap, so a charge lasting past 120 ticks is not
        // cut off.
        if (((ElThorAbility) this.getAbility()).isCharging()) return true;
        if (ticksActive >= MAX_ACTIVE_TICKS) return false;
        return GoalUtil.hasAliveTarget(this.entity);
    }

    @Override
    public void startWrapper() {
        ticksActive = 0;
        GoalUtil.lookAtEntity(this.entity, target);
    }

    @Override
    public void tickWrapper() {
        ticksActive++;
        LivingEntity current = this.entity.func_70638_az();
        // If the current target is null or fails func_70089_S, the previous one stays cached and
        // the mob stops turning.
        if (current != null && current.func_70089_S()) {
            target = current;
            GoalUtil.lookAtEntity(this.entity, current);
        }
    }

    @Override
    public void stopWrapper() {
        target = null;
        ticksActive = 0;
    }
}
