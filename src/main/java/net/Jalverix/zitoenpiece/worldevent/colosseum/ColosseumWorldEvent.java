/*
 * Runs a single-elimination tournament as a tick-driven state machine: tick() decrements
 * phaseTimer each tick and dispatches on phase, moving from registration through repeated
 * countdown, fight and pause phases until one advancer remains or the event ends. Registration
 * charges a Belly fee and records participants, and closing it shuffles them into the first round,
 * saves each online player's snapshot to ColosseumRestoreData and moves them to the arena as
 * spectators. startNextMatch pairs entries 2i and 2i+1 of currentRoundFighters, collects winners
 * and byes in nextRoundAdvancers, and turns them into the next round once a round's matches run
 * out. A static activeInstance, set in start and cleared in end, lets handleLogin reach the
 * running event, and restoreAllParticipants together with handleLogin return players to their
 * saved locations.
 */
package net.Jalverix.zitoenpiece.worldevent.colosseum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.worldevent.IWorldEvent;
import net.Jalverix.zitoenpiece.worldevent.WorldEventManager;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.GameType;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

/**
 * Main logic for the Colosseum Tournament world event.
 *
 * Phases:
 *   REGISTRATION  -> BRACKET_ANNOUNCED -> MATCH_COUNTDOWN -> MATCH_ACTIVE
 *   -> MATCH_ENDED -> BETWEEN_ROUNDS -> (loop back to MATCH_COUNTDOWN or EVENT_OVER)
 */
public class ColosseumWorldEvent implements IWorldEvent {

    // ---- constants ----
    public static final String EVENT_ID = "colosseum_tournament";

    /**
     * Durations are counted in server ticks at 20 per second, so each value is its trailing
     * comment's seconds times 20, e.g. 6000 / 20 = 300 s; phaseTimer is loaded with one of these
     * and counts down in tick().
     */
    private static final int REGISTRATION_TICKS = 6000;    // 5 min
    private static final int BRACKET_ANNOUNCE_TICKS = 60;  // 3s
    private static final int MATCH_COUNTDOWN_TICKS = 100;  // 5s
    private static final int MATCH_END_TICKS = 60;         // 3s
    private static final int BETWEEN_ROUNDS_TICKS = 200;   // 10s
    private static final int MATCH_TIMEOUT_TICKS = 12000;  // 10 min

    // arena leash radius in blocks
    private static final int ARENA_LEASH_RADIUS = 50;
    /**
     * Tested against ticksActive, so the leash runs on every 40th tick since start, not every 40th
     * tick of the current phase.
     */
    private static final int LEASH_CHECK_INTERVAL = 40; // check every 2 seconds

    /**
     * Each phase has one branch in the switch in tick(); BRACKET_ANNOUNCED, MATCH_ENDED,
     * BETWEEN_ROUNDS and EVENT_OVER only wait for phaseTimer to reach zero.
     */
    public enum Phase {
        REGISTRATION,
        BRACKET_ANNOUNCED,
        MATCH_COUNTDOWN,
        MATCH_ACTIVE,
        MATCH_ENDED,
        BETWEEN_ROUNDS,
        EVENT_OVER
    }

    // ---- currently running instance ----
    private static ColosseumWorldEvent activeInstance = null;

    // ---- state ----
    private final Map<UUID, ColosseumParticipant> participants = new LinkedHashMap<>();
    /**
     * Shuffled copy of the participant keys made when registration closes; it only seeds the first
     * round's currentRoundFighters and is not read afterwards.
     */
    private final List<UUID> bracket = new ArrayList<>();
    /**
     * Fighters of the round in progress, paired by position: match i uses indices 2i and 2i+1, and
     * with an odd size the last entry gets the bye.
     */
    private final List<UUID> currentRoundFighters = new ArrayList<>();
    /**
     * Winners and bye players gathered during the current round; when the round's matches run out
     * they become the next round's currentRoundFighters after a shuffle.
     */
    private final List<UUID> nextRoundAdvancers = new ArrayList<>();

    private MinecraftServer server;
    private ServerWorld world;
    private BlockPos position;
    private boolean active = false;
    /**
     * Counts ticks since start and drives the leash interval, while phaseTimer is the per-phase
     * countdown decremented every tick before the phase handler runs.
     */
    private int ticksActive = 0;
    private Phase phase = Phase.REGISTRATION;
    private int phaseTimer = 0;

    // bracket management
    private int currentRound = 0;
    /**
     * Index of the match within currentRoundFighters; it is incremented whenever a match is
     * settled or skipped, and startNextMatch treats reaching size / 2 as the end of the round.
     */
    private int currentMatchIndex = 0;
    /**
     * Only shown in the BRACKET SET message; the round loop itself stops on the advancer count,
     * not on this value.
     */
    private int totalRounds = 0;

    // current match fighters
    private UUID fighter1 = null;
    /**
     * fighter1 and fighter2 keep their values after a match ends until the next startNextMatch
     * overwrites them, so checks meaning "currently fighting" also test the phase, as
     * isActiveFighter does.
     */
    private UUID fighter2 = null;
    /**
     * Set by reportElimination during MATCH_ACTIVE and consumed by tickMatchActive on its next
     * run; reset to null when a new match is set up.
     */
    private UUID matchWinner = null;

    // ---- static accessors ----

