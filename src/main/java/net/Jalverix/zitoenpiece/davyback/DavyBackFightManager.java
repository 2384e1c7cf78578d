/*
 * Runs at most one crew-versus-crew contest at a time on the server, from a captain's challenge
 * through three randomly drawn mini-games to the winner claiming a member of the losing crew.
 * issueChallenge and acceptChallenge move the shared state out of IDLE. After that, an outside
 * caller must invoke tick every server tick, and checkChallengeTimeout while a challenge is still
 * pending. tick drives a phase machine with a countdown timer, and the command-facing
 * selectFighter and claimMember act only in their matching phase. All state lives in the one
 * singleton: the participant roster, the per-round fighter lists, the win counts and the active
 * IDavyBackGame, which is created, ticked and cleaned up here. Arena and ring limits, ability
 * locks and healing apply to online players looked up by UUID on each use, and clearState returns
 * everything to IDLE when the fight ends or is cancelled.
 */
package net.Jalverix.zitoenpiece.davyback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.Jalverix.zitoenpiece.davyback.games.BrawlGame;
import net.Jalverix.zitoenpiece.davyback.games.DodgeballGame;
import net.Jalverix.zitoenpiece.davyback.games.HotPotatoGame;
import net.Jalverix.zitoenpiece.davyback.games.IDavyBackGame;
import net.Jalverix.zitoenpiece.davyback.games.KingOfTheHillGame;
import net.Jalverix.zitoenpiece.davyback.games.RaceGame;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiAuraAbility;
import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

/**
 * SERVER-SIDE ONLY: Singleton manager for Davy Back Fight sessions.
 * Enforces arena boundaries, abilities, and healing during fight lifecycle.
 */
public class DavyBackFightManager
{
    /**
     * Created eagerly when the class loads; with the private constructor, this is the only
     * instance, and every caller shares its state through getInstance.
     */
    private static final DavyBackFightManager INSTANCE = new DavyBackFightManager();

    /**
     * Compared against differences of System.currentTimeMillis, so the window to accept is 60
     * seconds of wall-clock time whatever the server's tick rate.
     */
    private static final long CHALLENGE_TIMEOUT_MS = 60_000;
    /**
     * Used as a horizontal radius: enforceBoundary compares the squared x/z distance from the
     * arena center against 50 × 50 = 2500, so height is ignored. The same value is passed to every
     * game's setup.
     */
    private static final int ARENA_RADIUS = 50; // 100×100 area (50 block radius from center)
    /**
     * Half-width of the box grown around the arena center when buildRosters looks for crew
     * members; unlike the arena check, this box limits vertical distance too.
     */
    private static final int ROSTER_SCAN_RADIUS = 30;
    private static final int BOUNDARY_CHECK_INTERVAL = 40;
    /**
     * tick calls enforceBoundary only when tickCounter is a multiple of this value. Because
     * tickCounter starts at 0 and is incremented first, the first check lands on the tenth ticked
     * call after acceptance.
     */
    private static final int RING_CHECK_INTERVAL = 10; // check ring boundary every 10 ticks (0.5s)

    // Timing constants (ticks, 20 ticks = 1 second)
    private static final int GAME_REVEAL_TICKS = 5 * 20;
    /**
     * promptFighterSelection's message spells out "30 seconds" as text, so changing this value
     * leaves that message out of step.
     */
    private static final int FIGHTER_SELECT_TICKS = 30 * 20;
    /**
     * tickGameCountdown only announces at timer values 80, 60, 40 and 20, so this value of 100
     * produces the sequence 4, 3, 2, 1 before the game starts.
     */
    private static final int GAME_COUNTDOWN_TICKS = 5 * 20;
    /**
     * Short pause after a finished or skipped round, before the between-rounds wait begins.
     */
    private static final int GAME_END_TICKS = 3 * 20;
    /**
     * advanceToNextRound's broadcast says "10 seconds" as text, matching these 200 ticks.
     */
    private static final int BETWEEN_ROUNDS_TICKS = 10 * 20;
    /**
     * Time the winning captain has to use claimMember before autoSelectMember picks at random.
     */
    private static final int MEMBER_SELECT_TICKS = 30 * 20;

    // Roster — all participants from both crews
    private final Map<UUID, DavyBackParticipant> allParticipants = new LinkedHashMap<>();

    // State
    private Phase phase = Phase.IDLE;
    /**
     * Decremented once per call to tick before the phase switch; each phase compares it against
     * zero to decide when to move on.
     */
    private int phaseTimer = 0;
    /**
     * Leader of team 1 for the whole fight; selectFighter and the win logic map team 1 to this
     * captain.
     */
    private UUID challengerCaptainUUID = null;
    /**
     * Leader of team 2, the captain who was challenged.
     */
    private UUID targetCaptainUUID = null;
    /**
     * Wall-clock milliseconds when the challenge was issued; zero whenever no challenge is stored.
     */
    private long challengeTime = 0;
    /**
     * Null whenever no fight is running; enforceBoundary uses that null as its signal to do
     * nothing.
     */
    private BlockPos arenaCenter = null;
    /**
     * Taken from the challenger at acceptance and passed to every game, cleanup and world-data
     * lookup until clearState nulls it.
     */
    private ServerWorld world = null;
    private String team1CrewName = "";
    private String team2CrewName = "";

    // Multi-round
    private DavyBackGameType[] roundGames = new DavyBackGameType[3];
    /**
     * Indexes roundGames. It reaches 3 after the final round, which getCurrentGameType treats as
     * having no current game.
     */
    private int currentRound = 0; // 0, 1, 2 for rounds 1, 2, 3
    private int team1Wins = 0;
    private int team2Wins = 0;
    /**
     * Non-null only from startGame until onRoundComplete or a cancellation cleans it up.
     */
    private IDavyBackGame activeGame = null;

    // Fighter selection
    private final List<UUID> currentRoundTeam1Fighters = new ArrayList<>();
    /**
     * Holds UUIDs rather than entities, so each use looks the player up again and offline fighters
     * simply resolve to null.
     */
    private final List<UUID> currentRoundTeam2Fighters = new ArrayList<>();
    /**
     * Set once a team's pick quota is met or filled automatically; while true, that captain's
     * further selectFighter calls are refused.
     */
    private boolean team1FightersSelected = false;
    private boolean team2FightersSelected = false;

    // Tick counter for boundary checks
    private int tickCounter = 0;

    /**
     * Private so that only INSTANCE can exist.
     */
    private DavyBackFightManager() {}

    public static DavyBackFightManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * Issue a Davy Back Fight challenge.
     */
    public boolean issueChallenge(ServerPlayerEntity challenger, ServerPlayerEntity target)
    {
        // Only one fight may exist server-wide, so any phase other than IDLE, including a
        // challenge still awaiting an answer, blocks a new one.
        if (this.phase != Phase.IDLE)
        {
            challenger.func_145747_a(
                    new StringTextComponent(TextFormatting.RED + "A Davy Back Fight is already in progress!"),
                    challenger.func_110124_au());
            return false;
        }

        // validateCaptains returns null on success or the message to show; no state is touched
        // until every check passes.
        String error = validateCaptains(challenger, target);
        if (error != null)
        {
            challenger.func_145747_a(
                    new StringTextComponent(TextFormatting.RED + error),
                    challenger.func_110124_au());
            return false;
        }

        // acceptChallenge later matches these two UUIDs and this time exactly. tick does nothing
        // in CHALLENGE_PENDING, so expiry relies on acceptChallenge or checkChallengeTimeout.
        this.challengerCaptainUUID = challenger.func_110124_au();
        this.targetCaptainUUID = target.func_110124_au();
        this.challengeTime = System.currentTimeMillis();
        this.phase = Phase.CHALLENGE_PENDING;

        String challengerName = challenger.func_200200_C_().getString();

        challenger.func_145747_a(
                new StringTextComponent(TextFormatting.GOLD + "You have challenged "
                        + target.func_200200_C_().getString()
                        + " to a Davy Back Fight! Waiting for them to respond with their coin..."),
                challenger.func_110124_au());

        target.func_145747_a(
                new StringTextComponent(TextFormatting.GOLD + "" + TextFormatting.BOLD
                        + challengerName + TextFormatting.GOLD
                        + " has challenged your crew to a Davy Back Fight!\n"
                        + TextFormatting.WHITE + "Right-click them with a "
                        + TextFormatting.YELLOW + "Davy Back Coin"
                        + TextFormatting.WHITE + " within 60 seconds to accept!"),
                target.func_110124_au());

        return true;
    }

