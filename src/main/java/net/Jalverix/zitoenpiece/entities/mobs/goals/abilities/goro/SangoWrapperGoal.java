/*
 * Drives SangoAbility as a mob goal that starts only when the target is visible and within a
 * distance band. It faces that target on start and every tick, and ends after MAX_ACTIVE_TICKS
 * unless the ability is still charging. canUseWrapper caches target for startWrapper; stopWrapper
 * clears it and resets the counter.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.goro;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.goro.SangoAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/**
 * AI Wrapper Goal für Sango.
 */
public class SangoWrapperGoal extends AbilityWrapperGoal<MobEntity, SangoAbility> {

    private LivingEntity target;
    /**
     * Inclusive band set through setRange and compared squared: the defaults 6 and 30 become 36
     * and 900.
     */
    private double minDistance = 6.0;
    private double maxDistance = 30.0;
    private int ticksActive;

    public static final int MAX_ACTIVE_TICKS = 80; // 4 Sekunden max

    public SangoWrapperGoal(MobEntity entity) {
        super(entity, SangoAbility.INSTANCE);
    }

    /**
     * Returns this for chaining; there is no ordering check, so a min above max blocks every
     * start.
     */
    public SangoWrapperGoal setRange(double min, double max) {
        this.minDistance = min;
        this.maxDistance = max;
        return this;
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalUtil.hasAliveTarget(this.entity)) return false;
        // A charging ability blocks a new start.
        if (((SangoAbility) this.getAbility()).isCharging()) return false;

        target = this.entity.func_70638_az();

        if (!GoalUtil.canSee(this.entity, target)) return false;

        double distanceSqr = this.entity.func_70068_e(target);
        return distanceSqr >= minDistance * minDistance
                && distanceSqr <= maxDistance * maxDistance;
    }

    @Override
    public boolean canContinueToUseWrapper() {
        // Charging overrides both the 80-tick cap and the target check.
        if (((SangoAbility) this.getAbility()).isCharging()) return true;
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
        // If the mob's target is null or fails func_70089_S, the old target stays cached and the
        // mob stops turning.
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
