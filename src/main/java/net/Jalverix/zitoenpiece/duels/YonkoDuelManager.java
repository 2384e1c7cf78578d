/*
 * Runs one server-wide Yonko challenge at a time, kept in the singleton's shared fields. A
 * challenge moves from pending (both ids set) to in progress (duelInProgress) and finally back to
 * empty. initiateChallenge validates the pair, records the challenge and sets cooldowns for both
 * players. The challenge can then be accepted, which starts a YONKO-arena duel through
 * DuelManager, or declined or timed out, both of which go through handleExpiredOrDeclined to add a
 * sub-strike and possibly strip the title. onDuelEnd routes a finished duel to the dethrone or
 * defend path, and every finishing path ends in clearState. Cooldowns are counted in game ticks,
 * while the acceptance window uses wall-clock milliseconds.
 */
package net.Jalverix.zitoenpiece.duels;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.YonkoData;
import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.Jalverix.zitoenpiece.data.piratestatus.EmperorPointsCalculator;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.duels.arena.DuelArena;
import net.Jalverix.zitoenpiece.duels.arena.DuelArenaRegistry;
import net.Jalverix.zitoenpiece.events.yonko.YonkoChecker;
import net.Jalverix.zitoenpiece.events.yonko.YonkoSyncHelper;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.Util;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

/**
 * Special duel manager for Yonko challenges. Enforces:
 * - +1 sub-strike penalty for a Yonko declining or ignoring a challenge
 * - 3 sub-strikes = 1 real strike (linked to YonkoData)
 * - Yonko defending successfully gets 2 strikes removed
 */
public class YonkoDuelManager {

    /**
     * Eagerly created single instance, so every caller sees the same pending challenge and the
     * same cooldown maps.
     */
    private static final YonkoDuelManager INSTANCE = new YonkoDuelManager();

    /**
     * Maps a candidate's id to the gameTime at which they may challenge again. Entries are only
     * put, never removed here, so a later challenge simply overwrites them.
     */
    private final Map<UUID, Long> candidateCooldowns = new HashMap<>();
    /**
     * Same as candidateCooldowns but keyed by the challenged Yonko. Both maps get the identical
     * end tick when a challenge is sent.
     */
    private final Map<UUID, Long> yonkoCooldowns = new HashMap<>();

    /**
     * A non-null challengerUUID means a challenge exists, pending or accepted. clearState is the
     * only place these four fields are reset together.
     */
    private UUID challengerUUID = null;
    private UUID yonkoUUID = null;
    /**
     * Wall-clock milliseconds when the challenge was sent, compared against the configured
     * acceptance window in isExpired.
     */
    private long challengeSentTime = 0;
    /**
     * Set only after DuelManager actually starts the duel. It separates an accepted challenge from
     * a pending one, so checkTimeout stops expiring it and onDuelEnd starts acting.
     */
    private boolean duelInProgress = false;

    private YonkoDuelManager() {}

    public static YonkoDuelManager getInstance() {
        return INSTANCE;
    }