    /**
     * Get the current ring radius if the active game has a ring, or -1 if no ring.
     */
    public int getCurrentRingRadius()
    {
        // Returns -1 whenever getCurrentGameType is null, which includes after the third round,
        // when currentRound is 3, and after clearState has emptied roundGames. Unlike
        // enforceBoundary, it does not consider the phase.
        DavyBackGameType g = getCurrentGameType();
        return (g != null && g.hasRing()) ? g.getRingRadius() : -1;
    }

    /**
     * Check if a player is an active fighter in the current round.
     */
    public boolean isCurrentRoundFighter(UUID uuid)
    {
        // Checks only the round lists, whatever the phase, so this is already true during
        // GAME_COUNTDOWN, when the ring starts being enforced. isActiveFighter also requires
        // GAME_ACTIVE.
        return this.currentRoundTeam1Fighters.contains(uuid) || this.currentRoundTeam2Fighters.contains(uuid);
    }

    /**
     * Accept a Davy Back Fight challenge — locks rosters and starts the rounds.
     */
    public boolean acceptChallenge(ServerPlayerEntity accepter, ServerPlayerEntity challenger)
    {
        // Together these checks require the pending challenge to belong to exactly this pair, in
        // this direction: the accepter must be the challenged captain and the other player the
        // challenger.
        if (this.phase != Phase.CHALLENGE_PENDING) return false;
        if (!accepter.func_110124_au().equals(this.targetCaptainUUID)) return false;
        if (!challenger.func_110124_au().equals(this.challengerCaptainUUID)) return false;

        // Expiry is checked again here because tick never expires a pending challenge; a late
        // accept resets the manager to IDLE so a new challenge can be issued.
        if (System.currentTimeMillis() - this.challengeTime > CHALLENGE_TIMEOUT_MS)
        {
            accepter.func_145747_a(
                    new StringTextComponent(TextFormatting.RED + "The challenge has expired!"),
                    accepter.func_110124_au());
            this.clearState();
            return false;
        }

        // The arena center is the midpoint of the two captains' positions, converted to a block
        // position. For example, x values 10.7 and 13.2 average to 11.95, which becomes block x
        // 11.
        this.arenaCenter = new BlockPos(
                (challenger.func_226277_ct_() + accepter.func_226277_ct_()) / 2.0,
                (challenger.func_226278_cu_() + accepter.func_226278_cu_()) / 2.0,
                (challenger.func_226281_cx_() + accepter.func_226281_cx_()) / 2.0);
        // The challenger's world is used for the whole fight: the roster scan, every game, cleanup
        // and crew-data lookups all receive it.
        this.world = (ServerWorld) challenger.field_70170_p;

        // buildRosters needs arenaCenter and world set just above, because it scans around that
        // center in that world. On failure it has already messaged the captains, so only the reset
        // is left.
        if (!this.buildRosters(challenger, accepter))
        {
            this.clearState();
            return false;
        }

        // Roll game types for 3 rounds
        this.rollGameTypes();

        // Sent after the roster is built, since broadcastToParticipants only reaches players in
        // allParticipants.
        this.broadcastToParticipants(new StringTextComponent(TextFormatting.GOLD + ""
                + TextFormatting.BOLD + "THE DAVY BACK FIGHT HAS BEGUN!\n"
                + TextFormatting.YELLOW + this.team1CrewName + TextFormatting.WHITE + " vs "
                + TextFormatting.YELLOW + this.team2CrewName + "\n"
                + TextFormatting.GRAY + "Best of 3 — Stay within " + ARENA_RADIUS + " blocks!"));

        // announceRoundGame reads roundGames[currentRound], so currentRound must be reset to 0
        // before the call below. The reveal timer then counts down in tick.
        this.phase = Phase.GAME_REVEAL;
        this.phaseTimer = GAME_REVEAL_TICKS;
        this.currentRound = 0;
        this.team1Wins = 0;
        this.team2Wins = 0;

        this.announceRoundGame();
        return true;
    }

    /**
     * Must be polled by the caller while a challenge is pending, because tick returns at once in
     * CHALLENGE_PENDING. Each captain is messaged only if still online, and clearState then frees
     * the manager for a new challenge.
     */
    public void checkChallengeTimeout()
    {
        if (this.phase == Phase.CHALLENGE_PENDING)
        {
            if (System.currentTimeMillis() - this.challengeTime > CHALLENGE_TIMEOUT_MS)
            {
                ServerPlayerEntity challenger = this.getOnlinePlayer(this.challengerCaptainUUID);
                ServerPlayerEntity target = this.getOnlinePlayer(this.targetCaptainUUID);

                if (challenger != null)
                {
                    challenger.func_145747_a(
                            new StringTextComponent(TextFormatting.RED + "Your Davy Back Fight challenge has expired."),
                            challenger.func_110124_au());
                }
                if (target != null)
                {
                    target.func_145747_a(
                            new StringTextComponent(TextFormatting.GRAY + "The Davy Back Fight challenge has expired."),
                            target.func_110124_au());
                }

                this.clearState();
            }
        }
    }

    /**
     * Main tick method — called every server tick.
     */
    public void tick()
    {
        // Before acceptance there is no timer work and no boundary enforcement; everything below
        // applies from GAME_REVEAL onward.
        if (this.phase == Phase.IDLE || this.phase == Phase.CHALLENGE_PENDING) return;

        // The timer drops before the switch, so a phase given N ticks reaches zero on the Nth call
        // after it was set. A phase entered inside the switch gets its full count starting from
        // the next call.
        this.tickCounter++;
        this.phaseTimer--;

        switch (this.phase)
        {
            case GAME_REVEAL:
                if (this.phaseTimer <= 0)
                {
                    // Check if this game type is captains-only
                    DavyBackGameType gameType = this.roundGames[this.currentRound];
                    // Captain-only games skip FIGHTER_SELECTION entirely: both captains are placed
                    // in the round lists and the countdown starts on this same tick.
                    if (gameType.isCaptainOnly())
                    {
                        // Auto-select captains
                        this.autoSelectCaptainFighters();
                        this.startGameCountdown();
                    }
                    else
                    {
                        // Both selection flags are cleared here because a previous round left them
                        // true.
                        this.phase = Phase.FIGHTER_SELECTION;
                        this.phaseTimer = FIGHTER_SELECT_TICKS;
                        // onRoundComplete, or startGame for a skipped round, already emptied the
                        // fighter lists; only the flags need resetting here.
                        this.team1FightersSelected = false;
                        this.team2FightersSelected = false;
                        this.promptFighterSelection();
                    }
                }
                break;

            case FIGHTER_SELECTION:
                // The round starts as soon as selectFighter has set both flags, without waiting
                // out the 30 seconds. Otherwise, when the timer runs out, the missing picks are
                // filled at random.
                if (this.team1FightersSelected && this.team2FightersSelected)
                {
                    this.startGameCountdown();
                }
                else if (this.phaseTimer <= 0)
                {
                    // Auto-select for crews that didn't pick in time
                    this.autoSelectRemainingFighters();
                    this.startGameCountdown();
                }
                break;

            case GAME_COUNTDOWN:
                // The countdown method reads phaseTimer after this tick's decrement, which is what
                // its exact value checks rely on.
                this.tickGameCountdown();
                break;

            case GAME_ACTIVE:
                // Also runs the 10-minute cap, since startGame set phaseTimer to 12000.
                this.tickActiveGame();
                break;

            case GAME_ENDED:
                // When this pause ends, the round moves to the longer between-rounds wait rather
                // than straight to the next reveal.
                if (this.phaseTimer <= 0)
                {
                    this.advanceToNextRound();
                }
                break;

            case BETWEEN_ROUNDS:
                if (this.phaseTimer <= 0)
                {
                    // The reveal reuses announceRoundGame as round 1 did. currentRound has already
                    // been advanced by onRoundComplete, or was left unchanged if startGame skipped
                    // the round, in which case the same game is announced again.
                    this.announceRoundGame();
                    this.phase = Phase.GAME_REVEAL;
                    this.phaseTimer = GAME_REVEAL_TICKS;
                }
                break;

            case MEMBER_SELECTION:
                if (this.phaseTimer <= 0)
                {
                    // If the winning captain has not claimed in time, a random eligible member is
                    // claimed when possible, and the fight ends either way.
                    this.autoSelectMember();
                    this.endFight();
                }
                break;

            default:
                break;
        }

        // Boundary enforcement
        if (this.tickCounter % RING_CHECK_INTERVAL == 0)
        {
            // This runs after the switch, so it also runs on a tick where the switch ended the
            // fight; by then clearState has nulled arenaCenter and enforceBoundary returns at
            // once.
            this.enforceBoundary();
        }
    }

