/*
 * Drives VoltAmaruAbility as a mob goal that checks only that a target exists and the ability's
 * own state, with no distance, sight or facing involved. It holds no target, only a tick counter,
 * and the counter stops the goal at MAX_ACTIVE_TICKS unless the ability is still charging.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.goro;

import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.goro.VoltAmaruAbility;
import xyz.pixelatedw.mineminenomi.abilities.goro.VoltAmaruFlightAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * AI Wrapper Goal für Volt Amaru.
 * Wird nur aktiviert wenn der NPC NICHT die Volt Amaru Flight Passive besitzt.
 * Nutzt GoalUtil für Ziel-Prüfungen.
 */
public class VoltAmaruWrapperGoal extends AbilityWrapperGoal<MobEntity, VoltAmaruAbility> {

    private int ticksActive;

    public static final int MAX_ACTIVE_TICKS = 420; // 21 Sekunden max

    public VoltAmaruWrapperGoal(MobEntity entity) {
        super(entity, VoltAmaruAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalUtil.hasAliveTarget(this.entity)) return false;
        if (((VoltAmaruAbility) this.getAbility()).isCharging()) return false;
        // Both states block a fresh start, so a use in progress is not restarted.
        if (((VoltAmaruAbility) this.getAbility()).isContinuous()) return false;

        return !this.hasFlightPassive();
    }

    @Override
    public boolean canContinueToUseWrapper() {
        // Charging overrides the 420-tick cap.
        if (((VoltAmaruAbility) this.getAbility()).isCharging()) return true;
        if (ticksActive >= MAX_ACTIVE_TICKS) return false;
        // After the charge, the goal continues while the mob itself passes func_70089_S rather
        // than while it has a target, so losing the target does not end it before the cap.
        return this.entity.func_70089_S();
    }

    @Override
    public void startWrapper() {
        ticksActive = 0;
    }

    @Override
    public void tickWrapper() {
        ticksActive++;
    }

    @Override
    public void stopWrapper() {
        ticksActive = 0;
    }

    private boolean hasFlightPassive() {
        // Reads the mob's ability data; with no data the passive counts as absent, so the goal may
        // start.
        IAbilityData data = AbilityDataCapability.get(this.entity);
        if (data == null) return false;
        // A non-null result for VoltAmaruFlightAbility.INSTANCE counts as having the passive.
        return data.getPassiveAbility(VoltAmaruFlightAbility.INSTANCE) != null;
    }
}
