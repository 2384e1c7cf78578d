/*
 * Wraps HydraAbility as a single-check mob goal for a wide distance band, with a short cooldown
 * applied when it stops.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.doku;

import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.doku.HydraAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class HydraWrapperGoal extends AbilityWrapperGoal<MobEntity, HydraAbility> {

    public HydraWrapperGoal(MobEntity entity) {
        super(entity, HydraAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalUtil.hasAliveTarget(this.entity)) {
            return false;
        }
        double distSq = this.entity.func_70068_e(this.entity.func_70638_az());
        // Squared bounds 9 and 900 give an exclusive band of 3 to 30 away, so a target pressed
        // against the mob is skipped.
        return distSq > 9.0 && distSq < 900.0;
    }

    @Override
    public boolean canContinueToUseWrapper() {
        // Never continues past the first check.
        return false;
    }

    @Override
    public void startWrapper() {
    }

    @Override
    public void tickWrapper() {
    }

    @Override
    public void stopWrapper() {
        // 100.0F cooldown, the shortest among these doku wrappers; without a COOLDOWN component,
        // none is set.
        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                .ifPresent(comp -> comp.startCooldown(this.entity, 100.0F));
    }
}
