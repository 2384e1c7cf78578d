/*
 * Implements an out-of-body Kenbunshoku ability with two modes held by an AltModeComponent. ROAM
 * leaves a PhysicalBodyEntity behind and grants invisibility for a hold time scaled by sub-stats
 * and mastery tier. SPECTATE pays a Haki cost, charges for 200 ticks, sends the target screen
 * packet, then follows the chosen player for up to 200 ticks. The continuous component drives the
 * life cycle: the start event branches by mode, the tick event advances the spectate phases or
 * re-disables other abilities in roam, and the end event clears invisibility, stops any spectate
 * and picks a cooldown. A static UUID set records who is currently in the ability, so static
 * helpers can answer without an ability instance, while per-instance counters track each use's
 * spectate phases.
 */
package net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.Jalverix.zitoenpiece.abilities.haki.KenbunshokuHakiSuppressionAbility;
import net.Jalverix.zitoenpiece.haki.ClairvoyanceSpectateTracker;
import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.Jalverix.zitoenpiece.haki.HakiSubStatsHelper;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.clairvoyance.SOpenSpectateScreenPacket;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.play.server.SCameraPacket;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiAuraAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.OutOfBodyAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.entities.PhysicalBodyEntity;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * Each equipped instance keeps its own spectate counters and flags; ACTIVE_USERS is the only
 * mutable state shared across instances.
 */
public class KenbunshokuHakiClairvoyanceAbility extends OutOfBodyAbility<PhysicalBodyEntity>
{
    /**
     * Returned by getDamageMultiplier for every entity the spectate tracker does not report,
     * including entities that are not in this ability at all.
     */
    public static final float DAMAGE_MULTIPLIER = 1.5F;
    public static final float SPECTATE_DAMAGE_MULTIPLIER = 4.0F;

    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("mineminenomi",
            "kenbunshoku_haki_supernatural_sensory",
            ImmutablePair.of("The user's spirit leaves their body using Kenbunshoku Haki, allowing them to sense and roam the nearby areas while remaining invisible. While active, the user takes 50% more damage.", null));

    /**
     * Floor for the roam cooldown, and the whole cooldown for a SPECTATE use whose state was never
     * initialized.
     */
    private static final int    MIN_COOLDOWN            = 100;
    /**
     * Checked with checkForHakiOveruse before spectate starts, and added to the Haki overuse once
     * only if that check passes.
     */
    private static final int    SPECTATE_HAKI_COST      = 10000;
    private static final int    SPECTATE_DRAIN_PER_TICK = 5;
    private static final int    SPECTATE_CHARGE_TICKS   = 200;            // 10 seconds before the target screen opens
    /**
     * Charge, duration and a 20-tick margin add up to the 420-tick threshold and invisibility set
     * at spectate start.
     */
    private static final int    SPECTATE_DURATION_TICKS = 200;            // 10 seconds of spectating
    /**
     * 12 * 20 * 50 = 12000 ticks, applied only when a spectate actually initialized.
     */
    private static final int    SPECTATE_COOLDOWN_TICKS = 12 * 20 * 50;    // 10 minutes

    private static final ResourceLocation ROAM_ICON = new ResourceLocation("zitoenpiece",
            "textures/abilities/kenbunshoku_haki_supernatural_sensory.png");
    private static final ResourceLocation SPECTATE_ICON = new ResourceLocation("zitoenpiece",
            "textures/abilities/kenbunshoku_haki_supernatural_sensory.png");

    // Thread-safe set of UUIDs currently in Clairvoyance.
    private static final Set<UUID> ACTIVE_USERS = ConcurrentHashMap.newKeySet();

    /** Removes the given user from the set of active Clairvoyance users. */
    public static void clearActive(UUID uuid)
    {
        // Null is ignored because a ConcurrentHashMap key set throws on null keys.
        if (uuid == null) return;
        ACTIVE_USERS.remove(uuid);
    }

    /**
     * Mode the ability can be in.  Toggled via {@link AltModeComponent}
     */
    public enum Mode
    {
        ROAM,
        SPECTATE
    }