    /**
     * Announces roundGames[currentRound], so callers must keep currentRound within 0 to 2. The red
     * warning line is added only for games that disable abilities.
     */
    private void announceRoundGame()
    {
        DavyBackGameType gameType = this.roundGames[this.currentRound];
        this.broadcastToParticipants(new StringTextComponent(
                TextFormatting.GOLD + "" + TextFormatting.BOLD + "ROUND " + (this.currentRound + 1) + ": "
                        + gameType.getDisplayName() + "\n"
                        + TextFormatting.WHITE + gameType.getDescription()
                        + (gameType.areAbilitiesAllowed() ? "" : "\n" + TextFormatting.RED + "Abilities DISABLED, M1 knockback only!")));
    }

    /**
     * Sends each online captain the number of fighters to pick, followed by their team's eligible
     * names. An offline captain receives nothing, but the timer still runs and their picks are
     * later filled at random.
     */
    private void promptFighterSelection()
    {
        DavyBackGameType gameType = this.roundGames[this.currentRound];
        int teamSize = getTeamSizeForRound();

        ServerPlayerEntity cap1 = this.getOnlinePlayer(this.challengerCaptainUUID);
        ServerPlayerEntity cap2 = this.getOnlinePlayer(this.targetCaptainUUID);

        // teamSize comes from getTeamSizeForRound, and the plural "s" is added only when more than
        // one fighter is needed.
        String msg = TextFormatting.YELLOW + "Pick " + teamSize + " fighter"
                + (teamSize > 1 ? "s" : "") + " for " + gameType.getDisplayName()
                + "! Use " + TextFormatting.AQUA + "/davyback pick <player>"
                + TextFormatting.YELLOW + " (30 seconds)";

        if (cap1 != null)
        {
            cap1.func_145747_a(new StringTextComponent(msg), cap1.func_110124_au());
            this.sendAvailableRoster(cap1, 1);
        }
        if (cap2 != null)
        {
            cap2.func_145747_a(new StringTextComponent(msg), cap2.func_110124_au());
            this.sendAvailableRoster(cap2, 2);
        }
    }

    /**
     * Lists the team's participants that canFightInRound still allows, comma-separated in roster
     * insertion order. With none eligible, only the "Available: " label is sent.
     */
    private void sendAvailableRoster(ServerPlayerEntity captain, int team)
    {
        List<DavyBackParticipant> available = getAvailableFighters(team);
        StringBuilder sb = new StringBuilder(TextFormatting.GRAY + "Available: ");
        for (int i = 0; i < available.size(); i++)
        {
            if (i > 0) sb.append(", ");
            sb.append(TextFormatting.WHITE).append(available.get(i).getPlayerName());
        }
        captain.func_145747_a(new StringTextComponent(sb.toString()), captain.func_110124_au());
    }

    /**
     * Captain picks a fighter for the current round.
     */
    public boolean selectFighter(ServerPlayerEntity captain, ServerPlayerEntity fighter)
    {
        // Picks are accepted only during FIGHTER_SELECTION, so captain-only rounds, which skip
        // that phase, cannot be changed by command.
        if (this.phase != Phase.FIGHTER_SELECTION)
        {
            captain.func_145747_a(
                    new StringTextComponent(TextFormatting.RED + "Not in fighter selection phase!"),
                    captain.func_110124_au());
            return false;
        }

        int team;
        // The caller's own UUID decides the team: the challenger captain always leads team 1 and
        // the target captain team 2. A captain whose quota is already met is refused before the
        // fighter is examined.
        if (captain.func_110124_au().equals(this.challengerCaptainUUID))
        {
            team = 1;
            if (this.team1FightersSelected)
            {
                captain.func_145747_a(
                        new StringTextComponent(TextFormatting.RED + "You've already selected your fighters!"),
                        captain.func_110124_au());
                return false;
            }
        }
        else if (captain.func_110124_au().equals(this.targetCaptainUUID))
        {
            team = 2;
            if (this.team2FightersSelected)
            {
                captain.func_145747_a(
                        new StringTextComponent(TextFormatting.RED + "You've already selected your fighters!"),
                        captain.func_110124_au());
                return false;
            }
        }
        else
        {
            captain.func_145747_a(
                    new StringTextComponent(TextFormatting.RED + "Only captains can select fighters!"),
                    captain.func_110124_au());
            return false;
        }

        // Validate target player is on same team and hasn't already fought
        DavyBackParticipant participant = this.allParticipants.get(fighter.func_110124_au());
        // A player missing from the roster, meaning they were not near the arena at acceptance,
        // gets the same "not on your team" reply as a member of the other crew.
        if (participant == null || participant.getTeam() != team)
        {
            captain.func_145747_a(
                    new StringTextComponent(TextFormatting.RED + "That player is not on your team!"),
                    captain.func_110124_au());
            return false;
        }
        // canFightInRound on the participant decides eligibility for this round index; picks and
        // automatic fills mark it through markUsedInRound.
        if (!participant.canFightInRound(this.currentRound))
        {
            captain.func_145747_a(
                    new StringTextComponent(TextFormatting.RED + "That player has already fought in a previous round!"),
                    captain.func_110124_au());
            return false;
        }

        List<UUID> teamFighters = team == 1 ? this.currentRoundTeam1Fighters : this.currentRoundTeam2Fighters;
        int teamSize = getTeamSizeForRound();

        // Guards against adding the same UUID twice within one round's list.
        if (teamFighters.contains(fighter.func_110124_au()))
        {
            captain.func_145747_a(
                    new StringTextComponent(TextFormatting.RED + "That player is already selected!"),
                    captain.func_110124_au());
            return false;
        }

        // The pick goes into the round list and is marked against this round at once, which also
        // removes the player from getAvailableFighters when the remaining slots are filled at
        // random.
        teamFighters.add(fighter.func_110124_au());
        participant.markUsedInRound(this.currentRound);
        captain.func_145747_a(
                new StringTextComponent(TextFormatting.GREEN + "Selected: "
                        + fighter.func_200200_C_().getString() + " (" + teamFighters.size()
                        + "/" + teamSize + ")"),
                captain.func_110124_au());

        // Reaching the quota locks that team. For example, with a team size of 2, the second
        // accepted pick sets the flag and a third call is rejected by the check near the top.
        if (teamFighters.size() >= teamSize)
        {
            if (team == 1) this.team1FightersSelected = true;
            else this.team2FightersSelected = true;
            captain.func_145747_a(
                    new StringTextComponent(TextFormatting.GREEN + "Fighter selection complete!"),
                    captain.func_110124_au());
        }

        return true;
    }

    /**
     * Empties both lists first so that only the two captains fight, marks them used for this round
     * when they are in the roster, and sets both flags so no selection phase is needed.
     */
    private void autoSelectCaptainFighters()
    {
        this.currentRoundTeam1Fighters.clear();
        this.currentRoundTeam2Fighters.clear();
        this.currentRoundTeam1Fighters.add(this.challengerCaptainUUID);
        this.currentRoundTeam2Fighters.add(this.targetCaptainUUID);

        DavyBackParticipant cap1 = this.allParticipants.get(this.challengerCaptainUUID);
        DavyBackParticipant cap2 = this.allParticipants.get(this.targetCaptainUUID);

        if (cap1 != null) cap1.markUsedInRound(this.currentRound);
        if (cap2 != null) cap2.markUsedInRound(this.currentRound);

        this.team1FightersSelected = true;
        this.team2FightersSelected = true;
    }