    @Nullable
    public static ColosseumWorldEvent getActive() {
        // Non-null only between start and end, so callers such as handleLogin can tell whether a
        // tournament is running.
        return activeInstance;
    }

    /**
     * Full heal: health to max, remove all potion effects, reset food saturation,
     * and clear Haki overuse so abilities are usable.
     */
    private static void healAndRestore(ServerPlayerEntity player) {
        player.func_70606_j(player.func_110138_aP());
        // Hunger / saturation reset
        player.func_71024_bL().func_75114_a(20);
        player.func_71024_bL().func_75122_a(20, 1.0f);
        // Remove all potion effects
        player.func_195061_cb();
        // Exit Haki Overuse so the player can use abilities
        IHakiData hakiData = HakiDataCapability.get(player);
        if (hakiData != null) {
            // The change applied is minus getMaxOveruse(), the full size of the overuse range.
            hakiData.alterHakiOveruse(-hakiData.getMaxOveruse());
        }
    }

    /**
     * Handles a player logging in.
     * If the player is a participant of a tournament already moved to the arena and is
     * not currently fighting, puts them back into spectator mode above the arena.
     * Otherwise, if the player has a pending colosseum restore entry, restores them.
     */
    public static void handleLogin(ServerPlayerEntity player) {
        MinecraftServer server = player.func_184102_h();
        // Without a server reference nothing can be looked up, so the login is ignored.
        if (server == null) return;
        UUID uuid = player.func_110124_au();

        // participant logging back in during the tournament: return non-fighters to spectating the arena
        ColosseumWorldEvent event = getActive();
        // A participant returning mid-tournament is not restored, and their save-data entry stays
        // for the final restore, or is written now if they were never moved. A fighter logging in
        // during their own match or its countdown is left where they appear.
        if (event != null && event.playersMovedToArena && event.isInColosseum(uuid)) {
            ColosseumRestoreData restoreData = ColosseumRestoreData.get(server);
            CompoundNBT saved = restoreData.remove(uuid);
            // No entry means the player was offline when teleportAllToArena ran, so their location
            // at login is snapshotted and becomes the place they are later returned to.
            if (saved == null) {
                ColosseumParticipant participant = event.participants.get(uuid);
                participant.updateSnapshot(player);
                saved = participant.writeRestoreNBT();
            }
            restoreData.put(uuid, saved);
            // isActiveFighter alone covers only MATCH_ACTIVE, so the countdown is checked
            // separately; in every other phase a leftover fighter1 or fighter2 value does not
            // count.
            boolean inMatch = event.isActiveFighter(uuid)
                    || (event.phase == Phase.MATCH_COUNTDOWN
                        && (uuid.equals(event.fighter1) || uuid.equals(event.fighter2)));
            if (!inMatch) {
                // Sent five blocks above the arena centre, the same spot enforceArenaLeash uses
                // for spectators.
                player.func_71033_a(GameType.SPECTATOR);
                player.func_200619_a(event.world,
                        event.arenaCenterX(), event.arenaCenterY() + 5, event.arenaCenterZ(),
                        player.field_70177_z, player.field_70125_A);
            }
            // Returning here keeps the restore branch below from running for a participant who is
            // still inside the tournament.
            return;
        }

        // Reached when no tournament is running, the player is not a participant, or no one has
        // been moved yet; a missing entry means there is nothing to restore.
        ColosseumRestoreData data = ColosseumRestoreData.get(server);
        CompoundNBT nbt = data.remove(uuid);
        if (nbt == null) return;

        ServerWorld targetWorld = null;
        // If the stored dimension id does not parse, or names no world the server has, the player
        // goes to the world returned by func_241755_D_ instead.
        ResourceLocation dim = ResourceLocation.func_208304_a(nbt.func_74779_i("Dimension"));
        if (dim != null) {
            targetWorld = server.func_71218_a(RegistryKey.func_240903_a_(Registry.field_239699_ae_, dim));
        }
        if (targetWorld == null) targetWorld = server.func_241755_D_();

        // Game mode, position and rotation are read back from the saved entry, then healAndRestore
        // clears whatever the tournament left on the player.
        player.func_71033_a(GameType.func_77146_a(nbt.func_74762_e("GameMode")));
        player.func_200619_a(targetWorld,
                nbt.func_74769_h("X"), nbt.func_74769_h("Y"), nbt.func_74769_h("Z"),
                nbt.func_74760_g("Yaw"), nbt.func_74760_g("Pitch"));
        healAndRestore(player);

        player.func_145747_a(new StringTextComponent(
                TextFormatting.GRAY + "You have been returned from the Colosseum."), uuid);
    }

    // ---- IWorldEvent ----

    @Override
    public String getEventId() {
        return EVENT_ID;
    }

    @Override
    public ITextComponent getDisplayName() {
        return new StringTextComponent(TextFormatting.GOLD + "" + TextFormatting.BOLD + "Colosseum Tournament");
    }

    @Override
    public ITextComponent getAnnouncementMessage() {
        // Read from config on each call, so the announcement shows the fee in effect at that
        // moment.
        int fee = JalverixPieceConfig.COMMON.colosseumEntryFee.get();
        return new StringTextComponent(TextFormatting.GOLD + "" + TextFormatting.BOLD + "COLOSSEUM TOURNAMENT\n"
                + TextFormatting.WHITE + "A tournament has been announced! "
                + TextFormatting.YELLOW + "Entry fee: " + TextFormatting.GREEN + fee + " Belly\n"
                + TextFormatting.WHITE + "Use " + TextFormatting.AQUA + "/colosseum join" + TextFormatting.WHITE + " to register!");
    }