    /**
     * Holds the current Mode, starting in ROAM; its change event runs onModeChange, which can
     * force the mode back to ROAM.
     */
    private final AltModeComponent<Mode> altModeComponent;
    /**
     * Charge ticks counted up to SPECTATE_CHARGE_TICKS before the target screen packet is sent.
     */
    private int spectateChargeTicks   = 0;
    /**
     * Ticks spent following a target; the link ends when this reaches SPECTATE_DURATION_TICKS.
     */
    private int spectateActiveTicks   = 0;
    /**
     * Set once charging completes; after that, ticks count only while the tracker reports the
     * player as spectating.
     */
    private boolean spectateHasStarted = false;
    // True only if this use of the ability actually initialized spectate state.
    private boolean spectateInitialized = false;

    public KenbunshokuHakiClairvoyanceAbility(AbilityCore<KenbunshokuHakiClairvoyanceAbility> core)
    {
        super(core);

        // The component is raw, so the listener casts the mode back to Mode before passing it to
        // onModeChange.
        this.altModeComponent = new AltModeComponent(this, KenbunshokuHakiClairvoyanceAbility.Mode.class, KenbunshokuHakiClairvoyanceAbility.Mode.ROAM)
                .addChangeModeEvent((entity, ability, mode) -> this.onModeChange(entity, ability, (Mode) mode));

        // The start event branches on the mode at that moment, but the tick and end events read
        // the mode current when they run.
        super.continuousComponent.addStartEvent(this::startContinuityEvent);
        super.continuousComponent.addTickEvent(this::tickContinuityEvent);
        super.continuousComponent.addEndEvent(this::endContinuityEvent);

        // Both checks gate use; canUseCheck only adds a mastery requirement when a SPECTATE use is
        // about to start.
        super.addCanUseCheck(HakiHelper::canEnableHaki);
        super.addCanUseCheck(this::canUseCheck);

        super.addComponents(this.altModeComponent);
    }

    /**
     * Reads the shared set, so it covers any entity whose start or tick event added it and that no
     * end event or clearActive has removed yet.
     */
    public static boolean isClairvoyanceActive(LivingEntity entity)
    {
        return entity != null && ACTIVE_USERS.contains(entity.func_110124_au());
    }

    /**
     * True only when the entity has this ability equipped AND the instance
     * is in continuous mode.
     */
    public static boolean isClairvoyanceActiveViaAbility(LivingEntity entity)
    {
        // Answers from ability state rather than the shared set; a missing capability, an empty
        // slot or a different ability class all give false.
        if (entity == null) return false;
        IAbilityData abilityData = AbilityDataCapability.get(entity);
        if (abilityData == null) return false;
        IAbility ability = abilityData.getEquippedAbility(ModAbilities.KENBUNSHOKU_SUPERNATURAL_SENSORY.get());
        if (!(ability instanceof KenbunshokuHakiClairvoyanceAbility)) return false;
        return ((KenbunshokuHakiClairvoyanceAbility) ability).isContinuous();
    }

    /** True if the target is visible to a Clairvoyance spectator (i.e. not suppressed by Suppression). */
    public static boolean canSeeWithClairvoyance(LivingEntity target)
    {
        // A null target counts as visible, so false comes only from Suppression reporting the
        // target hidden.
        if (target == null) return true;
        return !KenbunshokuHakiSuppressionAbility.isSuppressedForClairvoyance(target);
    }

    /**
     * Damage multiplier taken by Clairvoyance users. 1.5x normally,
     * 4.0x while spectating a target.
     */
    public static float getDamageMultiplier(LivingEntity entity)
    {
        // Depends only on the spectate tracker: a tracked spectator gets 4.0 and everyone else
        // 1.5.
        return ClairvoyanceSpectateTracker.isSpectating(entity)
                ? SPECTATE_DAMAGE_MULTIPLIER
                : DAMAGE_MULTIPLIER;
    }

    public static boolean canUnlock(LivingEntity user)
    {
        // Non-players never unlock it; an absent willpower capability maps to false.
        if (!(user instanceof PlayerEntity)) return false;
        PlayerEntity player = (PlayerEntity) user;
        return WillpowerDataCapability.get(player)
                .map(willpower -> willpower.isTalentUnlocked("ken_clairvoyance"))
                .orElse(false);
    }