    /**
     * Initiates a Yonko challenge.
     */
    public boolean initiateChallenge(ServerPlayerEntity challenger, ServerPlayerEntity yonko) {
        // Get server and world data
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Returns false without telling the challenger anything when no server is running.
        if (server == null) return false;

        ServerWorld overworld = server.func_241755_D_();
        YonkoData yonkoData = YonkoData.get(overworld);
        long gameTime = overworld.func_82737_E();

        // Check: target IS a Yonko
        if (!yonkoData.isYonko(yonko.func_110124_au())) {
            // Each rejection below sends the reason to the challenger and returns false before any
            // field or cooldown is touched. A failed attempt therefore costs nothing.
            challenger.func_145747_a(new StringTextComponent(
                    TextFormatting.RED + yonko.func_200200_C_().getString() + " is not a Yonko!"),
                    challenger.func_110124_au());
            return false;
        }

        // Check: challenger is NOT already Yonko
        if (yonkoData.isYonko(challenger.func_110124_au())) {
            challenger.func_145747_a(new StringTextComponent(
                    TextFormatting.RED + "You are already a Yonko! Only candidates can challenge."),
                    challenger.func_110124_au());
            return false;
        }

        // Check: challenger passes all requirements (hard gates)
        if (!YonkoChecker.passesHardGates(challenger)) {
            challenger.func_145747_a(new StringTextComponent(
                    TextFormatting.RED + "You don't meet the Yonko requirements to challenge!"),
                    challenger.func_110124_au());
            return false;
        }

        // Check: no pending challenge
        if (challengerUUID != null) {
            challenger.func_145747_a(new StringTextComponent(
                    TextFormatting.RED + "A Yonko challenge is already pending!"),
                    challenger.func_110124_au());
            return false;
        }

        // Check: duel system enabled and free Yonko arena
        if (!DuelArenaRegistry.isSystemEnabled()) {
            challenger.func_145747_a(new StringTextComponent(
                    TextFormatting.RED + "The duel system is disabled."),
                    challenger.func_110124_au());
            return false;
        }

        // Either player already being in an ordinary DuelManager duel blocks the challenge.
        if (DuelManager.getInstance().isPlayerInDuel(challenger.func_110124_au())
                || DuelManager.getInstance().isPlayerInDuel(yonko.func_110124_au())) {
            challenger.func_145747_a(new StringTextComponent(
                    TextFormatting.RED + "One of you is already in a duel!"),
                    challenger.func_110124_au());
            return false;
        }

        DuelArenaRegistry arenaRegistry = DuelArenaRegistry.get();
        // This only confirms that a free YONKO arena exists right now; acceptChallenge asks
        // DuelManager for an arena again, and that call can still fail later.
        if (arenaRegistry == null || arenaRegistry.findFreeArena(DuelArena.Type.YONKO) == null) {
            challenger.func_145747_a(new StringTextComponent(
                    TextFormatting.RED + "No free Yonko arena is available right now."),
                    challenger.func_110124_au());
            return false;
        }

        // Check: challenger cooldown
        Long candidateCooldown = candidateCooldowns.get(challenger.func_110124_au());
        // Cooldowns are checked after arena availability, so a player on cooldown first hears
        // about a missing arena if none is free.
        if (candidateCooldown != null && gameTime < candidateCooldown) {
            long remainingTicks = candidateCooldown - gameTime;
            // Integer division by 1200 ticks per minute rounds down. For example, 1799 remaining
            // ticks shows 1 minute and 1199 shows 0 minutes.
            long remainingMinutes = remainingTicks / 1200L;
            challenger.func_145747_a(new StringTextComponent(
                    TextFormatting.RED + "You must wait " + remainingMinutes + " more minutes before challenging a Yonko again!"),
                    challenger.func_110124_au());
            return false;
        }

        // Check: Yonko cooldown
        Long yonkoCooldownTime = yonkoCooldowns.get(yonko.func_110124_au());
        if (yonkoCooldownTime != null && gameTime < yonkoCooldownTime) {
            long remainingTicks = yonkoCooldownTime - gameTime;
            long remainingMinutes = remainingTicks / 1200L;
            challenger.func_145747_a(new StringTextComponent(
                    TextFormatting.RED + "This Yonko was recently challenged! Wait " + remainingMinutes + " more minutes."),
                    challenger.func_110124_au());
            return false;
        }

        // Create challenge
        challengerUUID = challenger.func_110124_au();
        yonkoUUID = yonko.func_110124_au();
        // Uses wall-clock time, unlike the cooldowns, so the acceptance window keeps running even
        // if game ticks slow down.
        challengeSentTime = System.currentTimeMillis();
        duelInProgress = false;
        // Both cooldowns start when the challenge is sent, not when it resolves. A declined,
        // expired or cancelled challenge therefore still uses up the cooldown for both players.
        long cooldownEnd = gameTime + getCooldownTicks();
        candidateCooldowns.put(challengerUUID, cooldownEnd);
        yonkoCooldowns.put(yonkoUUID, cooldownEnd);

        // Notify challenger
        int acceptMinutes = JalverixPieceConfig.COMMON.yonkoDuelAcceptTimeSeconds.get() / 60;
        challenger.func_145747_a(new StringTextComponent(
                TextFormatting.DARK_RED + "Yonko Challenge sent to " + TextFormatting.GOLD
                        + yonko.func_200200_C_().getString() + TextFormatting.DARK_RED
                        + ". They have " + acceptMinutes + " minutes to respond."),
                challenger.func_110124_au());

        // Notify Yonko
        yonko.func_145747_a(new StringTextComponent(
                TextFormatting.GOLD + challenger.func_200200_C_().getString()
                        + TextFormatting.DARK_RED + " challenges your Yonko title! "
                        + TextFormatting.YELLOW + "Use /duel yonko accept "
                        + TextFormatting.DARK_RED + "within " + acceptMinutes + " minutes!"),
                yonko.func_110124_au());

        // Notify EP info
        int challengerEP = EmperorPointsCalculator.calculate(challenger);
        yonko.func_145747_a(new StringTextComponent(
                TextFormatting.GRAY + "Challenger's Emperor Points: " + challengerEP),
                yonko.func_110124_au());

        return true;
    }