    @Override
    public boolean canTrigger(MinecraftServer server) {
        int minPlayers = JalverixPieceConfig.COMMON.colosseumMinPlayers.get();
        // With a configured minimum of 4, a value of 3 from func_71233_x() blocks the event and 4
        // allows it.
        return server.func_71233_x() >= minPlayers;
    }

    @Override
    public void start(MinecraftServer server, ServerWorld world, BlockPos pos) {
        this.server = server;
        this.world = world;
        this.position = pos;
        this.active = true;
        this.ticksActive = 0;
        this.phase = Phase.REGISTRATION;
        // Registration runs for REGISTRATION_TICKS; currentRoundFighters, nextRoundAdvancers and
        // the match counters are reset later, in closeRegistration.
        this.phaseTimer = REGISTRATION_TICKS;
        this.participants.clear();
        this.bracket.clear();
        this.currentRound = 0;
        this.playersMovedToArena = false;
        // activeInstance is set after all resets above, and only end clears it again.
        activeInstance = this;

        broadcastAll(getAnnouncementMessage());
    }

    @Override
    public void tick() {
        // After end sets active to false, further calls do nothing.
        if (!this.active) return;
        ticksActive++;
        // The timer drops before dispatch, so a phase given phaseTimer = N acts on the N-th
        // following tick, e.g. BRACKET_ANNOUNCE_TICKS = 60 gives a 3 s pause.
        phaseTimer--;

        switch (phase) {
            case REGISTRATION:
                tickRegistration();
                break;
            case BRACKET_ANNOUNCED:
                // BRACKET_ANNOUNCED and BETWEEN_ROUNDS both lead to startNextMatch, which itself
                // decides whether a new round or the final result is due.
                if (phaseTimer <= 0) startNextMatch();
                break;
            case MATCH_COUNTDOWN:
                tickMatchCountdown();
                break;
            case MATCH_ACTIVE:
                tickMatchActive();
                break;
            case MATCH_ENDED:
                if (phaseTimer <= 0) advanceBracket();
                break;
            case BETWEEN_ROUNDS:
                if (phaseTimer <= 0) startNextMatch();
                break;
            case EVENT_OVER:
                // end(COMPLETED) refunds nothing; a cancellation for too few players has already
                // refunded in closeRegistration.
                if (phaseTimer <= 0) this.end(EventEndReason.COMPLETED);
                break;
        }

        // enforce arena boundary (all phases except registration and event over)
        if (phase != Phase.REGISTRATION && phase != Phase.EVENT_OVER
                && ticksActive % LEASH_CHECK_INTERVAL == 0) {
            // The leash applies in every phase after the bracket is set, pauses included, so
            // spectating participants are kept near the arena between matches too.
            enforceArenaLeash();
        }
    }

    // ---- registration phase ----

    private void tickRegistration() {
        // Seconds left for the message; phaseTimer 4800 gives 240, and the four checked values
        // announce 240, 180, 120 and 60 seconds.
        int remaining = phaseTimer / 20;
        if (phaseTimer == 4800 || phaseTimer == 3600 || phaseTimer == 2400 || phaseTimer == 1200) {
            broadcastAll(new StringTextComponent(
                    TextFormatting.WHITE + "Colosseum registration: "
                    + TextFormatting.YELLOW + remaining + "s" + TextFormatting.WHITE + " remaining. "
                    + TextFormatting.AQUA + participants.size() + " registered."));
        }

        if (phaseTimer <= 0) {
            // closeRegistration always leaves REGISTRATION, so this runs exactly once.
            closeRegistration();
        }
    }