    /**
     * Only teams whose flag is still false are filled, so a captain's manual picks are kept and
     * topped up to teamSize. Both flags end true even if too few players were eligible to reach
     * the size.
     */
    private void autoSelectRemainingFighters()
    {
        int teamSize = getTeamSizeForRound();

        if (!this.team1FightersSelected)
        {
            this.fillTeamFighters(1, this.currentRoundTeam1Fighters, teamSize);
            this.team1FightersSelected = true;
        }
        if (!this.team2FightersSelected)
        {
            this.fillTeamFighters(2, this.currentRoundTeam2Fighters, teamSize);
            this.team2FightersSelected = true;
        }
    }

    /**
     * Shuffles the team's eligible members and appends them until the list holds targetSize. For
     * example, a captain who picked 1 of 3 gets 2 random additions. If fewer are eligible, the
     * list stays short; an empty list later makes startGame skip the round.
     */
    private void fillTeamFighters(int team, List<UUID> fighters, int targetSize)
    {
        List<DavyBackParticipant> available = this.getAvailableFighters(team);
        // getAvailableFighters builds a new list on each call, so shuffling it leaves the roster's
        // order untouched.
        Collections.shuffle(available);

        for (DavyBackParticipant p : available)
        {
            if (fighters.size() >= targetSize) break;
            if (!fighters.contains(p.getPlayerUUID()))
            {
                fighters.add(p.getPlayerUUID());
                p.markUsedInRound(this.currentRound);
            }
        }
    }

    /**
     * Every route into a round ends here: captain-only games, both teams having picked, or
     * selection running out of time. It resets the timer to 100 ticks and announces both line-ups
     * to all participants.
     */
    private void startGameCountdown()
    {
        this.phase = Phase.GAME_COUNTDOWN;
        this.phaseTimer = GAME_COUNTDOWN_TICKS;

        DavyBackGameType gameType = this.roundGames[this.currentRound];

        // Announce fighters
        StringBuilder team1Names = new StringBuilder();
        StringBuilder team2Names = new StringBuilder();
        for (UUID uuid : this.currentRoundTeam1Fighters)
        {
            DavyBackParticipant p = this.allParticipants.get(uuid);
            if (team1Names.length() > 0) team1Names.append(", ");
            // A fighter UUID without a roster entry is printed as "?".
            team1Names.append(p != null ? p.getPlayerName() : "?");
        }
        for (UUID uuid : this.currentRoundTeam2Fighters)
        {
            DavyBackParticipant p = this.allParticipants.get(uuid);
            if (team2Names.length() > 0) team2Names.append(", ");
            team2Names.append(p != null ? p.getPlayerName() : "?");
        }

        this.broadcastToParticipants(new StringTextComponent(
                TextFormatting.YELLOW + this.team1CrewName + ": " + TextFormatting.WHITE + team1Names + "\n"
                        + TextFormatting.YELLOW + this.team2CrewName + ": " + TextFormatting.WHITE + team2Names));
    }

    /**
     * tick has already decremented the timer, so 100 becomes 99 on the first call. The messages
     * therefore fire at 80, 60, 40 and 20, showing 4, 3, 2 and 1 seconds, and the game starts when
     * the timer reaches 0.
     */
    private void tickGameCountdown()
    {
        int seconds = this.phaseTimer / 20;

        if (this.phaseTimer == 80 || this.phaseTimer == 60
                || this.phaseTimer == 40 || this.phaseTimer == 20)
        {
            this.broadcastToParticipants(new StringTextComponent(
                    TextFormatting.RED + "" + TextFormatting.BOLD + "STARTING IN " + seconds + "..."));
        }

        if (this.phaseTimer <= 0)
        {
            this.startGame();
        }
    }

    private void startGame()
    {
        DavyBackGameType gameType = this.roundGames[this.currentRound];

        // Offline fighters are dropped silently here, so a team may start with fewer fighters than
        // were picked.
        List<ServerPlayerEntity> team1Players = this.resolveOnlinePlayers(this.currentRoundTeam1Fighters);
        List<ServerPlayerEntity> team2Players = this.resolveOnlinePlayers(this.currentRoundTeam2Fighters);

        // A round missing online fighters on either side is not counted: no win is awarded and
        // currentRound is not advanced, so after the two pauses the same round's game is revealed
        // again, with new selection.
        if (team1Players.isEmpty() || team2Players.isEmpty())
        {
            this.broadcastToParticipants(new StringTextComponent(
                    TextFormatting.RED + "Not enough online players! Round skipped."));
            this.currentRoundTeam1Fighters.clear();
            this.currentRoundTeam2Fighters.clear();
            this.phase = Phase.GAME_ENDED;
            this.phaseTimer = GAME_END_TICKS;
            return;
        }

        // Heal all fighters before starting
        for (ServerPlayerEntity p : team1Players) healFighter(p);
        // Both sides start at full health and food, with potion effects cleared and Haki overuse
        // removed, before the game places them.
        for (ServerPlayerEntity p : team2Players) healFighter(p);

        // Create and setup the game
        this.activeGame = this.createGame(gameType);
        // setup receives only the online fighters and the fixed ARENA_RADIUS. createGame always
        // returns an instance, since its default branch builds a BrawlGame.
        this.activeGame.setup(this.world, this.arenaCenter, ARENA_RADIUS, team1Players, team2Players);

        // Disable abilities for games that don't allow them
        if (!gameType.areAbilitiesAllowed())
        {
            // Applied once here and then again on every tick in tickActiveGame.
            for (ServerPlayerEntity fighter : team1Players) disableAbilitiesForFight(fighter);
            for (ServerPlayerEntity fighter : team2Players) disableAbilitiesForFight(fighter);
        }

        this.broadcastToParticipants(new StringTextComponent(
                TextFormatting.RED + "" + TextFormatting.BOLD + "FIGHT!"));

        this.phase = Phase.GAME_ACTIVE;
        // 12000 ticks at 20 per second is the 10-minute cap that tickActiveGame checks.
        this.phaseTimer = 12000; // 10 min max per round
    }

    private void tickActiveGame()
    {
        // A missing game moves straight to GAME_ENDED without calling onRoundComplete, so no win
        // is recorded and currentRound is not advanced.
        if (this.activeGame == null)
        {
            this.phase = Phase.GAME_ENDED;
            this.phaseTimer = GAME_END_TICKS;
            return;
        }

        // The game runs one tick of its own logic before this method asks whether it has finished.
        this.activeGame.tick(this.world);

        // Re-disable abilities every tick for games that don't allow them
        DavyBackGameType gameType = this.getCurrentGameType();
        // The lock is reapplied by UUID on every tick, so a fighter who reconnects during the
        // round is locked again.
        if (gameType != null && !gameType.areAbilitiesAllowed())
        {
            for (UUID uuid : this.currentRoundTeam1Fighters)
            {
                ServerPlayerEntity p = this.getOnlinePlayer(uuid);
                if (p != null) disableAbilitiesForFight(p);
            }
            for (UUID uuid : this.currentRoundTeam2Fighters)
            {
                ServerPlayerEntity p = this.getOnlinePlayer(uuid);
                if (p != null) disableAbilitiesForFight(p);
            }
        }

        // Completion is checked before the time cap, so a game that finishes on the last tick
        // keeps its own result instead of the random fallback.
        if (this.activeGame.isComplete())
        {
            int winner = this.activeGame.getWinningTeam();
            this.onRoundComplete(winner);
        }
        else if (this.phaseTimer <= 0)
        {
            // Time limit reached; random winner if the game has no leader
            int winner = this.activeGame.getWinningTeam();
            // A winner of 0 at the time cap means the game has no leader; a coin flip then picks
            // team 1 or team 2 so the round still counts.
            if (winner == 0)
            {
                winner = new Random().nextBoolean() ? 1 : 2;
            }
            this.onRoundComplete(winner);
        }
    }

