package net.Jalverix.zitoenpiece.data.entity.hakuba;

import java.util.UUID;

import net.Jalverix.zitoenpiece.data.entity.knockdown.IJalverixKnockdown;
import net.Jalverix.zitoenpiece.data.entity.knockdown.KnockdownHelper;
import net.Jalverix.zitoenpiece.data.entity.knockdown.JalverixKnockdownCapability;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.duels.DuelManager;
import net.Jalverix.zitoenpiece.duels.MihawkDuelManager;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.hakuba.SHakubaStatePacket;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.network.PacketDistributor;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * Utility methods for managing Hakuba activation and deactivation.
 * <p>
 * All mutating methods are server-side only.
 *
 * <pre>
 * // Activation roll on knockdown:
 * HakubaHelper.tryActivate(player, ActivationSource.KNOCKDOWN);
 *
 * // Activation without a roll:
 * HakubaHelper.activate(player, ActivationSource.KNOCKDOWN);
 *
 * // Deactivation:
 * HakubaHelper.sleep(player, SleepReason.KNOCKED_DOWN);
 * </pre>
 */
public final class HakubaHelper {

    private HakubaHelper() {}

    // ===================== ACTIVATION SOURCE ENUM =====================

    /**
     * Describes how the Hakuba auto-activation roll was triggered.
     */
    public enum ActivationSource {
        /** Triggered by a knockdown. */
        KNOCKDOWN,
        /** Triggered by the knocked_out effect. */
        KNOCKED_OUT_EFFECT
    }

    // ===================== SLEEP REASON ENUM =====================

    /**
     * Describes why Hakuba was deactivated.
     */
    public enum SleepReason {
        /** Player was knocked down. */
        KNOCKED_DOWN,
        /** Auto-sleep roll triggered when the player took the knocked_out effect while in Hakuba. */
        KNOCKED_OUT_ROLL,
        /** Hakuba deactivated due to hunger depletion. */
        HUNGER_DEPLETED,
        /** Hakuba deactivated by player death. */
        DEATH,
        /** Hakuba deactivated by force. */
        FORCE
    }

    // ===================== CHECKS =====================

    /**
     * Returns {@code true} if the player has the {@link Trait#HAKUBA} trait.
     *
     * @param player the player entity
     * @return true if trait is HAKUBA
     */
    public static boolean hasTrait(PlayerEntity player) {
        if (player == null) return false;
        ITraitData traitData = TraitCapability.get(player);
        return traitData != null && traitData.getTrait() == Trait.HAKUBA;
    }

    /**
     * Returns {@code true} if the player is currently in any duel (normal duel or Mihawk duel).
     *
     * @param player the player entity
     * @return true if the player is in any active duel
     */
    public static boolean isInAnyDuel(PlayerEntity player) {
        if (player == null) return false;
        UUID uuid = player.func_110124_au();
        return DuelManager.getInstance().isPlayerInDuel(uuid)
            || MihawkDuelManager.getInstance().isPlayerInMihawkDuel(uuid);
    }

    /**
     * Returns {@code true} if Hakuba can currently be activated for the player.
     * <p>
     * Conditions: server-side, not spectator/creative, not already active, has HAKUBA trait,
     * and not currently in a duel (normal or Mihawk).
     *
     * @param player the player entity
     * @return true if activation is possible
     */
    public static boolean canActivate(PlayerEntity player) {
        // Checks run cheapest first, and any single failure blocks activation. The duel lookup
        // runs only after the trait is confirmed.
        if (player == null || player.field_70170_p.field_72995_K) return false;
        if (player.func_184812_l_() || player.func_175149_v()) return false;
        if (HakubaCapability.isActive(player)) return false;
        if (!hasTrait(player)) return false;
        // Block Hakuba during any active duel
        if (isInAnyDuel(player)) return false;
        return true;
    }

    // ===================== ACTIVATION =====================