    public static AbilityCore<KenbunshokuHakiClairvoyanceAbility> getRegisteredCore()
    {
        return ModAbilities.KENBUNSHOKU_SUPERNATURAL_SENSORY.get();
    }

    /**
     * Vetoes SPECTATE for entities without spectate mastery by setting ROAM and returning before
     * the icon changes; otherwise the icon follows the new mode.
     */
    private void onModeChange(LivingEntity entity, IAbility ability, KenbunshokuHakiClairvoyanceAbility.Mode mode)
    {
        if (mode == Mode.SPECTATE)
        {
            if (!HakiMasteryHelper.canSpectatePlayer(entity))
            {
                this.altModeComponent.setMode(entity, Mode.ROAM);
                // Only players are told why the mode reverted; other entities revert silently.
                if (entity instanceof PlayerEntity)
                {
                    ((PlayerEntity) entity).func_146105_b(new StringTextComponent(TextFormatting.RED
                            + "Requires Mastered Clairvoyance to spectate!"), true);
                }
                return;
            }
            this.setDisplayIcon(SPECTATE_ICON);
        }
        else
        {
            this.setDisplayIcon(ROAM_ICON);
        }
    }

    private xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability)
    {
        // ROAM always passes, and a use already in progress is never blocked here because mastery
        // is only checked while not continuous.
        if (this.altModeComponent.isMode(Mode.SPECTATE) && !this.isContinuous())
        {
            if (!HakiMasteryHelper.canSpectatePlayer(entity))
            {
                return xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult.fail(
                        new StringTextComponent(TextFormatting.RED + "Requires Mastered Clairvoyance!"));
            }
        }
        return xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult.success();
    }

    private void startContinuityEvent(LivingEntity entity, IAbility ability)
    {
        if (this.altModeComponent.isMode(Mode.SPECTATE))
        {
            startSpectateMode(entity);
        }
        else
        {
            startRoamMode(entity);
        }
    }

    /**
     * Roam has no Haki cost or charge: it sets the user's vertical velocity to 5, leaves a body at
     * the user's position and facing, and makes the user invisible.
     */
    private void startRoamMode(LivingEntity entity)
    {
        // Upward launch
        AbilityHelper.setDeltaMovement(entity, 0.0, 5.0, 0.0);

        // The body copies the user's position and rotation and is linked both ways, with this
        // instance as its parent ability and the body stored as the original body.
        PhysicalBodyEntity body = new PhysicalBodyEntity(entity.field_70170_p);
        body.func_70012_b(entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_(),
                entity.field_70177_z, entity.field_70125_A);
        body.setOwner(entity);
        entity.field_70170_p.func_217376_c(body);

        body.setParentAbility(this);
        this.setOriginalBody(body);

        // Base hold time from sub-stats, scaled by master tier multiplier
        int baseHoldTime = HakiSubStatsHelper.getClairvoyanceHoldTime(entity);
        float tierHoldMultiplier = HakiMasteryHelper.getClairvoyanceHoldTierMultiplier(entity);
        // The product is truncated to an int; e.g. a base of 400 ticks with a 1.5 tier multiplier
        // gives 600 ticks of invisibility, the same result getHoldTime returns.
        int holdTime = (int) (baseHoldTime * tierHoldMultiplier);
        entity.func_195064_c(new EffectInstance(ModEffects.SUKE_INVISIBILITY.get(), holdTime, 0, false, false));

        // Register this user as "in Clairvoyance".
        ACTIVE_USERS.add(entity.func_110124_au());

        // All abilities except Aura Sense and this one are disabled; the tick event reapplies this
        // every tick while in ROAM.
        AbilityHelper.disableAbilities(entity, 2, abl ->
                !abl.getCore().equals(KenbunshokuHakiAuraAbility.INSTANCE)
                && !abl.getCore().equals(getCore()));
    }

    private void startSpectateMode(LivingEntity entity)
    {
        // Returns before any state changes on the client, for entities that are not server
        // players, and when there is no Haki data, so in those cases no body is spawned and no
        // cost is paid.
        if (entity.field_70170_p.field_72995_K) return; // server-side only

        if (!(entity instanceof ServerPlayerEntity))
        {
            return;
        }
        ServerPlayerEntity player = (ServerPlayerEntity) entity;

        IHakiData hakiProps = HakiDataCapability.get(player);
        if (hakiProps == null)
        {
            return;
        }

        // Not initialized until the Haki check below passes
        spectateInitialized = false;

        // Reject upfront, abort cleanly, and bail rather than mutating state.
        if (HakiHelper.checkForHakiOveruse(player, SPECTATE_HAKI_COST))
        {
            // A true result from checkForHakiOveruse is treated as not enough reserves; if
            // stopping continuity reaches the end event, spectateInitialized is still false, so
            // only MIN_COOLDOWN applies.
            player.func_145747_a(new StringTextComponent(TextFormatting.RED
                    + "Not enough Haki reserves to spectate!"), player.func_110124_au());
            continuousComponent.stopContinuity(entity);
            return;
        }

        // Spend the upfront cost only after the check passes.
        hakiProps.alterHakiOveruse(SPECTATE_HAKI_COST);

        // Reset spectate state
        spectateChargeTicks = 0;
        spectateActiveTicks = 0;
        spectateHasStarted = false;
        // Marks that the cost was paid, which is what earns the long cooldown when the use ends.
        spectateInitialized = true;

        // Leave the physical body behind
        PhysicalBodyEntity body = new PhysicalBodyEntity(entity.field_70170_p);
        // The body is spawned and linked the same way as in roam.
        body.func_70012_b(entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_(),
                entity.field_70177_z, entity.field_70125_A);
        body.setOwner(entity);
        entity.field_70170_p.func_217376_c(body);

        body.setParentAbility(this);
        this.setOriginalBody(body);

        // Increase threshold time so the ability doesn't auto-stop
        continuousComponent.setThresholdTime(entity,
                (float) (SPECTATE_CHARGE_TICKS + SPECTATE_DURATION_TICKS + 20));

        // Register this user as "in Clairvoyance".
        ACTIVE_USERS.add(entity.func_110124_au());

        // Disable all other abilities except Aura Sense and this one
        AbilityHelper.disableAbilities(entity, 2, abl ->
                !abl.getCore().equals(KenbunshokuHakiAuraAbility.INSTANCE)
                && !abl.getCore().equals(getCore()));

        // Apply invisibility to the real body
        int holdTime = SPECTATE_CHARGE_TICKS + SPECTATE_DURATION_TICKS + 20;
        // The same 420-tick span as the threshold set above.
        entity.func_195064_c(new EffectInstance(ModEffects.SUKE_INVISIBILITY.get(), holdTime, 0, false, false));

        // Server message
        player.func_145747_a(new StringTextComponent(
                TextFormatting.WHITE + "You start to focus..."), player.func_110124_au());
    }

    /**
     * In SPECTATE, the spectate duration only counts while the tracker reports a target, so time
     * spent waiting on the target screen uses up threshold time but not the spectate duration.
     */
    private void tickContinuityEvent(LivingEntity entity, IAbility ability)
    {
        // Keep this user registered as actively-in-clairvoyance every tick.
        ACTIVE_USERS.add(entity.func_110124_au());

        if (this.altModeComponent.isMode(Mode.SPECTATE))
        {
            // Counters only advance for server players, so they never move on the client.
            if (!(entity instanceof ServerPlayerEntity)) return;
            ServerPlayerEntity player = (ServerPlayerEntity) entity;

            if (!spectateHasStarted)
            {
                // Charging phase
                spectateChargeTicks++;

                // With a 200-tick charge, the packet is sent on the 200th tick, and only once,
                // because spectateHasStarted then skips this branch.
                if (spectateChargeTicks >= SPECTATE_CHARGE_TICKS)
                {
                    // Charging done, let the client pick a target
                    spectateHasStarted = true;
                    ModNetwork.sendToPlayer(new SOpenSpectateScreenPacket(), player);
                }
            }
            else if (ClairvoyanceSpectateTracker.isSpectating(entity))
            {
                // Actively spectating check if target is still valid
                if (!isSpectateTargetStillValid(player))
                {
                    player.func_145747_a(new StringTextComponent(
                            TextFormatting.RED + "The link snaps. Your target is gone."),
                            player.func_110124_au());
                    // Resets the tracker and camera before ending the continuous use; the return
                    // skips the counting below.
                    stopSpectating(entity);
                    continuousComponent.stopContinuity(entity);
                    return;
                }

                spectateActiveTicks++;

                // After the first active tick, remaining is 199; the warning fires at 60, 40 and
                // 20 remaining, showing 3s, 2s and 1s.
                int remaining = SPECTATE_DURATION_TICKS - spectateActiveTicks;
                if (remaining > 0 && remaining <= 60 && remaining % 20 == 0)
                {
                    player.func_146105_b(new StringTextComponent(
                            TextFormatting.RED + "Link breaking in " + (remaining / 20) + "s"), true);
                }

                // Reached on the 200th counted tick, when remaining is 0, so no warning is shown
                // then.
                if (spectateActiveTicks >= SPECTATE_DURATION_TICKS)
                {
                    // Time expired stop gracefully
                    stopSpectating(entity);
                    continuousComponent.stopContinuity(entity);
                }
            }
        }
        else if (this.altModeComponent.isMode(Mode.ROAM))
        {
            // Repeats the roam start's disabling with the same two exemptions.
            AbilityHelper.disableAbilities(entity, 2, abl ->
                    !abl.getCore().equals(KenbunshokuHakiAuraAbility.INSTANCE)
                    && !abl.getCore().equals(getCore()));
        }
    }

    /**
     * Check if the current spectate target is still valid.
     */
    private boolean isSpectateTargetStillValid(ServerPlayerEntity spectator)
    {
        // The link counts as lost if there is no tracked target, the UUID lookup returns null,
        // func_70089_S is false, or the target's field_70170_p differs from the spectator's.
        java.util.UUID targetUUID = ClairvoyanceSpectateTracker.getSpectateTarget(spectator);
        if (targetUUID == null) return false;

        ServerPlayerEntity target = spectator.field_71133_b.func_184103_al()
                .func_177451_a(targetUUID);
        if (target == null) return false;
        if (!target.func_70089_S()) return false;
        if (target.field_70170_p != spectator.field_70170_p) return false;
        // Suppression check — re-evaluated each tick so a mid-session cast also breaks the link.
        return canSeeWithClairvoyance(target);
    }

    /**
     * The mode and spectateInitialized are read before the reset below clears the flag, since
     * together they choose one of three cooldowns.
     */
    private void endContinuityEvent(LivingEntity entity, IAbility ability)
    {
        // Removes the invisibility given at start in either mode.
        entity.func_195063_d(ModEffects.SUKE_INVISIBILITY.get());

        // Unregister as "in Clairvoyance".
        ACTIVE_USERS.remove(entity.func_110124_au());

        boolean wasSpectating = this.altModeComponent.isMode(Mode.SPECTATE);
        boolean spectateRan = spectateInitialized;

        // Stop spectating if still active
        stopSpectating(entity);

        // Reset spectate state
        spectateChargeTicks = 0;
        spectateActiveTicks = 0;
        spectateHasStarted = false;
        spectateInitialized = false;

        // A spectate that actually started gets the long cooldown.
        if (wasSpectating && spectateRan)
        {
            // Only a SPECTATE use that paid the Haki cost gets the 12000-tick cooldown.
            cooldownComponent.startCooldown(entity, SPECTATE_COOLDOWN_TICKS);
        }
        else
        {
            if (wasSpectating)
            {
                // Spectate that never fully ran: just the minimum cooldown.
                cooldownComponent.startCooldown(entity, MIN_COOLDOWN);
            }
            else
            {
                int baseMaxCooldown = HakiSubStatsHelper.getClairvoyanceCooldown(entity);
                float tierCooldownMultiplier = HakiMasteryHelper.getClairvoyanceCooldownTierMultiplier(entity);
                int maxCooldown = (int) (baseMaxCooldown * tierCooldownMultiplier);
                // Roam cooldown is the time spent in the ability, clamped between MIN_COOLDOWN and
                // the scaled maximum; e.g. with a maximum of 600, 50 ticks gives 100, 300 gives
                // 300 and 900 gives 600.
                float cooldown = Math.max(MIN_COOLDOWN, Math.min(continuousComponent.getContinueTime(), maxCooldown));
                cooldownComponent.startCooldown(entity, cooldown);
            }
        }
    }

    /**
     * Called when the spectator selects a target.
     * Points the spectator's camera at the target.
     */
    public void onSpectateTargetSelected(ServerPlayerEntity spectator, ServerPlayerEntity target)
    {
        // Ignored unless this instance is continuous in SPECTATE and both players are present and
        // distinct; a target failing the func_70089_S or same-field_70170_p test only gets a
        // message.
        if (!this.isContinuous()) return;
        if (!this.altModeComponent.isMode(Mode.SPECTATE)) return;
        if (spectator == null || target == null) return;
        if (spectator.func_110124_au().equals(target.func_110124_au())) return;

        if (target.func_70089_S() && target.field_70170_p == spectator.field_70170_p)
        {
            // Suppression is checked here and again every tick by isSpectateTargetStillValid.
            if (!canSeeWithClairvoyance(target))
            {
                spectator.func_145747_a(new StringTextComponent(
                        TextFormatting.RED + "That presence is hidden from you."),
                        spectator.func_110124_au());
                return;
            }
            // After the tracker records the pair, the threshold becomes the current continue time
            // plus 220, e.g. 260 ticks in gives 480, so the full duration fits however long the
            // choice took.
            ClairvoyanceSpectateTracker.startSpectating(spectator, target);

            // Give the full spectate duration counted from the moment a target is picked
            continuousComponent.setThresholdTime(spectator,
                    (float) (continuousComponent.getContinueTime() + SPECTATE_DURATION_TICKS + 20));

            spectator.func_145747_a(new StringTextComponent(
                    TextFormatting.LIGHT_PURPLE + "Spectating " + target.func_200200_C_().getString() + "..."),
                    spectator.func_110124_au());

            // Move the spectator's camera to the target
            spectator.field_71135_a.func_147359_a(new SCameraPacket(target));
        }
        else
        {
            spectator.func_145747_a(new StringTextComponent(
                    TextFormatting.RED + "You cannot reach that presence."), spectator.func_110124_au());
        }
    }

    /**
     * Stop spectating on behalf of this ability.
     */
    public void stopSpectating(LivingEntity entity)
    {
        // Acts only while the tracker reports spectating, which lets the end event call it without
        // checking first.
        if (ClairvoyanceSpectateTracker.isSpectating(entity))
        {
            ClairvoyanceSpectateTracker.stopSpectating(entity);

            // Point the camera back at the player so the client returns to its own view
            if (entity instanceof ServerPlayerEntity)
            {
                ServerPlayerEntity player = (ServerPlayerEntity) entity;
                player.field_71135_a.func_147359_a(new SCameraPacket(player));
            }
        }
    }

    /**
     * Uses the same truncated hold-time formula as roam start, without starting the ability.
     */
    public int getHoldTime(LivingEntity entity)
    {
        int baseHoldTime = HakiSubStatsHelper.getClairvoyanceHoldTime(entity);
        float tierMultiplier = HakiMasteryHelper.getClairvoyanceHoldTierMultiplier(entity);
        return (int) (baseHoldTime * tierMultiplier);
    }

    @Override
    public float getMaxRange()
    {
        // Fixed range for the no-argument form; the per-entity overload computes its own value and
        // never falls back to this one.
        return 120.0F;
    }

    /**
     * Per-player variant: base range from sub-stats, scaled by the user's
     * mastery tier multiplier.
     */
    public float getMaxRange(LivingEntity entity)
    {
        float baseRange = HakiSubStatsHelper.getClairvoyanceRange(entity);
        float tierMultiplier = HakiMasteryHelper.getClairvoyanceRangeTierMultiplier(entity);
        // E.g. a base of 80 with a 1.5 multiplier gives 120.
        return baseRange * tierMultiplier;
    }

    @Override
    public boolean isPhysical()
    {
        return false;
    }

    public boolean isInSpectateMode()
    {
        // Reports the selected mode, not whether the ability is running.
        return this.altModeComponent.isMode(Mode.SPECTATE);
    }
}