    private void onRoundComplete(int winningTeam)
    {
        // Cleanup game
        if (this.activeGame != null)
        {
            // cleanup runs before activeGame is nulled, so the game can undo its arena changes in
            // the same world.
            this.activeGame.cleanup(this.world);
            this.activeGame = null;
        }

        // Heal the round's fighters
        for (UUID uuid : this.currentRoundTeam1Fighters)
        {
            ServerPlayerEntity p = this.getOnlinePlayer(uuid);
            if (p != null) healFighter(p);
        }
        for (UUID uuid : this.currentRoundTeam2Fighters)
        {
            ServerPlayerEntity p = this.getOnlinePlayer(uuid);
            if (p != null) healFighter(p);
        }

        // Only 1 or 2 adds a win; any other value leaves both scores unchanged while currentRound
        // still advances below.
        if (winningTeam == 1) this.team1Wins++;
        else if (winningTeam == 2) this.team2Wins++;

        String winnerName = winningTeam == 1 ? this.team1CrewName : this.team2CrewName;

        this.broadcastToParticipants(new StringTextComponent(
                TextFormatting.GREEN + winnerName + TextFormatting.WHITE
                        + " wins Round " + (this.currentRound + 1) + "! "
                        + TextFormatting.GRAY + "(" + this.team1Wins + "-" + this.team2Wins + ")"));

        // Clear round fighters
        this.currentRoundTeam1Fighters.clear();
        // Emptying the lists ends round membership for isCurrentRoundFighter and the ring checks;
        // the next GAME_REVEAL relies on them starting empty.
        this.currentRoundTeam2Fighters.clear();

        // Moves to the next index in roundGames; at 3, getCurrentGameType returns null and no ring
        // radius is reported.
        this.currentRound++;

        // Check if fight is decided (best of 3 — first to 2)
        if (this.team1Wins >= 2 || this.team2Wins >= 2 || this.currentRound >= 3)
        {
            // For example, 2-0 after round 2 ends the fight early, 1-1 after round 2 leaves
            // currentRound at 2 for a third game, and reaching currentRound 3 ends the fight
            // whatever the score.
            this.onFightDecided();
        }
        else
        {
            this.phase = Phase.GAME_ENDED;
            this.phaseTimer = GAME_END_TICKS;
        }
    }

    /**
     * Entered only from GAME_ENDED; the BETWEEN_ROUNDS timer that follows ends with the next
     * round's reveal.
     */
    private void advanceToNextRound()
    {
        this.phase = Phase.BETWEEN_ROUNDS;
        this.phaseTimer = BETWEEN_ROUNDS_TICKS;

        this.broadcastToParticipants(new StringTextComponent(
                TextFormatting.GRAY + "Next round in 10 seconds..."));
    }

    private void disableAbilitiesForFight(ServerPlayerEntity player)
    {
        // Every ability whose core is not the Kenbunshoku Haki aura is disabled, so observation
        // Haki remains usable even in rounds that ban abilities.
        AbilityHelper.disableAbilities(player, 2, abl -> !abl.getCore().equals(KenbunshokuHakiAuraAbility.INSTANCE));
    }

    private void onFightDecided()
    {
        // The higher win count wins, and equal counts, which can occur when rounds award nobody,
        // fall to team 2. claimMember and autoSelectMember recompute the winner with the same rule
        // rather than storing it, so all three must stay in step.
        int winningTeam = this.team1Wins > this.team2Wins ? 1 : 2;
        String winnerName = winningTeam == 1 ? this.team1CrewName : this.team2CrewName;
        String loserName = winningTeam == 1 ? this.team2CrewName : this.team1CrewName;
        UUID winningCaptain = winningTeam == 1 ? this.challengerCaptainUUID : this.targetCaptainUUID;

        // The two empty messages frame the result line in each participant's chat.
        this.broadcastToParticipants(new StringTextComponent(""));
        this.broadcastToParticipants(new StringTextComponent(
                TextFormatting.GOLD + "" + TextFormatting.BOLD + winnerName
                        + " WINS THE DAVY BACK FIGHT! ("
                        + this.team1Wins + "-" + this.team2Wins + ")"));
        this.broadcastToParticipants(new StringTextComponent(""));

        // Winning captain claims a member
        ServerPlayerEntity winCap = this.getOnlinePlayer(winningCaptain);
        // Member selection opens only when the winning captain is online and the losing side has
        // at least one non-captain participant; otherwise the fight ends immediately with no
        // transfer.
        if (winCap != null)
        {
            int losingTeam = winningTeam == 1 ? 2 : 1;
            List<DavyBackParticipant> stealable = getStealableMembers(losingTeam);

            if (!stealable.isEmpty())
            {
                this.phase = Phase.MEMBER_SELECTION;
                this.phaseTimer = MEMBER_SELECT_TICKS;
                winCap.func_145747_a(
                        new StringTextComponent(TextFormatting.GOLD
                                + "Choose a crew member to claim! Use "
                                + TextFormatting.AQUA + "/davyback claim <player>"
                                + TextFormatting.GOLD + " (30 seconds)"),
                        winCap.func_110124_au());

                StringBuilder roster = new StringBuilder(TextFormatting.GRAY + "Available: ");
                for (int i = 0; i < stealable.size(); i++)
                {
                    if (i > 0) roster.append(", ");
                    roster.append(TextFormatting.WHITE).append(stealable.get(i).getPlayerName());
                }
                winCap.func_145747_a(
                        new StringTextComponent(roster.toString()),
                        winCap.func_110124_au());
            }
            else
            {
                this.endFight();
            }
        }
        else
        {
            this.endFight();
        }
    }

    /**
     * Winning captain claims a member from the losing crew.
     */
    public boolean claimMember(ServerPlayerEntity captain, ServerPlayerEntity target)
    {
        // Claims are accepted only while MEMBER_SELECTION is open, which onFightDecided sets up
        // for 30 seconds.
        if (this.phase != Phase.MEMBER_SELECTION)
        {
            captain.func_145747_a(
                    new StringTextComponent(TextFormatting.RED + "Not in member selection phase!"),
                    captain.func_110124_au());
            return false;
        }

        // The winner is recomputed with the same rule as onFightDecided, so the same captain is
        // recognised here.
        int winningTeam = this.team1Wins > this.team2Wins ? 1 : 2;
        UUID winningCaptain = winningTeam == 1
                ? this.challengerCaptainUUID : this.targetCaptainUUID;

        if (!captain.func_110124_au().equals(winningCaptain))
        {
            captain.func_145747_a(
                    new StringTextComponent(TextFormatting.RED + "Only the winning captain can claim!"),
                    captain.func_110124_au());
            return false;
        }

        DavyBackParticipant targetParticipant = this.allParticipants.get(target.func_110124_au());
        // The target must be a roster participant of the losing team; members of the winning team
        // and players absent at acceptance are both refused.
        if (targetParticipant == null || targetParticipant.getTeam() == winningTeam)
        {
            captain.func_145747_a(
                    new StringTextComponent(TextFormatting.RED + "Invalid target!"),
                    captain.func_110124_au());
            return false;
        }
        // Captains are excluded here, matching getStealableMembers, which is what the offered list
        // was built from.
        if (targetParticipant.isCaptain())
        {
            captain.func_145747_a(
                    new StringTextComponent(TextFormatting.RED + "You cannot claim the opposing captain!"),
                    captain.func_110124_au());
            return false;
        }

        // The fight ends right after a valid claim, even if performMemberTransfer returns early
        // because crew data could not be found.
        performMemberTransfer(captain, target, winningTeam);
        this.endFight();
        return true;
    }

    /**
     * Called when the claim timer runs out; endFight follows it in tick whether or not a transfer
     * happens.
     */
    private void autoSelectMember()
    {
        int winningTeam = this.team1Wins > this.team2Wins ? 1 : 2;
        int losingTeam = winningTeam == 1 ? 2 : 1;

        // One non-captain losing member is chosen uniformly at random. If that player or the
        // winning captain is offline, nobody is transferred and no other member is tried.
        List<DavyBackParticipant> stealable = getStealableMembers(losingTeam);
        if (stealable.isEmpty()) return;

        DavyBackParticipant picked = stealable.get(new Random().nextInt(stealable.size()));
        ServerPlayerEntity pickedPlayer = this.getOnlinePlayer(picked.getPlayerUUID());
        ServerPlayerEntity winCap = this.getOnlinePlayer(
                winningTeam == 1 ? this.challengerCaptainUUID : this.targetCaptainUUID);

        if (winCap != null && pickedPlayer != null)
        {
            performMemberTransfer(winCap, pickedPlayer, winningTeam);
        }
    }

