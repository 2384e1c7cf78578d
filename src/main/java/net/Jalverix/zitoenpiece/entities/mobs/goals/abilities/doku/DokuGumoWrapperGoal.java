/*
 * Wraps DokuGumoAbility as a close-range mob goal. It may start only when the target is near, then
 * keeps running while GoalUtil.hasAliveTarget holds whatever the distance, and applies a cooldown
 * when it stops.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.doku;

import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.doku.DokuGumoAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class DokuGumoWrapperGoal extends AbilityWrapperGoal<MobEntity, DokuGumoAbility> {

    public DokuGumoWrapperGoal(MobEntity entity) {
        super(entity, DokuGumoAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalUtil.hasAliveTarget(this.entity)) {
            return false;
        }
        // A squared distance under 100 means the target is less than 10 away.
        return this.entity.func_70068_e(this.entity.func_70638_az()) < 100.0;
    }

    @Override
    public boolean canContinueToUseWrapper() {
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
        // 600.0F cooldown, skipped if the ability has no COOLDOWN component.
        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                .ifPresent(comp -> comp.startCooldown(this.entity, 600.0F));
    }
}