    /**
     * Attempts a weighted probability roll and activates Hakuba on success.
     * Only activates if {@link #canActivate(PlayerEntity)} is true.
     * <p>
     * Server-side only.
     *
     * @param player the player entity
     * @param source the origin of the knockdown
     * @return true if Hakuba was activated, false if the roll failed or preconditions not met
     */
    public static boolean tryActivate(PlayerEntity player, ActivationSource source) {
        if (!canActivate(player)) return false;

        // Any source other than KNOCKDOWN, which today means KNOCKED_OUT_EFFECT, uses the
        // knocked-out chance.
        float chance = (source == ActivationSource.KNOCKDOWN)
            ? HakubaConfig.ACTIVATE_ON_KNOCKDOWN_CHANCE
            : HakubaConfig.ACTIVATE_ON_KNOCKED_OUT_CHANCE;

        // Roll with the player's own RNG
        if (player.func_70681_au().nextFloat() >= chance) {
            // Success needs nextFloat() < chance: with 0.25, only values in [0, 0.25) activate.
            return false;
        }

        // activate() accepts source but does not read it, so both sources behave the same once the
        // roll passes.
        activate(player, source);
        return true;
    }

    /**
     * Server-side auto-sleep hook for when the player receives
     * {@link net.Jalverix.zitoenpiece.init.ModEffects#KNOCKED_OUT}.
     * <p>
     * Rolls {@link HakubaConfig#SLEEP_ON_KNOCKED_OUT_CHANCE} (35 %) to decide whether to sleep.
     * If Hakuba is inactive server-side, nothing happens.
     *
     * @param player the player who just received the knocked_out effect
     * @return {@code true} if the player was put to sleep, {@code false} otherwise
     */
    public static boolean trySleepOnKnockedOut(PlayerEntity player) {
        if (player == null || player.field_70170_p.field_72995_K) return false;
        if (!HakubaCapability.isActive(player)) return false;
        // A roll below 0.35 sleeps; anything from 0.35 upward leaves Hakuba running.
        if (player.func_70681_au().nextFloat() >= HakubaConfig.SLEEP_ON_KNOCKED_OUT_CHANCE) return false;
        sleep(player, SleepReason.KNOCKED_OUT_ROLL);
        return true;
    }

    /**
     * Activates Hakuba for the player, bypassing the roll.
     * Server-side only.
     *
     * @param player the player entity
     * @param source the origin of the activation
     */
    public static void activate(PlayerEntity player, ActivationSource source) {
        if (player == null || player.field_70170_p.field_72995_K) return;

        IHakubaData hakuba = HakubaCapability.get(player);
        // A second activation would overwrite the saved rogue flag with the forced true value, so
        // an already active instance is left untouched.
        if (hakuba == null || hakuba.isActive()) return;

        // Save rogue state so we can restore it on deactivation
        IEntityStats entityStats = EntityStatsCapability.get(player);
        // Missing stats are saved as not rogue, and sleep() later writes that value back.
        boolean wasRogue = entityStats != null && entityStats.isRogue();
        hakuba.setWasRogueBeforeActivation(wasRogue);

        // Activate Hakuba state
        hakuba.setActive(true);
        hakuba.resetActiveTicks();

        // Mark the player as rogue while Hakuba is active
        if (entityStats != null) {
            // This runs after the original flag is saved; reversing the order would save true
            // every time.
            entityStats.setRogue(true);
        }

        // Clear knockdown state - player regains full control
        if (JalverixKnockdownCapability.isKnocked(player)) {
            // Clearing the data directly skips KnockdownHelper's wake path, so no
            // PlayerWokeUpEvent is posted and no wake HP is applied; only the floor below sets
            // health.
            IJalverixKnockdown knockdownData = JalverixKnockdownCapability.get(player);
            knockdownData.clear();
        }

        // Remove unconscious / knocked_out effects so the player regains composure
        player.func_195063_d(ModEffects.UNCONSCIOUS.get());
        // Two different ModEffects classes are used: UNCONSCIOUS from the mineminenomi library and
        // KNOCKED_OUT from this mod.
        player.func_195063_d(net.Jalverix.zitoenpiece.init.ModEffects.KNOCKED_OUT.get());

        // Restore HP to at least the floor fraction (or current, whichever is higher)
        float maxHp = player.func_110138_aP();
        // Example: 20 max HP gives a floor of 10, so 4 HP is raised to 10 and 14 HP is left as is.
        float floorHp = maxHp * HakubaConfig.ACTIVATION_HP_FLOOR_FRACTION;
        if (player.func_110143_aJ() < floorHp) {
            player.func_70606_j(floorHp);
        }

        // Notify clients
        broadcastHakubaState(player, true);

        // Activation message
        sendStatusMessage(player, TextFormatting.AQUA + "Hakuba: Let's see if they can entertain me...");
    }