    public boolean tryRegister(ServerPlayerEntity player) {
        // Checks run in order phase, duplicate, capacity, fee; each failure messages the player
        // and returns false before any Belly is taken.
        if (phase != Phase.REGISTRATION) {
            player.func_145747_a(new StringTextComponent(
                    TextFormatting.RED + "Registration is closed!"), player.func_110124_au());
            return false;
        }
        if (participants.containsKey(player.func_110124_au())) {
            player.func_145747_a(new StringTextComponent(
                    TextFormatting.RED + "You are already registered!"), player.func_110124_au());
            return false;
        }
        int maxPlayers = JalverixPieceConfig.COMMON.colosseumMaxPlayers.get();
        // Capacity is checked before the fee so a full tournament charges nobody; with a maximum
        // of 8 the ninth player is refused.
        if (participants.size() >= maxPlayers) {
            player.func_145747_a(new StringTextComponent(
                    TextFormatting.RED + "Tournament is full! (" + maxPlayers + " players max)"), player.func_110124_au());
            return false;
        }

        int fee = JalverixPieceConfig.COMMON.colosseumEntryFee.get();
        // A fee of zero or less skips the stats lookup entirely, so players without the capability
        // can still register.
        if (fee > 0) {
            IEntityStats stats = EntityStatsCapability.get(player);
            if (stats == null || stats.getBelly() < fee) {
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.RED + "You need " + fee + " Belly to enter!"), player.func_110124_au());
                return false;
            }
            // The fee is taken before the participant is stored; refundAll later pays back the fee
            // read again from config.
            stats.alterBelly(-fee, StatChangeSource.COMMAND);
        }

        // Built from the player at registration; the location snapshot is refreshed by
        // updateSnapshot just before the arena teleport.
        ColosseumParticipant participant = new ColosseumParticipant(player);
        participants.put(player.func_110124_au(), participant);

        broadcastAll(new StringTextComponent(
                TextFormatting.WHITE + player.func_200200_C_().getString()
                + TextFormatting.YELLOW + " has entered the Colosseum! "
                + TextFormatting.GRAY + "(" + participants.size() + " registered)"));
        return true;
    }

    private void closeRegistration() {
        // Fewer than two registrants cannot form a match; fees are refunded and EVENT_OVER ends
        // the event after 20 ticks, while restoreAllParticipants in end returns early because no
        // one was moved.
        if (participants.size() < 2) {
            broadcastAll(new StringTextComponent(
                    TextFormatting.RED + "Not enough participants! Tournament cancelled. Fees refunded."));
            refundAll();
            phase = Phase.EVENT_OVER;
            phaseTimer = 20;
            return;
        }

        // build bracket
        bracket.clear();
        bracket.addAll(participants.keySet());
        // Shuffling randomises first-round pairings, which would otherwise follow the
        // LinkedHashMap's registration order.
        Collections.shuffle(bracket);
        // Rounds of a single-elimination bracket, log base 2 rounded up: 5 fighters give log2(5) ≈
        // 2.32, so 3.
        totalRounds = (int) Math.ceil(Math.log(bracket.size()) / Math.log(2));

        broadcastAll(new StringTextComponent(
                TextFormatting.GOLD + "" + TextFormatting.BOLD + "BRACKET SET"));
        broadcastAll(new StringTextComponent(
                TextFormatting.WHITE + "Fighters: " + TextFormatting.YELLOW + participants.size()
                + TextFormatting.WHITE + " | Rounds: " + TextFormatting.YELLOW + totalRounds));

        // set up first round
        currentRoundFighters.clear();
        currentRoundFighters.addAll(bracket);
        // The announcement reads currentRoundFighters, so the list must be filled first.
        announceRoundMatchups(1);

        // teleport all participants to the arena (spectator mode)
        teleportAllToArena();

        // Counters start fresh and nextRoundAdvancers is emptied so nothing from an earlier event
        // carries into round 1.
        currentRound = 1;
        currentMatchIndex = 0;
        nextRoundAdvancers.clear();
        phase = Phase.BRACKET_ANNOUNCED;
        phaseTimer = BRACKET_ANNOUNCE_TICKS;
    }

    // ---- match flow ----

    private void startNextMatch() {
        // check if current round is complete
        int matchesThisRound = currentRoundFighters.size() / 2;
        // Integer division drops the odd fighter: with 5 fighters two matches are played, and
        // index 2 triggers the end-of-round handling.
        if (currentMatchIndex >= matchesThisRound) {
            // handle odd fighter (bye)
            if (currentRoundFighters.size() % 2 == 1) {
                // The bye is added after all match winners of the round, so it sits last in the
                // advancer list until the shuffle.
                UUID byePlayer = currentRoundFighters.get(currentRoundFighters.size() - 1);
                nextRoundAdvancers.add(byePlayer);
                broadcastAll(new StringTextComponent(
                        TextFormatting.YELLOW + getParticipantName(byePlayer)
                        + TextFormatting.WHITE + " advances with a bye!"));
            }

            // check if tournament is over
            if (nextRoundAdvancers.size() <= 1) {
                // Trace with 5 fighters: round 1 yields two winners plus a bye (3), round 2 one
                // winner plus a bye (2), round 3 one winner, and that single advancer is declared
                // champion here.
                if (nextRoundAdvancers.size() == 1) {
                    declareWinner(nextRoundAdvancers.get(0));
                } else {
                    // edge case: everyone eliminated
                    broadcastAll(new StringTextComponent(
                            TextFormatting.RED + "No winner could be determined!"));
                    restoreAllParticipants();
                    // Zero advancers arise when every match of the round was skipped for double
                    // disconnects; participants are restored and the event ends after 20 ticks.
                    phase = Phase.EVENT_OVER;
                    phaseTimer = 20;
                }
                return;
            }

            // advance to next round
            currentRound++;
            currentMatchIndex = 0;
            currentRoundFighters.clear();
            currentRoundFighters.addAll(nextRoundAdvancers);
            nextRoundAdvancers.clear();
            // Reshuffled each round, so later pairings and byes are random rather than following
            // match order.
            Collections.shuffle(currentRoundFighters);
            announceRoundMatchups(currentRound);
        }

        // get the two fighters for this match
        int idx = currentMatchIndex * 2;
        // Indices 2i and 2i+1 stay inside the list because currentMatchIndex < size / 2 here; a
        // freshly started round holds at least two entries since more than one advancer remained.
        UUID f1 = currentRoundFighters.get(idx);
        UUID f2 = currentRoundFighters.get(idx + 1);

        // Offline fighters are caught before any setup, so a match with a missing player is
        // settled without a countdown.
        ServerPlayerEntity p1 = getOnlinePlayer(f1);
        ServerPlayerEntity p2 = getOnlinePlayer(f2);

        // handle disconnected fighters
        if (p1 == null && p2 == null) {
            broadcastAll(new StringTextComponent(
                    TextFormatting.GRAY + "Both fighters disconnected. Skipping match."));
            markEliminated(f1);
            markEliminated(f2);
            currentMatchIndex++;
            // Each recursion first increments currentMatchIndex, so it moves at least one match
            // forward; a double disconnect adds no one to nextRoundAdvancers.
            startNextMatch(); // recurse to next match
            return;
        }
        if (p1 == null) {
            broadcastAll(new StringTextComponent(
                    TextFormatting.GRAY + getParticipantName(f1) + " disconnected. "
                    + TextFormatting.YELLOW + getParticipantName(f2) + " advances!"));
            markEliminated(f1);
            // The connected opponent advances without a win being counted, unlike onMatchWon,
            // which calls addWin.
            nextRoundAdvancers.add(f2);
            currentMatchIndex++;
            startNextMatch();
            return;
        }
        if (p2 == null) {
            broadcastAll(new StringTextComponent(
                    TextFormatting.GRAY + getParticipantName(f2) + " disconnected. "
                    + TextFormatting.YELLOW + getParticipantName(f1) + " advances!"));
            markEliminated(f2);
            nextRoundAdvancers.add(f1);
            currentMatchIndex++;
            startNextMatch();
            return;
        }

        // set up the match
        fighter1 = f1;
        fighter2 = f2;
        // Cleared so an elimination reported in an earlier match cannot decide this one, since
        // onMatchWon leaves matchWinner set.
        matchWinner = null;

        // prepare fighters: survival, heal
        prepareFighter(p1);
        // Both fighters leave spectator mode for survival and are fully healed before being moved
        // to their positions.
        prepareFighter(p2);

        // teleport to fight positions
        teleportToFightPositions(p1, p2);

        // The number shown is currentMatchIndex + 1 within the current round, not a count over the
        // whole tournament.
        broadcastAll(new StringTextComponent(
                TextFormatting.WHITE + "Match " + (currentMatchIndex + 1) + TextFormatting.WHITE + ": "
                        + TextFormatting.YELLOW + p1.func_200200_C_().getString()
                        + TextFormatting.WHITE + " vs "
                        + TextFormatting.YELLOW + p2.func_200200_C_().getString()));

        phase = Phase.MATCH_COUNTDOWN;
        phaseTimer = MATCH_COUNTDOWN_TICKS;
    }

    private void tickMatchCountdown() {
        // phaseTimer starts at 100 and drops before this runs, so messages fall on 80, 60, 40 and
        // 20 showing 4, 3, 2 and 1, and FIGHT! follows at 0.
        int seconds = phaseTimer / 20;
        if (phaseTimer == 80 || phaseTimer == 60 || phaseTimer == 40 || phaseTimer == 20) {
            broadcastAll(new StringTextComponent(
                    TextFormatting.RED + "" + TextFormatting.BOLD + "FIGHT IN " + seconds + "..."));
        }
        if (phaseTimer <= 0) {
            broadcastAll(new StringTextComponent(
                    TextFormatting.RED + "" + TextFormatting.BOLD + "FIGHT!"));
            phase = Phase.MATCH_ACTIVE;
            // The same phaseTimer now counts down the 12000-tick match limit.
            phaseTimer = MATCH_TIMEOUT_TICKS;
        }
    }

    private void tickMatchActive() {
        // Disconnects are checked first, then a reported elimination, then the timeout, so a
        // fighter who is offline loses even if an elimination of the other fighter was reported.
        ServerPlayerEntity p1 = getOnlinePlayer(fighter1);
        ServerPlayerEntity p2 = getOnlinePlayer(fighter2);

        // check for disconnections
        if (p1 == null && p2 == null) {
            broadcastAll(new StringTextComponent(
                    TextFormatting.GRAY + "Both fighters disconnected!"));
            // With both gone nobody advances and no win is counted; the match index still moves on
            // so the next startNextMatch takes the following pair.
            markEliminated(fighter1);
            markEliminated(fighter2);
            currentMatchIndex++;
            phase = Phase.MATCH_ENDED;
            phaseTimer = MATCH_END_TICKS;
            return;
        }
        if (p1 == null) {
            broadcastAll(new StringTextComponent(
                    TextFormatting.GRAY + getParticipantName(fighter1) + " disconnected!"));
            onMatchWon(fighter2);
            return;
        }
        if (p2 == null) {
            broadcastAll(new StringTextComponent(
                    TextFormatting.GRAY + getParticipantName(fighter2) + " disconnected!"));
            onMatchWon(fighter1);
            return;
        }

        // check if someone set a winner via reportElimination
        if (matchWinner != null) {
            // The reported result is applied on the tick loop, after both fighters' online state
            // has been checked.
            onMatchWon(matchWinner);
            return;
        }

        // timeout: compare remaining health
        if (phaseTimer <= 0) {
            broadcastAll(new StringTextComponent(
                    TextFormatting.GRAY + "Match timed out! Determining winner by health..."));
            // Compares the ratio of func_110143_aJ to func_110138_aP for each fighter, and a tie
            // goes to fighter1; e.g. 10/20 = 0.5 against 15/40 = 0.375 picks fighter1.
            float hp1 = p1.func_110143_aJ() / p1.func_110138_aP();
            float hp2 = p2.func_110143_aJ() / p2.func_110138_aP();
            onMatchWon(hp1 >= hp2 ? fighter1 : fighter2);
        }
    }

    /**
     * Reports that a player was eliminated. If the loser is one of the
     * current fighters, set the winner so the next tickMatchActive picks it up.
     */
    public void reportElimination(UUID loserUUID) {
        // Reports outside MATCH_ACTIVE are ignored, as is a UUID that matches neither fighter.
        if (phase != Phase.MATCH_ACTIVE) return;
        if (loserUUID.equals(fighter1)) {
            matchWinner = fighter2;
        } else if (loserUUID.equals(fighter2)) {
            matchWinner = fighter1;
        }
    }

    private void onMatchWon(UUID winnerUUID) {
        // Any UUID other than fighter1 is treated as fighter2's side, so callers must pass one of
        // the two current fighters.
        UUID loserUUID = winnerUUID.equals(fighter1) ? fighter2 : fighter1;
        String winnerName = getParticipantName(winnerUUID);
        String loserName = getParticipantName(loserUUID);

        ColosseumParticipant winnerData = participants.get(winnerUUID);
        ColosseumParticipant loserData = participants.get(loserUUID);
        if (winnerData != null) winnerData.addWin();
        if (loserData != null) loserData.setEliminated(true);

        // Winners are appended in match order; startNextMatch reads this list once the round's
        // matches run out.
        nextRoundAdvancers.add(winnerUUID);
        currentMatchIndex++;

        broadcastAll(new StringTextComponent(
                TextFormatting.GREEN + winnerName + TextFormatting.WHITE + " defeats "
                + TextFormatting.RED + loserName + TextFormatting.WHITE + "!"));

        // heal and restore both fighters
        ServerPlayerEntity winner = getOnlinePlayer(winnerUUID);
        ServerPlayerEntity loser = getOnlinePlayer(loserUUID);
        if (winner != null) healAndRestore(winner);
        if (loser != null) {
            // The loser is healed, then put in spectator mode and stays in the arena; only
            // restoreAllParticipants returns them.
            healAndRestore(loser);
            loser.func_71033_a(GameType.SPECTATOR);
        }

        phase = Phase.MATCH_ENDED;
        phaseTimer = MATCH_END_TICKS;
    }

    /**
     * Only inserts the BETWEEN_ROUNDS pause; the bracket moves on in startNextMatch when it ends,
     * so MATCH_ENDED (3 s) plus this pause (10 s) put 13 s between a result and the next pairing.
     */
    private void advanceBracket() {
        phase = Phase.BETWEEN_ROUNDS;
        phaseTimer = BETWEEN_ROUNDS_TICKS;
        broadcastAll(new StringTextComponent(
                TextFormatting.GRAY + "Next match in 10 seconds..."));
    }

    private void declareWinner(UUID winnerUUID) {
        String winnerName = getParticipantName(winnerUUID);
        // Empty messages frame the champion announcement in chat.
        broadcastAll(new StringTextComponent(""));
        broadcastAll(new StringTextComponent(
                TextFormatting.GOLD + "" + TextFormatting.BOLD + "COLOSSEUM CHAMPION"));
        broadcastAll(new StringTextComponent(
                TextFormatting.YELLOW + "" + TextFormatting.BOLD + winnerName
                + TextFormatting.WHITE + " has won the tournament!"));
        broadcastAll(new StringTextComponent(""));

        // give prize
        ServerPlayerEntity winner = getOnlinePlayer(winnerUUID);
        // The prize is given only if the champion is online at this moment and the configured item
        // id parses and is registered.
        if (winner != null) {
            String prizeItemId = JalverixPieceConfig.COMMON.colosseumPrizeItem.get();
            ResourceLocation prizeRL = ResourceLocation.func_208304_a(prizeItemId);
            Item prizeItem = prizeRL != null ? ForgeRegistries.ITEMS.getValue(prizeRL) : null;
            if (prizeItem != null) {
                ItemStack prizeStack = new ItemStack(prizeItem);
                winner.func_145747_a(new StringTextComponent(
                        TextFormatting.GREEN + "You received: " + TextFormatting.GOLD
                        + prizeStack.func_200301_q().getString()), winner.func_110124_au());
                // When adding to the inventory reports failure, the stack goes through the second
                // call instead.
                if (!winner.field_71071_by.func_70441_a(prizeStack)) {
                    winner.func_71019_a(prizeStack, false);
                }
            }
        }

        // restore all participants
        restoreAllParticipants();

        // After 60 ticks tick() calls end(COMPLETED), whose restoreAllParticipants skips anyone
        // already restored here through isRestored.
        phase = Phase.EVENT_OVER;
        phaseTimer = 60; // 3s before ending
    }

    // ---- fighter / player management ----

    private void prepareFighter(ServerPlayerEntity player) {
        // Switching to survival undoes the spectator mode set by teleportAllToArena or by an
        // earlier loss.
        player.func_71033_a(GameType.SURVIVAL);
        healAndRestore(player);
    }

    // ---- arena centring ----

    private double arenaCenterX() {
        // Midpoint of the two configured fight positions, e.g. P1X = 0 and P2X = 21 give 10.5; Y
        // and Z are averaged the same way.
        return (JalverixPieceConfig.COMMON.colosseumArenaP1X.get()
                + JalverixPieceConfig.COMMON.colosseumArenaP2X.get()) / 2.0;
    }

    private double arenaCenterY() {
        return (JalverixPieceConfig.COMMON.colosseumArenaP1Y.get()
                + JalverixPieceConfig.COMMON.colosseumArenaP2Y.get()) / 2.0;
    }

    private double arenaCenterZ() {
        return (JalverixPieceConfig.COMMON.colosseumArenaP1Z.get()
                + JalverixPieceConfig.COMMON.colosseumArenaP2Z.get()) / 2.0;
    }

    private void teleportAllToArena() {
        double cx = arenaCenterX();
        double cy = arenaCenterY();
        double cz = arenaCenterZ();

        // Save original positions before teleporting so participants can be
        // restored later, including when they log back in.
        ColosseumRestoreData restoreData = ColosseumRestoreData.get(server);
        for (Map.Entry<UUID, ColosseumParticipant> entry : participants.entrySet()) {
            // Offline participants are neither snapshotted nor moved here; handleLogin writes
            // their entry if they log in during the tournament.
            ServerPlayerEntity player = getOnlinePlayer(entry.getKey());
            if (player != null) {
                entry.getValue().updateSnapshot(player);
                // The entry is written before the teleport, so it holds the snapshot taken at the
                // player's pre-arena location.
                restoreData.put(entry.getKey(), entry.getValue().writeRestoreNBT());
                player.func_200619_a(world, cx, cy, cz, player.field_70177_z, player.field_70125_A);
                player.func_71033_a(GameType.SPECTATOR);
            }
        }
        // Set even when no participant was online, so restoreAllParticipants and handleLogin treat
        // the tournament as moved from here on.
        playersMovedToArena = true;
    }

    private void teleportToFightPositions(ServerPlayerEntity p1, ServerPlayerEntity p2) {
        // The + 0.5 on X and Z places each fighter at the centre of the configured block; Y is
        // used as configured.
        p1.func_200619_a(world,
                JalverixPieceConfig.COMMON.colosseumArenaP1X.get() + 0.5,
                JalverixPieceConfig.COMMON.colosseumArenaP1Y.get(),
                JalverixPieceConfig.COMMON.colosseumArenaP1Z.get() + 0.5,
                p1.field_70177_z,
                p1.field_70125_A);
        p2.func_200619_a(world,
                JalverixPieceConfig.COMMON.colosseumArenaP2X.get() + 0.5,
                JalverixPieceConfig.COMMON.colosseumArenaP2Y.get(),
                JalverixPieceConfig.COMMON.colosseumArenaP2Z.get() + 0.5,
                p2.field_70177_z,
                p2.field_70125_A);
    }

    // ---- arena boundary enforcement ----

    /**
     * Keeps participants within ARENA_LEASH_RADIUS blocks of the arena centre.
     *
     * - Participants outside the radius or in another dimension are handled as below.
     * - Active fighters are sent back to their assigned fight position with a warning.
     * - Participants in spectator mode are sent back above the arena centre.
     */
    private void enforceArenaLeash() {
        double cx = arenaCenterX();
        double cy = arenaCenterY();
        double cz = arenaCenterZ();
        // Compared as squared distance, so a 50-block radius becomes 2500 and no square root is
        // needed.
        double radiusSq = ARENA_LEASH_RADIUS * (double) ARENA_LEASH_RADIUS;

        for (UUID uuid : participants.keySet()) {
            ServerPlayerEntity player = getOnlinePlayer(uuid);
            if (player == null) continue;

            // Players in a different dimension than the arena get snapped back immediately.
            boolean wrongDimension = player.field_70170_p != world;

            // Distance is only measured in the arena's world; a player in another world counts as
            // out of bounds regardless.
            boolean tooFar = !wrongDimension && player.func_70092_e(cx, cy, cz) > radiusSq;
            if (!wrongDimension && !tooFar) continue;

            // Participants who are neither active fighters nor in spectator mode are left where
            // they are.
            if (isActiveFighter(uuid)) {
                if (uuid.equals(fighter1)) {
                    player.func_200619_a(world,
                            JalverixPieceConfig.COMMON.colosseumArenaP1X.get() + 0.5,
                            JalverixPieceConfig.COMMON.colosseumArenaP1Y.get(),
                            JalverixPieceConfig.COMMON.colosseumArenaP1Z.get() + 0.5,
                            player.field_70177_z, player.field_70125_A);
                } else {
                    player.func_200619_a(world,
                            JalverixPieceConfig.COMMON.colosseumArenaP2X.get() + 0.5,
                            JalverixPieceConfig.COMMON.colosseumArenaP2Y.get(),
                            JalverixPieceConfig.COMMON.colosseumArenaP2Z.get() + 0.5,
                            player.field_70177_z, player.field_70125_A);
                }
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.RED + "You cannot leave the arena during your match!"),
                        player.func_110124_au());
            } else if (player.field_71134_c.func_73081_b() == GameType.SPECTATOR) {
                // spectating participants are returned above the arena centre
                player.func_200619_a(world, cx, cy + 5, cz, player.field_70177_z, player.field_70125_A);
            }
        }
    }

    // ---- restoration ----

    /** Whether participants have been teleported to the arena and need restoring. */
    private boolean playersMovedToArena = false;

    /**
     * Returns early until teleportAllToArena has run; each online participant is restored once,
     * guarded by isRestored, and loses their save-data entry, while offline ones keep theirs.
     */
    private void restoreAllParticipants() {
        if (!playersMovedToArena) return;
        ColosseumRestoreData restoreData = ColosseumRestoreData.get(server);
        for (Map.Entry<UUID, ColosseumParticipant> entry : participants.entrySet()) {
            ColosseumParticipant data = entry.getValue();
            if (data.isRestored()) continue; // already restored
            ServerPlayerEntity player = getOnlinePlayer(entry.getKey());
            if (player != null) {
                // restore runs before healAndRestore, so the heal applies after the player is back
                // at the saved location.
                data.restore(player, server);
                healAndRestore(player);
                // Remove the save-data entry now that we restored them
                restoreData.remove(entry.getKey());
            }
            // offline players will be restored via handleLogin when they reconnect
        }
    }

    /**
     * Pays the fee currently in config to each online participant with stats; offline participants
     * are not refunded here.
     */
    private void refundAll() {
        int fee = JalverixPieceConfig.COMMON.colosseumEntryFee.get();
        if (fee <= 0) return;
        for (UUID uuid : participants.keySet()) {
            ServerPlayerEntity player = getOnlinePlayer(uuid);
            if (player != null) {
                IEntityStats stats = EntityStatsCapability.get(player);
                if (stats != null) {
                    stats.alterBelly(fee, StatChangeSource.COMMAND);
                    player.func_145747_a(new StringTextComponent(
                            TextFormatting.GREEN + "Entry fee refunded: " + fee + " Belly"), player.func_110124_au());
                }
            }
        }
    }

    // ---- bracket helpers ----

    private void announceRoundMatchups(int round) {
        broadcastAll(new StringTextComponent(
                TextFormatting.GOLD + "" + TextFormatting.BOLD + "ROUND " + round));
        // Pairs are listed in the same 2i and 2i+1 order startNextMatch uses, so announced and
        // played matchups agree.
        for (int i = 0; i < currentRoundFighters.size() / 2; i++) {
            UUID a = currentRoundFighters.get(i * 2);
            UUID b = currentRoundFighters.get(i * 2 + 1);
            broadcastAll(new StringTextComponent(
                    TextFormatting.WHITE + "  " + (i + 1) + ". "
                    + TextFormatting.YELLOW + getParticipantName(a)
                    + TextFormatting.GRAY + " vs "
                    + TextFormatting.YELLOW + getParticipantName(b)));
        }
        if (currentRoundFighters.size() % 2 == 1) {
            UUID bye = currentRoundFighters.get(currentRoundFighters.size() - 1);
            broadcastAll(new StringTextComponent(
                    TextFormatting.GRAY + "  Bye: " + TextFormatting.YELLOW + getParticipantName(bye)));
        }
    }

    /**
     * Unknown UUIDs are ignored; elimination only flags the participant and keeps them in the map.
     */
    private void markEliminated(UUID uuid) {
        ColosseumParticipant p = participants.get(uuid);
        if (p != null) p.setEliminated(true);
    }

    private String getParticipantName(UUID uuid) {
        ColosseumParticipant p = participants.get(uuid);
        // Uses the name stored at registration, so it works for offline players, and falls back to
        // "Unknown" for UUIDs not in the map.
        return p != null ? p.getPlayerName() : "Unknown";
    }

    @Nullable
    private ServerPlayerEntity getOnlinePlayer(UUID uuid) {
        // Returns null while server is unset, which every caller handles as an offline player.
        if (server == null) return null;
        return server.func_184103_al().func_177451_a(uuid);
    }

    private void broadcastAll(ITextComponent message) {
        // Messages are dropped while server is unset; afterwards each player from func_181057_v
        // receives the same component.
        if (server == null) return;
        for (ServerPlayerEntity player : server.func_184103_al().func_181057_v()) {
            player.func_145747_a(message, player.func_110124_au());
        }
    }

    // ---- status / query ----

    public boolean isInColosseum(UUID uuid) {
        return participants.containsKey(uuid);
    }

    public boolean isActiveFighter(UUID uuid) {
        // True only in MATCH_ACTIVE; fighters of a finished match or of a countdown do not count.
        return phase == Phase.MATCH_ACTIVE && (uuid.equals(fighter1) || uuid.equals(fighter2));
    }

    public Phase getPhase() {
        return phase;
    }

    public BlockPos getArenaCenter() {
        // Built from the same midpoint as arenaCenterX, arenaCenterY and arenaCenterZ, converted
        // to block coordinates.
        return new BlockPos(arenaCenterX(), arenaCenterY(), arenaCenterZ());
    }

    // ---- end ----

    @Override
    public void end(EventEndReason reason) {
        // The active check makes a second call after the event stopped return at once.
        if (!this.active) return;

        // Only ADMIN_CANCEL refunds; other reasons just restore participants and clear state.
        if (reason == EventEndReason.ADMIN_CANCEL) {
            refundAll();
            broadcastAll(new StringTextComponent(
                    TextFormatting.RED + "Colosseum tournament has been cancelled!"));
        }

        restoreAllParticipants();
        this.active = false;
        participants.clear();
        bracket.clear();
        // Cleared before the manager is notified, so getActive returns null from then on.
        activeInstance = null;

        WorldEventManager.getInstance().onEventEnded(this, reason);
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public ServerWorld getWorld() {
        return world;
    }

    @Override
    public BlockPos getPosition() {
        return position;
    }
}
