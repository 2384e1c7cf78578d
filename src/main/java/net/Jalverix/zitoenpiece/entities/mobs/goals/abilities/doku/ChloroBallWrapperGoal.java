/*
 * Wraps ChloroBallAbility as a single-check mob goal that is usable only at mid range and puts the
 * ability on cooldown when the goal stops.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.doku;

import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.doku.ChloroBallAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class ChloroBallWrapperGoal extends AbilityWrapperGoal<MobEntity, ChloroBallAbility> {

    public ChloroBallWrapperGoal(MobEntity entity) {
        super(entity, ChloroBallAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalUtil.hasAliveTarget(this.entity)) {
            return false;
        }
        // The squared distance is compared to squared bounds: 16 and 400 mean the target must be
        // strictly between 4 and 20 away.
        double distSq = this.entity.func_70068_e(this.entity.func_70638_az());
        return distSq > 16.0 && distSq < 400.0;
    }

    @Override
    public boolean canContinueToUseWrapper() {
        // Always false, so the goal does not keep running after it starts.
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
        // Starts a 180.0F cooldown on the ability; if it has no COOLDOWN component, nothing is
        // set.
        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                .ifPresent(comp -> comp.startCooldown(this.entity, 180.0F));
    }
}
