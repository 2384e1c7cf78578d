/*
 * Wraps DokuFuguAbility as a mob goal that needs only a target passing GoalUtil.hasAliveTarget,
 * with no distance or sight condition, and stays active for as long as that check holds.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.doku;

import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.doku.DokuFuguAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class DokuFuguWrapperGoal extends AbilityWrapperGoal<MobEntity, DokuFuguAbility> {

    public DokuFuguWrapperGoal(MobEntity entity) {
        super(entity, DokuFuguAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper() {
        return GoalUtil.hasAliveTarget(this.entity);
    }

    @Override
    public boolean canContinueToUseWrapper() {
        // Same check as canUseWrapper, so the goal ends only once GoalUtil.hasAliveTarget fails.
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
        // A 600.0F cooldown is applied when the goal stops, only if the ability has a COOLDOWN
        // component.
        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                .ifPresent(comp -> comp.startCooldown(this.entity, 600.0F));
    }
}
