/*
 * Runs a two-stage Kenbunshoku ability: a 50-tick charge that chains into a continuous phase
 * draining haki each tick until overuse or a second use. Each use toggles between three states:
 * idle starts the charge, charging cancels it, and active ends it. Every state change is sent to a
 * player client as 0 idle, 1 charging or 2 active, together with the charge length. Fractional
 * drain is kept in a per-instance remainder that is reset whenever the continuous phase starts or
 * ends.
 */
package net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku;

import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.Jalverix.zitoenpiece.haki.HakiSubStatsHelper;
import net.Jalverix.zitoenpiece.haki.willpower.IWillpowerData;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.Jalverix.zitoenpiece.network.VoiceOfAllThingsPacket;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

/**
 * Voice of All Things (万物の声): a Kenbunshoku Haki willpower talent.
 *
 * Charge 2.5s, then stays active until haki runs out (Charge + Continuity).
 * Continuity handles haki drain and stops on overuse.
 */
public class VoiceOfAllThingsAbility extends Ability {

    /**
     * Used both as the charge length and as the second value in every state packet.
     */
    public static final int CHARGE_TICKS = 50; // 2.5 seconds
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "zitoenpiece", "voice_of_all_things",
            new Pair[]{ImmutablePair.of("Attune yourself to the voice of all things. Active until haki runs out.", null),
            ImmutablePair.of("Reveals the nature of those around you.", null)});

    /** Base haki drain per tick while active. */
    private static final float BASE_HAKI_DRAIN_PER_TICK = 0.5f;

    private final ChargeComponent chargeComponent;
    private final ContinuousComponent continuousComponent;

    /** Fractional haki drain carried between ticks. */
    private float drainRemainder = 0.0f;

    public VoiceOfAllThingsAbility(AbilityCore<VoiceOfAllThingsAbility> core) {
        super(core);
        this.isNew = true;

        this.chargeComponent = new ChargeComponent(this)
                .addStartEvent(this::onChargeStart)
                .addEndEvent(this::onChargeEnd);

        this.continuousComponent = new ContinuousComponent(this, true)
                .addStartEvent(this::onStart)
                .addTickEvent(this::onTick)
                .addEndEvent(this::onEnd);

        // Both components are attached here, so the charge end and the continuity callbacks below
        // fire through the base ability.
        this.addComponents(new AbilityComponent[]{this.chargeComponent, this.continuousComponent});
        // Uses are refused whenever HakiHelper.canEnableHaki rejects the entity, so none of the
        // three toggle branches runs then.
        this.addCanUseCheck(HakiHelper::canEnableHaki);
        this.addUseEvent(this::useEvent);
    }

    /**
     * Whether this entity has the Voice of All Things talent unlocked.
     */
    public static boolean canUnlock(LivingEntity user) {
        if (!(user instanceof PlayerEntity))
            return false;
        PlayerEntity player = (PlayerEntity) user;
        return WillpowerDataCapability.get(player)
                .map((IWillpowerData data) -> data.isTalentUnlocked("voice_of_all_things"))
                .orElse(false);
    }

    public static AbilityCore<VoiceOfAllThingsAbility> getRegisteredCore() {
        return (AbilityCore<VoiceOfAllThingsAbility>) (Object) ModAbilities.VOICE_OF_ALL_THINGS.get();
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        // Used again while active — end it early
        if (this.continuousComponent.isContinuous()) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        // Cancel an in-progress charge if used again
        if (this.chargeComponent.isCharging()) {
            this.chargeComponent.forceStopCharging(entity);
            // This branch reports idle itself, because it returns without reaching any path that
            // sends a state.
            this.sendState(entity, 0);
            return;
        }

        // Start the 2.5s charge; continuity starts automatically on completion
        this.chargeComponent.startCharging(entity, CHARGE_TICKS);
    }

    private void onChargeStart(LivingEntity entity, IAbility ability) {
        this.sendState(entity, 1);
    }

    private void onChargeEnd(LivingEntity entity, IAbility ability) {
        // Chaining continuity to the end of the charge is what turns a finished charge into the
        // active phase without a second use.
        this.continuousComponent.triggerContinuity(entity);
    }

    private void onStart(LivingEntity entity, IAbility ability) {
        // Resetting here keeps a leftover fraction from an earlier run from counting toward the
        // first drain.
        this.drainRemainder = 0.0f;
        this.sendState(entity, 2);
    }

    private void onEnd(LivingEntity entity, IAbility ability) {
        this.drainRemainder = 0.0f;
        this.sendState(entity, 0);
    }

    /**
     * Only players receive the packet; for other entities a state change sends nothing.
     */
    private void sendState(LivingEntity entity, int state) {
        if (entity instanceof PlayerEntity) {
            new VoiceOfAllThingsPacket(state, CHARGE_TICKS).sendToClient((PlayerEntity) entity);
        }
    }

    private void onTick(LivingEntity entity, IAbility ability) {
        // Drain and the overuse check happen on the server only.
        if (entity.field_70170_p.field_72995_K) return;

        IHakiData hakiData = HakiDataCapability.get(entity);
        // Without haki data there is nothing to drain, so the active phase ends at once.
        if (hakiData == null) {
            this.continuousComponent.stopContinuity(entity);
            return;
        }

        // Substat and mastery drain multipliers
        float substatDrainMultiplier = HakiSubStatsHelper.getVOATDrainMultiplier(entity);
        float tierDrainMultiplier = HakiMasteryHelper.getVOATDrainTierMultiplier(entity);
        // Emotion Sense drain multiplier
        float emotionSenseBonus = HakiMasteryHelper.getEmotionSenseVoATDrainBonus(entity);
        // With every multiplier at 1, each tick adds 0.5: after tick one the remainder is 0.5 and
        // nothing is drained, and after tick two it is 1.0, so 1 is drained and the remainder
        // returns to 0.
        this.drainRemainder += BASE_HAKI_DRAIN_PER_TICK * substatDrainMultiplier * tierDrainMultiplier * emotionSenseBonus;
        // The int cast truncates toward zero, so only whole units leave the remainder and the
        // fraction carries into the next tick.
        int drainAmount = (int) this.drainRemainder;

        if (drainAmount > 0) {
            this.drainRemainder -= drainAmount;
            hakiData.alterHakiOveruse(drainAmount);
        }

        // Auto-stop on overuse
        if (HakiHelper.checkForHakiOveruse(entity, 1)) {
            this.continuousComponent.stopContinuity(entity);
        }
    }

    public ResourceLocation getIcon(PlayerEntity player) {
        // The icon comes from the registered core, so every player gets the same one.
        return this.getCore().getIcon();
    }

}