    private void performMemberTransfer(ServerPlayerEntity winningCaptain, ServerPlayerEntity claimedPlayer, int winningTeam)
    {
        String winningCrewName = winningTeam == 1 ? this.team1CrewName : this.team2CrewName;
        String losingCrewName = winningTeam == 1 ? this.team2CrewName : this.team1CrewName;

        // Crews are looked up fresh from world data rather than taken from the roster. If any
        // lookup fails, the method returns without changing crews or broadcasting.
        ExtendedWorldData worldData = ExtendedWorldData.get(this.world);
        if (worldData == null) return;

        Crew winningCrew = worldData.getCrewWithMember(winningCaptain.func_110124_au());
        Crew losingCrew = worldData.getCrewWithMember(claimedPlayer.func_110124_au());
        if (winningCrew == null || losingCrew == null) return;

        // Capture losing captain UUID BEFORE removing member
        Crew.Member losingCaptain = losingCrew.getCaptain();
        // A losing crew with no captain entry passes null to the tracker as the original captain.
        UUID losingCaptainUUID = losingCaptain != null ? losingCaptain.getUUID() : null;

        // Remove from losing crew
        losingCrew.removeMember(this.world, claimedPlayer.func_110124_au());
        // Add to winning crew
        winningCrew.addMember(claimedPlayer.func_110124_au(), claimedPlayer.func_200200_C_().getString());

        // Mark as Davy Back member with original crew + captain tracking
        DavyBackMemberTracker.markAsDavyBackMember(
                claimedPlayer.func_110124_au(), losingCrewName, losingCaptainUUID);

        // Broadcast
        this.broadcastToParticipants(new StringTextComponent(
                TextFormatting.GOLD + claimedPlayer.func_200200_C_().getString()
                        + TextFormatting.WHITE + " has been claimed by "
                        + TextFormatting.YELLOW + winningCrewName
                        + TextFormatting.WHITE + "!"));

        // Sent to the claimed player directly, in addition to the broadcast that all participants
        // receive.
        claimedPlayer.func_145747_a(
                new StringTextComponent(TextFormatting.RED
                        + "You have been claimed by " + winningCrewName
                        + " through the Davy Back Fight. You must serve them loyally."),
                claimedPlayer.func_110124_au());

        // News is recorded last, after the crews have already changed, so a failure inside
        // recordMorganNews cannot undo or block the transfer.
        recordMorganNews(winningCaptain, claimedPlayer, winningCrewName, losingCrewName);
    }

    private void recordMorganNews(ServerPlayerEntity winner, ServerPlayerEntity claimed,
                                   String winCrewName, String loseCrewName)
    {
        // The event names the winning captain as the actor, uses the tag DAVY_BACK_WIN with a
        // wall-clock timestamp, and is skipped when no news data exists; any exception is
        // discarded.
        try
        {
            MorganNewsWorldData newsData = MorganNewsWorldData.get(this.world);
            if (newsData != null)
            {
                newsData.recordEvent(winner, "DAVY_BACK_WIN", System.currentTimeMillis(),
                        winCrewName + " claimed " + claimed.func_200200_C_().getString()
                                + " from " + loseCrewName);
            }
        }
        catch (Exception e)
        {
            // Ignore — failing to record news must not affect the fight
        }
    }

    private void endFight()
    {
        // Heal everyone
        for (DavyBackParticipant p : this.allParticipants.values())
        {
            // Every online roster member is healed, not only the final fighters, and offline ones
            // are skipped. clearState then returns the manager to IDLE.
            ServerPlayerEntity player = this.getOnlinePlayer(p.getPlayerUUID());
            if (player != null) healFighter(player);
        }

        this.phase = Phase.FIGHT_OVER;
        this.clearState();
    }

    // ---- Roster building ----

    private boolean buildRosters(ServerPlayerEntity captain1, ServerPlayerEntity captain2)
    {
        // Crew data for both captains is read from captain1's world.
        ExtendedWorldData worldData = ExtendedWorldData.get(captain1.field_70170_p);
        if (worldData == null) return false;

        Crew crew1 = worldData.getCrewWithMember(captain1.func_110124_au());
        Crew crew2 = worldData.getCrewWithMember(captain2.func_110124_au());

        // Only captain1, the challenger, is told when a crew is missing.
        if (crew1 == null || crew2 == null)
        {
            captain1.func_145747_a(
                    new StringTextComponent(TextFormatting.RED + "Both captains must be in a crew!"),
                    captain1.func_110124_au());
            return false;
        }

        this.team1CrewName = crew1.getName();
        this.team2CrewName = crew2.getName();

        // Scan nearby crew members within 30 blocks of the arena center
        AxisAlignedBB scanBox = new AxisAlignedBB(this.arenaCenter)
                .func_186662_g(ROSTER_SCAN_RADIUS);

        // A box built from a block position covers that one block; grown by 30 on every side, it
        // gives a 61-block cube around the center. Dead players and spectators are excluded.
        List<ServerPlayerEntity> nearbyPlayers = this.world.func_175647_a(
                ServerPlayerEntity.class, scanBox, p -> p.func_70089_S() && !p.func_175149_v());

        // The map is emptied before filling. It is keyed by UUID, so the captain checks below
        // cannot create duplicate entries.
        this.allParticipants.clear();

        // A player listed in both crews joins team 1 only, because crew1 is tested first.
        for (ServerPlayerEntity player : nearbyPlayers)
        {
            if (crew1.hasMember(player.func_110124_au()))
            {
                this.allParticipants.put(player.func_110124_au(),
                        new DavyBackParticipant(player.func_110124_au(),
                                player.func_200200_C_().getString(),
                                captain1.func_110124_au(), 1));
            }
            else if (crew2.hasMember(player.func_110124_au()))
            {
                this.allParticipants.put(player.func_110124_au(),
                        new DavyBackParticipant(player.func_110124_au(),
                                player.func_200200_C_().getString(),
                                captain2.func_110124_au(), 2));
            }
        }

        // Ensure captains are included
        if (!this.allParticipants.containsKey(captain1.func_110124_au()))
        {
            // A captain outside the scan box is still added, so each team always has its leader.
            // For example, captains 80 blocks apart are each 40 blocks from the midpoint, beyond
            // the 30-block box.
            this.allParticipants.put(captain1.func_110124_au(),
                    new DavyBackParticipant(captain1.func_110124_au(),
                            captain1.func_200200_C_().getString(),
                            captain1.func_110124_au(), 1));
        }
        if (!this.allParticipants.containsKey(captain2.func_110124_au()))
        {
            this.allParticipants.put(captain2.func_110124_au(),
                    new DavyBackParticipant(captain2.func_110124_au(),
                            captain2.func_200200_C_().getString(),
                            captain2.func_110124_au(), 2));
        }

        // Counts include the captain, so the minimum of 2 means at least one other crew member
        // must be present; both captains are told on failure.
        long team1Count = this.allParticipants.values().stream().filter(p -> p.getTeam() == 1).count();
        long team2Count = this.allParticipants.values().stream().filter(p -> p.getTeam() == 2).count();

        // Need at least 2 per team (captain + 1 member)
        if (team1Count < 2 || team2Count < 2)
        {
            captain1.func_145747_a(
                    new StringTextComponent(TextFormatting.RED
                            + "Each crew needs at least 2 members present! (captain + 1)"),
                    captain1.func_110124_au());
            captain2.func_145747_a(
                    new StringTextComponent(TextFormatting.RED
                            + "Each crew needs at least 2 members present! (captain + 1)"),
                    captain2.func_110124_au());
            return false;
        }

        return true;
    }

    // ---- Game creation ----

    private void rollGameTypes()
    {
        // Pick 3 different game types at random
        List<DavyBackGameType> pool = new ArrayList<>(Arrays.asList(DavyBackGameType.values()));
        // Shuffling every game type and taking the first three gives three different games per
        // fight; DavyBackGameType needs at least three constants for this to work.
        Collections.shuffle(pool);
        this.roundGames[0] = pool.get(0);
        this.roundGames[1] = pool.get(1);
        this.roundGames[2] = pool.get(2);
    }