    // ===================== DEACTIVATION =====================

    /**
     * Deactivates Hakuba for the player, restoring pre-Hakuba state.
     * Server-side only. Safe no-op if not already active.
     *
     * @param player the player entity
     * @param reason the lifecycle event that triggered deactivation
     */
    public static void sleep(PlayerEntity player, SleepReason reason) {
        if (player == null || player.field_70170_p.field_72995_K) return;

        IHakubaData hakuba = HakubaCapability.get(player);
        // An inactive instance returns early, so repeated sleep calls send no packet and no
        // message.
        if (hakuba == null || !hakuba.isActive()) return;

        // Restore rogue state
        IEntityStats entityStats = EntityStatsCapability.get(player);
        // This must be read before clear(), which resets the saved flag to false.
        boolean restoreRogue = hakuba.getWasRogueBeforeActivation();

        hakuba.clear();

        // Restore rogue flag to pre-activation state
        if (entityStats != null) {
            entityStats.setRogue(restoreRogue);
        }

        // Notify clients
        broadcastHakubaState(player, false);

        // Status message
        String msg = messageForReason(reason);
        if (msg != null) {
            sendStatusMessage(player, msg);
        }
    }

    // ===================== CONQUEROR'S HAKI FINISH =====================

    /**
     * Finishes off the player.
     * <p>
     * Delegates to {@link KnockdownHelper#finish(PlayerEntity)}.
     *
     * @param player the player to finish
     */
    public static void finish(PlayerEntity player) {
        // No knocked check and no Hakuba sleep happen here; the delegate clears knockdown data and
        // kills the player.
        KnockdownHelper.finish(player);
    }

    // ===================== INTERNAL HELPERS =====================

    /**
     * Sends an SHakubaStatePacket to all tracking clients and self (if the player
     * is a {@link ServerPlayerEntity}).
     *
     * @param player the player whose Hakuba state changed
     * @param active the new (and already persisted) active state
     */
    private static void broadcastHakubaState(PlayerEntity player, boolean active) {
        // Only a ServerPlayerEntity is broadcast. For other player types the state still changes,
        // but no client is told.
        if (!(player instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
        ModNetwork.CHANNEL.send(
            PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> serverPlayer),
            new SHakubaStatePacket(serverPlayer.func_110124_au(), active)
        );
    }

    /**
     * Sends a chat message to the player.
     *
     * @param player the player to message
     * @param msg    the message text
     */
    private static void sendStatusMessage(PlayerEntity player, String msg) {
        player.func_145747_a(new StringTextComponent(msg), Util.field_240973_b_);
    }

    /** Maps a {@link SleepReason} to an optional status message string. */
    private static String messageForReason(SleepReason reason) {
        // KNOCKED_DOWN, KNOCKED_OUT_ROLL and FORCE share one text. DEATH and any other reason
        // return null, which sleep() treats as no message.
        switch (reason) {
            case KNOCKED_DOWN:
            case KNOCKED_OUT_ROLL:
                return TextFormatting.AQUA + "Hakuba: Damn it, I wanted to play a little longer...";
            case FORCE:
                return TextFormatting.AQUA + "Hakuba: Damn it, I wanted to play a little longer...";
            case HUNGER_DEPLETED:
                return TextFormatting.YELLOW + "Hakuba fell asleep.";
            case DEATH:
                return null; // No message on death
            default:
                return null;
        }
    }
}
