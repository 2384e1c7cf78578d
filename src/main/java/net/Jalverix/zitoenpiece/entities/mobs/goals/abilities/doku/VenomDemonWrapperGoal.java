/*
 * Wraps VenomDemonAbility as a mob goal gated on the mob's own health rather than on distance. It
 * runs while its target lasts and applies a long cooldown when it stops.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.doku;

import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.doku.VenomDemonAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class VenomDemonWrapperGoal extends AbilityWrapperGoal<MobEntity, VenomDemonAbility> {

    public VenomDemonWrapperGoal(MobEntity entity) {
        super(entity, VenomDemonAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalUtil.hasAliveTarget(this.entity)) {
            return false;
        }
        // Uses the same func_110143_aJ to func_110138_aP ratio that WeakestTargetGoal scores; with
        // func_110138_aP at 20, the goal becomes usable once func_110143_aJ drops below 12.
        return this.entity.func_110143_aJ() < this.entity.func_110138_aP() * 0.6F;
    }

    @Override
    public boolean canContinueToUseWrapper() {
        // The health condition is not checked again once the goal has started, so healing above
        // 0.6 does not end the goal.
        return GoalUtil.hasAliveTarget(this.entity);
    }

    @Override
    public void startWrapper() {
    }

    @Override
    public void tickWrapper() {
    }

    @Override
    public void stopWrapper() {
        // 2000.0F cooldown, the longest of these doku wrappers; skipped without a COOLDOWN
        // component.
        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                .ifPresent(comp -> comp.startCooldown(this.entity, 2000.0F));
    }
}