    private int getTeamSizeForRound()
    {
        DavyBackGameType gameType = this.roundGames[this.currentRound];
        // Captain-only and solo games always use one fighter per side, whatever the crew sizes.
        if (gameType.isCaptainOnly() || gameType.isSoloPerTeam())
        {
            return 1;
        }

        // Scale with the smaller crew's size
        long team1Count = this.allParticipants.values().stream().filter(p -> p.getTeam() == 1).count();
        long team2Count = this.allParticipants.values().stream().filter(p -> p.getTeam() == 2).count();
        long smallerCrew = Math.min(team1Count, team2Count);

        // Counts include captains. For example, crews of 4 and 8 present give a smaller crew of 4
        // and 2 fighters per side; a smaller crew of 3 or fewer gives 1, and 8 or more gives 3.
        if (smallerCrew <= 3) return 1;
        if (smallerCrew <= 5) return 2;
        if (smallerCrew <= 7) return 2;
        if (smallerCrew <= 9) return 3;
        return 3; // max 3 per round
    }

    private IDavyBackGame createGame(DavyBackGameType type)
    {
        // CAPTAIN_DUEL reuses BrawlGame, with the one-fighter-per-side line-up coming from
        // isCaptainOnly. Any other constant falls back to BrawlGame.
        switch (type)
        {
            case BRAWL:
                return new BrawlGame();
            case CAPTAIN_DUEL:
                return new BrawlGame(); // captain duel uses brawl logic
            case HOT_POTATO:
                return new HotPotatoGame();
            case RACE:
                return new RaceGame();
            case DODGEBALL:
                return new DodgeballGame();
            case KING_OF_THE_HILL:
                return new KingOfTheHillGame();
            default:
                return new BrawlGame();
        }
    }

    // ---- Validation ----

    private String validateCaptains(ServerPlayerEntity challenger, ServerPlayerEntity target)
    {
        // Returns null when every check passes; otherwise it returns the first failing message, in
        // this order: world data, crew membership, captaincy, distinct crews, pirate status.
        ExtendedWorldData worldData = ExtendedWorldData.get(challenger.field_70170_p);
        if (worldData == null) return "World data not available!";

        Crew crew1 = worldData.getCrewWithMember(challenger.func_110124_au());
        Crew crew2 = worldData.getCrewWithMember(target.func_110124_au());

        if (crew1 == null) return "You are not in a crew!";
        if (crew2 == null) return target.func_200200_C_().getString() + " is not in a crew!";

        Crew.Member cap1 = crew1.getCaptain();
        Crew.Member cap2 = crew2.getCaptain();

        if (cap1 == null || !cap1.getUUID().equals(challenger.func_110124_au()))
            return "Only the crew captain can issue a Davy Back Fight challenge!";
        if (cap2 == null || !cap2.getUUID().equals(target.func_110124_au()))
            return target.func_200200_C_().getString() + " is not a captain!";
        // Crews are compared by name, so two crews sharing a name count as the same crew.
        if (crew1.getName().equals(crew2.getName()))
            return "You cannot challenge your own crew!";

        // Validate both are pirates
        IEntityStats stats1 = EntityStatsCapability.get(challenger);
        IEntityStats stats2 = EntityStatsCapability.get(target);
        // The challenger's pirate status is checked before the target's, so the challenger's own
        // message takes precedence.
        if (stats1 == null || !stats1.isPirate()) return "Only pirates can participate in Davy Back Fights!";
        if (stats2 == null || !stats2.isPirate()) return target.func_200200_C_().getString() + " is not a pirate!";

        return null;
    }

    // ---- Helpers ----

    private List<DavyBackParticipant> getAvailableFighters(int team)
    {
        // Used for the roster prompt and for random fills. It returns a new list in roster
        // insertion order on each call, so callers may shuffle it freely.
        return this.allParticipants.values().stream()
                .filter(p -> p.getTeam() == team && p.canFightInRound(this.currentRound))
                .collect(Collectors.toList());
    }

    /**
     * Unlike getAvailableFighters, this ignores round usage and excludes only captains.
     */
    private List<DavyBackParticipant> getStealableMembers(int team)
    {
        // Any non-captain member of the team can be claimed, whether or not they fought
        return this.allParticipants.values().stream()
                .filter(p -> p.getTeam() == team && !p.isCaptain())
                .collect(Collectors.toList());
    }

    /**
     * Keeps input order and leaves out UUIDs whose players are not online, so the result can be
     * shorter than the input or empty.
     */
    private List<ServerPlayerEntity> resolveOnlinePlayers(List<UUID> uuids)
    {
        List<ServerPlayerEntity> result = new ArrayList<>();
        for (UUID uuid : uuids)
        {
            ServerPlayerEntity p = getOnlinePlayer(uuid);
            if (p != null) result.add(p);
        }
        return result;
    }

    /**
     * Heal a fighter to full HP and food, clear potion effects, and reset Haki overuse.
     */
    private void healFighter(ServerPlayerEntity player)
    {
        // Health is set to the player's own maximum, so any change to their max-health attribute
        // is respected; the food level is set to 20.
        player.func_70606_j(player.func_110138_aP());
        player.func_71024_bL().func_75114_a(20);
        player.func_195061_cb(); // clear potion effects

        // Reset Haki overuse
        IHakiData hakiData = HakiDataCapability.get(player);
        if (hakiData != null)
        {
            // Subtracting the full maximum removes any overuse up to that maximum.
            hakiData.alterHakiOveruse(-hakiData.getMaxOveruse());
        }
    }

    /**
     * Enforce boundary — teleport participants back to arena and/or ring.
     * Outer arena: returns any participant who leaves the arena to its center, unless the game exempts it.
     * Ring boundary: keeps fighters inside the ring and everyone else outside it.
     */
    private void enforceBoundary()
    {
        // Returns immediately once clearState has run, which includes the tick on which the fight
        // ended.
        if (this.arenaCenter == null) return;

        // Some games exempt from the outer arena boundary; ring is enforced during countdown and active game
        DavyBackGameType gameType = getCurrentGameType();
        // Exempt games let participants range freely; the ring may still apply below.
        boolean exemptOuter = gameType != null && gameType.exemptFromOuterArena();
        boolean activePhase = (this.phase == Phase.GAME_ACTIVE || this.phase == Phase.GAME_COUNTDOWN);
        // The ring is only enforced during GAME_COUNTDOWN and GAME_ACTIVE, so non-fighters may
        // stand inside it during selection; -1 switches off the ring block below.
        int ringRadius = (activePhase && gameType != null && gameType.hasRing()) ? gameType.getRingRadius() : -1;

        for (DavyBackParticipant p : this.allParticipants.values())
        {
            ServerPlayerEntity player = this.getOnlinePlayer(p.getPlayerUUID());
            if (player == null) continue;

            // Distances are measured from the middle of the center block (+0.5) and ignore height.
            double dx = player.func_226277_ct_() - (this.arenaCenter.func_177958_n() + 0.5);
            double dz = player.func_226281_cx_() - (this.arenaCenter.func_177952_p() + 0.5);
            double distSqr = dx * dx + dz * dz;

            // Outer arena boundary — skipped for games that exempt from it
            if (!exemptOuter && distSqr > ARENA_RADIUS * ARENA_RADIUS)
            {
                // Returns the player to the center block at the center's own height, not the
                // height they were at.
                player.func_70634_a(this.arenaCenter.func_177958_n() + 0.5,
                        this.arenaCenter.func_177956_o(),
                        this.arenaCenter.func_177952_p() + 0.5);
                player.func_145747_a(
                        new StringTextComponent(TextFormatting.RED + "Stay within the arena!"),
                        player.func_110124_au());
                // After an outer-arena teleport the ring check is skipped until the next check 10
                // ticks later. The player then stands at the center, so a non-fighter will be
                // pushed out of the ring on that next check.
                continue;
            }

            // Ring boundary — during countdown and active game only
            if (ringRadius > 0)
            {
                boolean isFighter = isCurrentRoundFighter(p.getPlayerUUID());
                // Example with ringRadius 10: a player at dx 8, dz 6 has distSqr 100 and counts as
                // inside, while dx 9, dz 6 gives 117, which is outside.
                boolean insideRing = distSqr <= ringRadius * ringRadius;

                if (isFighter && !insideRing)
                {
                    // Fighter escaped ring — teleport back to ring edge
                    teleportToRingEdge(player, ringRadius);
                    player.func_145747_a(
                            new StringTextComponent(TextFormatting.RED + "Stay inside the battle ring!"),
                            player.func_110124_au());
                }
                else if (!isFighter && insideRing)
                {
                    // Non-fighter entered ring — push to outside edge
                    teleportToOutsideRing(player, ringRadius);
                    player.func_145747_a(
                            new StringTextComponent(TextFormatting.YELLOW + "Only fighters can enter the ring!"),
                            player.func_110124_au());
                }
            }
        }
    }