    private long getChallengeTimeoutMs() {
        // Multiplying by 1000L makes the product a long before it is formed, so a large seconds
        // value cannot overflow int. For example, 300 seconds gives 300000 ms.
        return JalverixPieceConfig.COMMON.yonkoDuelAcceptTimeSeconds.get() * 1000L;
    }

    private long getCooldownTicks() {
        return JalverixPieceConfig.COMMON.yonkoDuelCooldownTicks.get();
    }

    /**
     * Yonko accepts the challenge and the duel starts immediately.
     */
    public boolean acceptChallenge(ServerPlayerEntity yonko) {
        // A missing challenge is reported only to the caller, and no state changes.
        if (challengerUUID == null || yonkoUUID == null) {
            yonko.func_145747_a(new StringTextComponent(TextFormatting.RED + "No pending Yonko challenge."),
                    yonko.func_110124_au());
            return false;
        }

        // Only the Yonko named in the pending challenge may accept. Anyone else is refused and the
        // challenge stays pending.
        if (!yonko.func_110124_au().equals(yonkoUUID)) {
            yonko.func_145747_a(new StringTextComponent(TextFormatting.RED + "This challenge is not for you."),
                    yonko.func_110124_au());
            return false;
        }

        // Accepting too late counts the same as ignoring the challenge: the Yonko gets the
        // sub-strike and the state is cleared.
        if (isExpired()) {
            yonko.func_145747_a(new StringTextComponent(TextFormatting.RED + "The challenge has expired."),
                    yonko.func_110124_au());
            handleExpiredOrDeclined();
            return false;
        }

        // The challenger is looked up by stored id. If they went offline, the challenge is dropped
        // with no penalty to the Yonko, though both cooldowns stay.
        ServerPlayerEntity challenger = ServerLifecycleHooks.getCurrentServer().func_184103_al().func_177451_a(challengerUUID);
        if (challenger == null) {
            yonko.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "The challenger is no longer online."),
                    yonko.func_110124_au());
            clearState();
            return false;
        }

        // Re-check hard gates (in case challenger lost status since challenge was sent)
        if (!YonkoChecker.passesHardGates(challenger)) {
            yonko.func_145747_a(new StringTextComponent(
                    TextFormatting.WHITE + "The challenger no longer meets Yonko requirements!"),
                    yonko.func_110124_au());
            challenger.func_145747_a(new StringTextComponent(
                    TextFormatting.WHITE + "You no longer meet the requirements! Challenge cancelled."),
                    challenger.func_110124_au());
            clearState();
            return false;
        }

        // Start duel on Yonko arena
        if (!DuelManager.getInstance().startDuel(challenger, yonko, DuelArena.Type.YONKO)) {
            challenger.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "The duel could not be started."),
                    challenger.func_110124_au());
            clearState();
            return false;
        }

        // From here on, checkTimeout ignores the challenge and onDuelEnd will process the result.
        duelInProgress = true;

        ServerLifecycleHooks.getCurrentServer().func_184103_al().func_232641_a_(
                new StringTextComponent(
                        TextFormatting.DARK_RED + "YONKO CHALLENGE! "
                                + TextFormatting.GOLD + challenger.func_200200_C_().getString()
                                + TextFormatting.DARK_RED + " vs "
                                + TextFormatting.GOLD + yonko.func_200200_C_().getString()
                                + TextFormatting.DARK_RED + " for the Emperor title!"),
                ChatType.SYSTEM,
                Util.field_240973_b_);

        return true;
    }

    /**
     * Yonko declines the challenge. Applies +1 sub-strike.
     */
    public void declineChallenge(ServerPlayerEntity yonko) {
        // Decline requests with no pending challenge, or from anyone but the challenged Yonko, are
        // ignored silently.
        if (challengerUUID == null || yonkoUUID == null) return;
        if (!yonko.func_110124_au().equals(yonkoUUID)) return;

        // Remember the challenger before the state is cleared
        UUID declinedChallengerUUID = challengerUUID;

        // Apply +1 sub-strike for declining
        handleExpiredOrDeclined();

        yonko.func_145747_a(new StringTextComponent(TextFormatting.YELLOW + "You have declined the Yonko challenge. (+1 sub-strike)"),
                yonko.func_110124_au());

        ServerPlayerEntity challenger = ServerLifecycleHooks.getCurrentServer().func_184103_al().func_177451_a(declinedChallengerUUID);
        if (challenger != null) {
            challenger.func_145747_a(new StringTextComponent(
                    TextFormatting.RED + yonko.func_200200_C_().getString() + " has declined your Yonko challenge."),
                    challenger.func_110124_au());
        }
    }

    /**
     * Called when the duel ends.
     */
    public void onDuelEnd(@Nullable ServerPlayerEntity winner, @Nullable ServerPlayerEntity loser) {
        // Returns without effect unless a challenge was accepted and its duel started here, so
        // results of other duels cannot change Yonko titles or strikes.
        if (!duelInProgress) return;

        // A result without both players changes neither title nor strikes; it only frees the
        // challenge slot.
        if (winner == null || loser == null) {
            clearState();
            return;
        }

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerWorld overworld = server.func_241755_D_();
        YonkoData yonkoData = YonkoData.get(overworld);

        UUID winnerUUID = winner.func_110124_au();
        loser.func_110124_au();

        // The winner counts as the challenger only by matching the stored id. Any other winner
        // goes to the defend path as the Yonko, with the loser as the challenger.
        boolean challengerWon = winnerUUID.equals(challengerUUID);

        if (challengerWon) {
            // Challenger wins — dethrone the Yonko
            onChallengerWins(winner, loser, yonkoData, overworld);
        } else {
            // Yonko defends successfully — remove 2 strikes
            onYonkoDefends(winner, loser, yonkoData, overworld);
        }

        // Clearing after either outcome frees the slot for the next challenge; cooldowns set at
        // initiation remain in force.
        clearState();
    }

    /**
     * The local challengerUUID shadows the field of the same name. Inside this method it always
     * refers to the winning player's id.
     */
    private void onChallengerWins(ServerPlayerEntity challenger, ServerPlayerEntity oldYonko, YonkoData yonkoData, ServerWorld world) {
        UUID oldYonkoUUID = oldYonko.func_110124_au();
        UUID challengerUUID = challenger.func_110124_au();

        // Remove old Yonko
        yonkoData.removeYonko(oldYonkoUUID);

        // Add new Yonko
        if (yonkoData.addYonko(challengerUUID)) {
            // Initialize new Yonko tracking data
            ExtendedWorldData worldData = ExtendedWorldData.get();
            Crew crew = worldData != null ? worldData.getCrewWithMember(challengerUUID) : null;
            TerritoryData territoryData = TerritoryData.get(world);

            // Counts crew members minus one. For example, a crew of 5 records 4. With no crew,
            // crewSize is 0 and an empty name is passed for the territory count.
            int crewSize = (crew != null) ? crew.getMembers().size() - 1 : 0;
            String crewName = crew != null ? crew.getName() : "";
            int territories = territoryData.countTerritoriesForCrew(crewName);

            yonkoData.initializeTracking(challengerUUID, crewSize, territories);
        }

        // Notify everyone
        challenger.func_145747_a(new StringTextComponent(
                TextFormatting.GOLD + "You have defeated " + oldYonko.func_200200_C_().getString() + " and claimed the Emperor title!"),
                challenger.func_110124_au());

        oldYonko.func_145747_a(new StringTextComponent(
                TextFormatting.DARK_RED + "You have been dethroned by "
                        + challenger.func_200200_C_().getString() + "!"),
                oldYonko.func_110124_au());

        ServerLifecycleHooks.getCurrentServer().func_184103_al().func_232641_a_(
                new StringTextComponent(
                        TextFormatting.GOLD + challenger.func_200200_C_().getString()
                                + TextFormatting.DARK_RED + " has DETHRONED "
                                + TextFormatting.GOLD + oldYonko.func_200200_C_().getString()
                                + TextFormatting.DARK_RED + " and claimed the Emperor title!"),
                ChatType.SYSTEM,
                Util.field_240973_b_);

        // Record in Morgan statistics
        MorganNewsWorldData newsData = MorganNewsWorldData.get(world);
        // Statistics are recorded only when the news data is available. The title change above
        // happens either way.
        if (newsData != null) {
            newsData.recordEvent(challenger, "YONKO_DETHRONE", System.currentTimeMillis(),
                    "defeated " + oldYonko.func_200200_C_().getString());
            newsData.recordEvent(oldYonko, "STRIPPED_YONKO", System.currentTimeMillis(),
                    "dethroned by " + challenger.func_200200_C_().getString());
        }

        // Sync
        YonkoSyncHelper.syncToClient(challenger);
        YonkoSyncHelper.syncToClient(oldYonko);
        YonkoSyncHelper.syncCrewMembers(challenger);
        YonkoSyncHelper.syncCrewMembers(oldYonko);
    }

    private void onYonkoDefends(ServerPlayerEntity yonko, ServerPlayerEntity challenger, YonkoData yonkoData, ServerWorld world) {
        // Yonko wins — remove 2 strikes via defense protocol
        yonkoData.onDefenseDuelWin(yonko.func_110124_au());

        yonkoData.getStrikes(yonko.func_110124_au());
        int graceCredits = yonkoData.getGraces(yonko.func_110124_au());

        yonko.func_145747_a(new StringTextComponent(
                TextFormatting.GOLD + "You have defended your Emperor title! "
                        + TextFormatting.GREEN + "-2 strikes"
                        + (graceCredits > 0 ? TextFormatting.AQUA + " | Graces: " + graceCredits + "/" + 2 : "")),
                yonko.func_110124_au());

        challenger.func_145747_a(new StringTextComponent(
                TextFormatting.RED + "You have failed to dethrone " + yonko.func_200200_C_().getString() + "."),
                challenger.func_110124_au());

        // Record in Morgan statistics
        MorganNewsWorldData newsData = MorganNewsWorldData.get(world);
        if (newsData != null) {
            newsData.recordEvent(yonko, "YONKO_DEFENSE", System.currentTimeMillis(),
                    "defeated challenger " + challenger.func_200200_C_().getString());
        }

        YonkoSyncHelper.syncToClient(yonko);
    }

    /**
     * Called periodically to check if challenge has expired.
     * If expired, applies +1 sub-strike for ignoring.
     */
    public void checkTimeout() {
        // Runs only for a pending challenge. Once accepted, the duel itself decides the outcome
        // and the timeout no longer applies.
        if (challengerUUID == null || duelInProgress) return;

        if (isExpired()) {
            // The notices reach only players who are online, but the sub-strike in
            // handleExpiredOrDeclined is applied either way.
            ServerPlayerEntity yonko = ServerLifecycleHooks.getCurrentServer().func_184103_al().func_177451_a(yonkoUUID);
            if (yonko != null) {
                yonko.func_145747_a(new StringTextComponent(
                        TextFormatting.RED + "Yonko challenge expired! (+1 sub-strike for ignoring)"),
                        yonko.func_110124_au());
            }

            ServerPlayerEntity challenger = ServerLifecycleHooks.getCurrentServer().func_184103_al().func_177451_a(challengerUUID);
            if (challenger != null) {
                challenger.func_145747_a(new StringTextComponent(
                        TextFormatting.RED + "Your Yonko challenge has expired, the Emperor did not respond."),
                        challenger.func_110124_au());
            }

            handleExpiredOrDeclined();
        }
    }

    /**
     * Shared penalty path for decline, expiry on accept, and timeout. The sub-strike is applied
     * first, and sub-strikes and strikes are read back afterwards so the message and the removal
     * check see the updated values.
     */
    private void handleExpiredOrDeclined() {
        // Apply +1 sub-strike to Yonko
        if (yonkoUUID != null) {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            ServerWorld overworld = server.func_241755_D_();
            YonkoData yonkoData = YonkoData.get(overworld);

            yonkoData.addSubStrike(yonkoUUID);

            int subStrikes = yonkoData.getSubStrikes(yonkoUUID);
            int strikes = yonkoData.getStrikes(yonkoUUID);

            ServerPlayerEntity yonko = server.func_184103_al().func_177451_a(yonkoUUID);
            // Sub-strikes are shown out of a fixed 3. When the count read back is 0, no sub-strike
            // message is sent.
            if (yonko != null && subStrikes > 0) {
                yonko.func_145747_a(new StringTextComponent(
                        TextFormatting.YELLOW + "Sub-strikes: " + subStrikes + "/" + 3
                                + TextFormatting.GRAY + " (3 sub-strikes = 1 strike)"),
                        yonko.func_110124_au());
            }

            // Check if Yonko reached max strikes
            if (strikes >= YonkoData.getMaxStrikes()) {
                // The title is removed even while the Yonko is offline; the message, news entry
                // and sync need the online player.
                if (yonko != null) {
                    yonko.func_145747_a(new StringTextComponent(
                            TextFormatting.DARK_RED + "Your reign as Yonko has ended..."),
                            yonko.func_110124_au());
                    MorganNewsWorldData newsData = MorganNewsWorldData.get(overworld);
                    if (newsData != null) {
                        newsData.recordEvent(yonko, "STRIPPED_YONKO", System.currentTimeMillis(), "accumulated strikes");
                    }
                }
                yonkoData.removeYonko(yonkoUUID);
                if (yonko != null) {
                    YonkoSyncHelper.syncToClient(yonko);
                }
            }
        }

        // Runs even when yonkoUUID was already null, so this method always leaves no challenge
        // pending.
        clearState();
    }

    private boolean isExpired() {
        // Strictly greater than the timeout: with 300 seconds, exactly 300000 ms elapsed is still
        // valid and 300001 ms is expired.
        return System.currentTimeMillis() - challengeSentTime > getChallengeTimeoutMs();
    }

    private void clearState() {
        // Cooldown maps are deliberately left untouched, so cancellations do not reset cooldowns.
        challengerUUID = null;
        yonkoUUID = null;
        challengeSentTime = 0;
        duelInProgress = false;
    }

    public boolean isYonkoDuelActive() {
        return duelInProgress;
    }

    public boolean hasPendingChallenge() {
        // False once a challenge is accepted, even though challengerUUID is still set during the
        // duel.
        return challengerUUID != null && !duelInProgress;
    }

    @Nullable
    public UUID getChallengerUUID() {
        // Non-null while a challenge is pending or its duel is running; null after clearState.
        return challengerUUID;
    }

    @Nullable
    public UUID getYonkoUUID() {
        return yonkoUUID;
    }
}
