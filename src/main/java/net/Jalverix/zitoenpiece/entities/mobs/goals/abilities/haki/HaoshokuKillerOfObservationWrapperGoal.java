/*
 * Lets a mob react when its player target is within 30 blocks and has Kenbunshoku Future Sight
 * equipped and running continuously. canUseWrapper checks, in order, for a live player target, the
 * distance, the mob's own ability cooldown and the target's Future Sight state. The target field
 * it sets is the one startWrapper turns to face and stopWrapper clears. The goal never continues
 * past its start.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.haki;

import net.Jalverix.zitoenpiece.abilities.haki.haoshoku.HaoshokuHakiObservationKillerAbility;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiFutureSightAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

/**
 * Reacts to targets predicting with Future Sight.
 */
public class HaoshokuKillerOfObservationWrapperGoal
        extends AbilityWrapperGoal<MobEntity, HaoshokuHakiObservationKillerAbility> {

    private static final double RANGE = 30.0D;

    private PlayerEntity target;

    public HaoshokuKillerOfObservationWrapperGoal(MobEntity entity) {
        super(entity, ModAbilities.HAOSHOKU_HAKI_OBSERVATION_KILLER.get());
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalUtil.hasAliveTarget(this.entity)) {
            return false;
        }

        if (!(this.entity.func_70638_az() instanceof PlayerEntity)) {
            return false;
        }

        // The instanceof check above makes this cast hold. The field is set before the range and
        // cooldown checks, so it may still hold a player when this method returns false.
        this.target = (PlayerEntity) this.entity.func_70638_az();
        if (this.entity.func_70032_d(this.target) > RANGE) {
            return false;
        }

        // An ability with no cooldown component counts as not on cooldown.
        boolean isOnCooldown = this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                .map(CooldownComponent::isOnCooldown).orElse(false);
        if (isOnCooldown) {
            return false;
        }

        return this.isTargetUsingFutureSight();
    }

    @Override
    public boolean canContinueToUseWrapper() {
        // Always false, so the goal ends right after starting and needs a fresh canUseWrapper pass
        // for each use.
        return false;
    }

    @Override
    public void startWrapper() {
        if (this.target != null) {
            GoalUtil.lookAtEntity(this.entity, this.target);
        }
    }

    @Override
    public void tickWrapper() {
    }

    @Override
    public void stopWrapper() {
        this.target = null;
    }

    private boolean isTargetUsingFutureSight() {
        if (this.target == null)
            return false;

        IAbilityData data = AbilityDataCapability.get(this.target);
        if (data == null)
            return false;

        // Check if Future Sight ability is equipped
        IAbility futureSight = data.getEquippedAbility(KenbunshokuHakiFutureSightAbility.INSTANCE);
        // A null lookup counts as no Future Sight, and one equipped without a continuous component
        // is also treated as not in use.
        if (futureSight == null)
            return false;

        // Check if continuous
        return futureSight.getComponent(ModAbilityKeys.CONTINUOUS).map(comp -> comp.isContinuous()).orElse(false);
    }
}