    /** Teleport a fighter to the inside edge of the ring (radius-1 to avoid immediate re-trigger). */
    private void teleportToRingEdge(ServerPlayerEntity player, int ringRadius)
    {
        double dx = player.func_226277_ct_() - (this.arenaCenter.func_177958_n() + 0.5);
        double dz = player.func_226281_cx_() - (this.arenaCenter.func_177952_p() + 0.5);
        // Scaling the offset keeps the player's direction from the center and keeps their height.
        // For ringRadius 10 and a fighter at dx 12, dz 0, the scale is 9/12 = 0.75, and they land
        // at dx 9, one block inside the edge.
        double dist = Math.sqrt(dx * dx + dz * dz);
        // A fighter within 0.0001 of the center is inside any ring, and returning here avoids
        // dividing by zero.
        if (dist < 0.0001) return;
        double scale = (ringRadius - 1) / dist;
        player.func_70634_a(
                this.arenaCenter.func_177958_n() + 0.5 + dx * scale,
                player.func_226278_cu_(),
                this.arenaCenter.func_177952_p() + 0.5 + dz * scale);
    }

    /** Teleport a non-fighter to just outside the ring boundary (one extra block beyond ringRadius). */
    private void teleportToOutsideRing(ServerPlayerEntity player, int ringRadius)
    {
        double dx = player.func_226277_ct_() - (this.arenaCenter.func_177958_n() + 0.5);
        double dz = player.func_226281_cx_() - (this.arenaCenter.func_177952_p() + 0.5);
        double dist = Math.sqrt(dx * dx + dz * dz);
        // A player at the exact center has no direction, so they are placed ringRadius + 1 blocks
        // along +x at their current height.
        if (dist < 0.0001)
        {
            player.func_70634_a(
                    this.arenaCenter.func_177958_n() + 0.5 + (ringRadius + 1),
                    player.func_226278_cu_(),
                    this.arenaCenter.func_177952_p() + 0.5);
            return;
        }
        // For ringRadius 10 and a player at dx 3, dz 4 (distance 5), the scale is 11/5 = 2.2,
        // placing them at dx 6.6, dz 8.8, exactly 11 blocks out.
        double scale = (ringRadius + 1) / dist;
        player.func_70634_a(
                this.arenaCenter.func_177958_n() + 0.5 + dx * scale,
                player.func_226278_cu_(),
                this.arenaCenter.func_177952_p() + 0.5 + dz * scale);
    }

    @Nullable
    private ServerPlayerEntity getOnlinePlayer(UUID uuid)
    {
        // Returns null when no server is running or the UUID is not currently connected. Every
        // player lookup in this class goes through here, so offline participants are skipped
        // rather than causing a failure.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return null;
        return server.func_184103_al().func_177451_a(uuid);
    }

    private void broadcastToParticipants(ITextComponent message)
    {
        // Reaches only participants who are online now, in roster insertion order; anyone not in
        // the roster, such as spectators, gets nothing.
        for (DavyBackParticipant p : this.allParticipants.values())
        {
            ServerPlayerEntity player = this.getOnlinePlayer(p.getPlayerUUID());
            if (player != null)
            {
                player.func_145747_a(message, player.func_110124_au());
            }
        }
    }

    private void clearState()
    {
        // Resets every field to the value it starts with, ending in IDLE. The final fighter lists
        // and the participant map are cleared rather than replaced.
        this.challengerCaptainUUID = null;
        this.targetCaptainUUID = null;
        this.challengeTime = 0;
        this.arenaCenter = null;
        this.world = null;
        this.allParticipants.clear();
        this.team1CrewName = "";
        this.team2CrewName = "";
        this.roundGames = new DavyBackGameType[3];
        this.currentRound = 0;
        this.team1Wins = 0;
        this.team2Wins = 0;
        this.activeGame = null;
        this.currentRoundTeam1Fighters.clear();
        this.currentRoundTeam2Fighters.clear();
        this.team1FightersSelected = false;
        this.team2FightersSelected = false;
        this.tickCounter = 0;
        this.phase = Phase.IDLE;
    }

    // ---- Query methods ----

    public Phase getPhase() { return this.phase; }
    /**
     * Also true while a challenge is pending, before any roster exists.
     */
    public boolean isActive() { return this.phase != Phase.IDLE; }
    public boolean isParticipant(UUID uuid) { return this.allParticipants.containsKey(uuid); }

    /**
     * Stricter than isCurrentRoundFighter: it is true only while a game is running, not during the
     * countdown.
     */
    public boolean isActiveFighter(UUID uuid)
    {
        return this.phase == Phase.GAME_ACTIVE &&
                (this.currentRoundTeam1Fighters.contains(uuid) || this.currentRoundTeam2Fighters.contains(uuid));
    }

    /**
     * Returns null for UUIDs not captured in the roster at acceptance.
     */
    public DavyBackParticipant getParticipant(UUID uuid) { return this.allParticipants.get(uuid); }

    public DavyBackGameType getCurrentGameType()
    {
        // The range check covers currentRound reaching 3 after the last round, and the null check
        // covers the emptied array after clearState.
        if (this.currentRound >= 0 && this.currentRound < 3 && this.roundGames[this.currentRound] != null)
            return this.roundGames[this.currentRound];
        return null;
    }

    public BlockPos getArenaCenter() { return this.arenaCenter; }
    public int getArenaRadius() { return ARENA_RADIUS; }

    /**
     * Notify the manager that a fighter was eliminated.
     */
    public void reportElimination(UUID playerUUID)
    {
        // Unknown UUIDs leave the roster untouched, but the active game is still told about them.
        DavyBackParticipant p = this.allParticipants.get(playerUUID);
        if (p != null) p.setEliminated(true);

        if (this.activeGame != null)
            this.activeGame.onPlayerEliminated(playerUUID);
    }

    /**
     * Notify the manager that a player logged off.
     */
    public void onPlayerDisconnect(UUID playerUUID)
    {
        // While a challenge is pending the roster is empty, so the second check returns, and a
        // captain who leaves simply lets the challenge expire.
        if (!this.isActive()) return;
        if (!this.allParticipants.containsKey(playerUUID)) return;

        DavyBackParticipant p = this.allParticipants.get(playerUUID);
        // A non-captain disconnect only marks the roster entry; unlike reportElimination, the
        // active game is not told here.
        p.setEliminated(true);

        // If a captain disconnects, cancel the fight
        if (playerUUID.equals(this.challengerCaptainUUID) || playerUUID.equals(this.targetCaptainUUID))
        {
            this.broadcastToParticipants(new StringTextComponent(
                    TextFormatting.RED + "A captain has disconnected! Davy Back Fight cancelled!"));

            // The game is cleaned up before endFight, whose clearState then drops the reference.
            if (this.activeGame != null)
                this.activeGame.cleanup(this.world);

            this.endFight();
        }
    }

    @Nullable
    public IDavyBackGame getActiveGame() { return this.activeGame; }

    /**
     * tick moves through these as follows: after a challenge is accepted, each round goes
     * GAME_REVEAL, optionally FIGHTER_SELECTION, then GAME_COUNTDOWN, GAME_ACTIVE, GAME_ENDED and
     * BETWEEN_ROUNDS, until a decided fight either opens MEMBER_SELECTION or ends and returns to
     * IDLE.
     */
    public enum Phase
    {
        IDLE,
        CHALLENGE_PENDING,
        ROSTER_LOCKED,
        GAME_REVEAL,
        FIGHTER_SELECTION,
        GAME_COUNTDOWN,
        GAME_ACTIVE,
        GAME_ENDED,
        BETWEEN_ROUNDS,
        MEMBER_SELECTION,
        FIGHT_OVER
    }
}
