/*
 * Drives RaigoAbility as a mob goal usable within maxDistance of the target, with no sight check.
 * The goal stays active while the ability is charging or continuous, overriding the 600-tick cap
 * and the target check. It turns toward the current target only during the charge. canUseWrapper
 * caches target for startWrapper, and stopWrapper clears it.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.goro;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.goro.RaigoAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

/**
 * AI Wrapper Goal für Raigo.
 */
public class RaigoWrapperGoal extends AbilityWrapperGoal<MobEntity, RaigoAbility> {

    private LivingEntity target;
    /**
     * Default 40, changed through setMaxDistance, which returns this for chaining.
     */
    private double maxDistance = 40.0;
    private int ticksActive;

    public static final int MAX_ACTIVE_TICKS = 600; // 30 Sekunden

    public RaigoWrapperGoal(MobEntity entity) {
        super(entity, RaigoAbility.INSTANCE);
    }

    public RaigoWrapperGoal setMaxDistance(double distance) {
        this.maxDistance = distance;
        return this;
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalUtil.hasAliveTarget(this.entity)) return false;
        // Refused while charging or continuous, so a use in progress is not restarted.
        if (((RaigoAbility) this.getAbility()).isCharging()
                || ((RaigoAbility) this.getAbility()).isContinuous()) return false;

        target = this.entity.func_70638_az();
        return !GoalUtil.isOutsideDistance(this.entity, target, maxDistance);
    }

    @Override
    public boolean canContinueToUseWrapper() {
        // Either ability state keeps the goal running regardless of ticksActive or the target.
        if (((RaigoAbility) this.getAbility()).isCharging()
                || ((RaigoAbility) this.getAbility()).isContinuous()) return true;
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
        // ticksActive still counts during the charge and continuous phases, so if they outlast 600
        // ticks the goal ends at the first check after both states clear.
        ticksActive++;
        LivingEntity current = this.entity.func_70638_az();
        // Re-aims only while charging; in the continuous phase the mob keeps whatever facing it
        // had.
        if (current != null && current.func_70089_S()
                && ((RaigoAbility) this.getAbility()).isCharging()) {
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
