/*
 * Holds a fixed catalogue of Revolutionary missions, built once in the static block when the class
 * is first initialised. Each mission is assembled with RevoMission.Builder and handed to register,
 * which files it in an insertion-ordered map by ID and in a per-rank list, so both views keep
 * registration order. Lookups go through getMission by ID or getMissionsForRank by rank.
 * getMissionsFor narrows a rank's list by region, and getRandomMission draws uniformly from that
 * filtered list. Each of the six ranks used here gets three missions, eighteen in all.
 */
package net.Jalverix.zitoenpiece.data.revo.mission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.Jalverix.zitoenpiece.data.revo.Ideology;
import net.Jalverix.zitoenpiece.data.revo.RevoRank;
import net.Jalverix.zitoenpiece.data.revo.RevoRegion;

/**
 * Registry of all Revolutionary missions, indexed by ID and by rank.
 */
public class RevoMissionRegistry {

    // ── Storage ────────────────────────────────────────────────────────────────────

    /** All registered missions keyed by ID. */
    private static final Map<String, RevoMission> ALL_MISSIONS = new LinkedHashMap<>();

    /** Missions categorized by rank. */
    private static final Map<RevoRank, List<RevoMission>> MISSIONS_BY_RANK = new EnumMap<>(RevoRank.class);

    // ── Mob ID shortcuts ─────────────────────────────────────────────────────────────

    /** Standard Marine soldiers. */
    private static final String MARINE         = "mineminenomi:marine";

    /** Marine captain. */
    private static final String MARINE_CAPTAIN = "mineminenomi:marine_captain";

    /** Cipher Pol agent. */
    private static final String CIPHER_POL       = "zitoenpiece:cipher_pol_agent";

    /** Cipher Pol elite. */
    private static final String CIPHER_POL_ELITE = "zitoenpiece:cipher_pol_elite";

    /** Rogue Pacifista. Chief of Staff missions only. */
    private static final String PACIFISTA        = "zitoenpiece:rogue_pacifista";

    /** Bandit foot soldier. */
    private static final String BANDIT_GRUNT   = "mineminenomi:bandit_grunt";

    /** Bandit heavy variant. */
    private static final String BANDIT_BRUTE   = "mineminenomi:bandit_brute";

    /** Bandit command unit. */
    private static final String BANDIT_CAPTAIN = "mineminenomi:bandit_captain";

    static {
        // Static initialisers run in source order, so this block must stay below the two map
        // fields. If it were moved above them, register would find the maps still null and class
        // initialisation would fail.
        registerAll();
    }

    // ── Init ───────────────────────────────────────────────────────────────────────

    private static void registerAll() {
        // ── Member ────────────────────────────────────────────────────────────────

        // Standing missions
        register(new RevoMission.Builder("mem_pamphlets", "Whisper Campaign", RevoMission.Type.STANDING_GATHER, RevoRank.MEMBER)
                .description("Gather 32 paper. Words travel further than we do.")
                .conviction(12).doriki(5).target(32)
                .gather("minecraft:paper")
                .ideology(Ideology.REFORM)
                .build());

        // Same shape as the paper mission: STANDING_GATHER pairs target(48) with an item ID. That
        // makes hasGatherItem true, and the target count holds how many bread to collect.
        register(new RevoMission.Builder("mem_bread", "Full Bellies", RevoMission.Type.STANDING_GATHER, RevoRank.MEMBER)
                .description("Gather 48 bread. A village eats tonight because of you.")
                .conviction(12).doriki(5).target(48)
                .gather("minecraft:bread")
                .ideology(Ideology.LIBERATION)
                .build());

        // A kill mission sets no gather item and no waves, so hasGatherItem and hasWaves are both
        // false. With no distance call it keeps the builder's 200 to 400 block range and a zero
        // ambush chance.
        register(new RevoMission.Builder("mem_road", "Clear the Road", RevoMission.Type.STANDING_KILL, RevoRank.MEMBER)
                .description("Kill 25 hostiles. The supply route has to stay open.")
                .conviction(12).doriki(6).target(25)
                .build());

        // ── Soldier ───────────────────────────────────────────────────────────────
        // Field: delivery with ambush, bandit waves, escort
        register(new RevoMission.Builder("sol_courier", "Dead Drop", RevoMission.Type.FIELD_DELIVER, RevoRank.SOLDIER)
                .description("Carry the package to the drop point. Do not open it.")
                .conviction(20).doriki(10).bounty(500)
                .distance(200, 300).ambush(0.20f)
                .ideology(Ideology.REFORM)
                .build());

        // The single-type wave helper wraps the ID and count into one-element parallel arrays, so
        // this mission has exactly one wave of five bandit grunts.
        register(new RevoMission.Builder("sol_tax", "Tax Collectors", RevoMission.Type.FIELD_WAVES, RevoRank.SOLDIER)
                .description("Bandits are bleeding a village dry. Stop them.")
                .conviction(20).doriki(12).bounty(400)
                .distance(250, 350)
                .waves(
                        RevoMission.wave(BANDIT_GRUNT, 5)
                )
                .ideology(Ideology.LIBERATION)
                .build());

        // In the two-type wave the type and count arrays line up by index, giving one brute and
        // two grunts. Both waves therefore hold three mobs each.
        register(new RevoMission.Builder("sol_safehouse", "Safehouse Run", RevoMission.Type.FIELD_ESCORT, RevoRank.SOLDIER)
                .description("Walk a defector to the safehouse. They are worth more than you.")
                .conviction(20).doriki(10).bounty(600)
                .distance(250, 350)
                .waves(
                        RevoMission.wave(BANDIT_GRUNT, 3),
                        RevoMission.wave(new String[]{ BANDIT_BRUTE, BANDIT_GRUNT }, new int[]{ 1, 2 })
                )
                .ideology(Ideology.LIBERATION)
                .build());

        // ── Officer ───────────────────────────────────────────────────────────────
        // Marines and Marine captains, first Cipher Pol agents.

        register(new RevoMission.Builder("off_chain", "Break the Chain", RevoMission.Type.FIELD_RESCUE, RevoRank.OFFICER)
                .description("A holding pen with people in it. Empty it.")
                .conviction(35).doriki(20).bounty(2000)
                .distance(350, 450)
                .waves(
                        RevoMission.wave(new String[]{ MARINE, MARINE_CAPTAIN }, new int[]{ 4, 1 })
                )
                .ideology(Ideology.LIBERATION)
                .build());

        // Both waves total five mobs; the second swaps two of the regular Marines for captains.
        register(new RevoMission.Builder("off_post", "Blind the Post", RevoMission.Type.FIELD_WAVES, RevoRank.OFFICER)
                .description("A Marine watchpost is mapping our routes. Take it apart.")
                .conviction(35).doriki(22).bounty(2500)
                .distance(350, 450)
                .waves(
                        RevoMission.wave(MARINE, 5),
                        RevoMission.wave(new String[]{ MARINE_CAPTAIN, MARINE }, new int[]{ 2, 3 })
                )
                .ideology(Ideology.RETRIBUTION)
                .build());

        // At 20 game ticks per second, 12000 ticks is 600 seconds, and hasTimeLimit is true
        // because the value is above zero. Its 450 to 600 block range is the widest of the Officer
        // missions.
        register(new RevoMission.Builder("off_intercept", "Cut the Courier", RevoMission.Type.FIELD_INTERCEPT, RevoRank.OFFICER)
                .description("A Cipher Pol courier is moving. Reach them in 10 minutes.")
                .conviction(35).doriki(20).bounty(3000)
                .distance(450, 600).timeLimit(12000) // 10 min
                .waves(
                        RevoMission.wave(new String[]{ CIPHER_POL, MARINE }, new int[]{ 2, 3 })
                )
                .ideology(Ideology.REFORM)
                .build());

        // ── Captain ───────────────────────────────────────────────────────────────
        // Cipher Pol agents and elites alongside Marine captains.

        register(new RevoMission.Builder("cap_square", "Hold the Square", RevoMission.Type.FIELD_HOLD, RevoRank.CAPTAIN)
                .description("The town declared itself free. Keep it that way.")
                .conviction(60).doriki(35).bounty(6000)
                .distance(500, 650)
                .waves(
                        RevoMission.wave(MARINE, 5),
                        RevoMission.wave(new String[]{ MARINE_CAPTAIN, MARINE }, new int[]{ 2, 3 }),
                        RevoMission.wave(new String[]{ CIPHER_POL, MARINE_CAPTAIN }, new int[]{ 2, 2 }),
                        RevoMission.wave(new String[]{ CIPHER_POL_ELITE, MARINE_CAPTAIN, MARINE }, new int[]{ 1, 2, 3 })
                )
                .ideology(Ideology.LIBERATION)
                .build());

        // Headcount falls while enemy tier rises: six, then five, then two elites built with the
        // single-type helper.
        register(new RevoMission.Builder("cap_auction", "The Auction", RevoMission.Type.FIELD_WAVES, RevoRank.CAPTAIN)
                .description("People are being sold under Government protection. End it.")
                .conviction(60).doriki(38).bounty(7500)
                .distance(500, 650)
                .waves(
                        RevoMission.wave(new String[]{ MARINE, MARINE_CAPTAIN }, new int[]{ 4, 2 }),
                        RevoMission.wave(new String[]{ CIPHER_POL, MARINE_CAPTAIN }, new int[]{ 3, 2 }),
                        RevoMission.wave(CIPHER_POL_ELITE, 2)
                )
                .ideology(Ideology.RETRIBUTION)
                .build());

        // Three waves of four, five and three mobs. The type and count arrays must be the same
        // length, because WaveData stores them as given without checking.
        register(new RevoMission.Builder("cap_extract", "Get Them Out", RevoMission.Type.FIELD_ESCORT, RevoRank.CAPTAIN)
                .description("Two of ours are burned and running. Bring them home.")
                .conviction(60).doriki(35).bounty(6500)
                .distance(500, 650)
                .waves(
                        RevoMission.wave(new String[]{ MARINE_CAPTAIN, MARINE }, new int[]{ 1, 3 }),
                        RevoMission.wave(new String[]{ CIPHER_POL, MARINE }, new int[]{ 2, 3 }),
                        RevoMission.wave(new String[]{ CIPHER_POL_ELITE, MARINE_CAPTAIN }, new int[]{ 1, 2 })
                )
                .ideology(Ideology.LIBERATION)
                .build());

        // ── Commander ─────────────────────────────────────────────────────────────

        register(new RevoMission.Builder("cmd_uprising", "Regional Uprising", RevoMission.Type.FIELD_MULTI_POINT, RevoRank.COMMANDER)
                .description("Three garrisons in one night. Light them all.")
                .conviction(95).doriki(50).bounty(15000)
                .distance(600, 800)
                .waves(
                        RevoMission.wave(new String[]{ MARINE_CAPTAIN, MARINE }, new int[]{ 3, 4 }),
                        RevoMission.wave(new String[]{ CIPHER_POL, MARINE_CAPTAIN }, new int[]{ 3, 3 }),
                        RevoMission.wave(new String[]{ CIPHER_POL_ELITE, MARINE_CAPTAIN, MARINE }, new int[]{ 2, 3, 4 })
                )
                .ideology(Ideology.RETRIBUTION)
                .build());

        // Per-wave totals are five, six and four, which makes fifteen Cipher Pol units across the
        // whole mission.
        register(new RevoMission.Builder("cmd_cell", "Cipher Pol Cell", RevoMission.Type.FIELD_WAVES, RevoRank.COMMANDER)
                .description("An entire cell has our names. They cannot leave with them.")
                .conviction(95).doriki(55).bounty(18000)
                .distance(600, 800)
                // Wave 1: 5 CP Agents. Wave 2: 2 CP Elite + 4 CP Agents. Wave 3: 4 CP Elite.
                .waves(
                        RevoMission.wave(CIPHER_POL, 5),
                        RevoMission.wave(new String[]{ CIPHER_POL_ELITE, CIPHER_POL }, new int[]{ 2, 4 }),
                        RevoMission.wave(CIPHER_POL_ELITE, 4)
                )
                .ideology(Ideology.REFORM)
                .build());

        // FIELD_PURGE uses target(50) instead of waves, so hasWaves is false and the goal lives
        // only in the target count.
        register(new RevoMission.Builder("cmd_purge", "No Quarter", RevoMission.Type.FIELD_PURGE, RevoRank.COMMANDER)
                .description("Break 50 of them and the region is ours.")
                .conviction(95).doriki(50).bounty(16000)
                .distance(600, 800)
                .target(50)
                .ideology(Ideology.RETRIBUTION)
                .build());

        // ── Chief of Staff ────────────────────────────────────────────────────────
        // Pacifista waves with Cipher Pol elite and Marine captain support.

        register(new RevoMission.Builder("cos_line", "The Pacifista Line", RevoMission.Type.FIELD_WAVES, RevoRank.CHIEF_OF_STAFF)
                .description("They sent machines this time. Answer them.")
                .conviction(140).doriki(75).bounty(40000)
                .distance(700, 900)
                .waves(
                        RevoMission.wave(PACIFISTA, 2),
                        RevoMission.wave(new String[]{ PACIFISTA, CIPHER_POL_ELITE }, new int[]{ 2, 3 }),
                        RevoMission.wave(new String[]{ PACIFISTA, CIPHER_POL_ELITE, MARINE_CAPTAIN }, new int[]{ 3, 3, 4 })
                )
                .build());

        // The only mission here with five waves. Their totals are six, six, six, five and nine, so
        // the last wave is the largest.
        register(new RevoMission.Builder("cos_summit", "Cover the Summit", RevoMission.Type.FIELD_PROTECT, RevoRank.CHIEF_OF_STAFF)
                .description("Four kingdoms are signing with us. Nobody interrupts.")
                .conviction(140).doriki(70).bounty(38000)
                .distance(700, 900)
                // 5 waves: Marines → CP → Elite → Pacifista → mixed
                .waves(
                        RevoMission.wave(new String[]{ MARINE_CAPTAIN, MARINE }, new int[]{ 2, 4 }),
                        RevoMission.wave(new String[]{ CIPHER_POL, MARINE_CAPTAIN }, new int[]{ 3, 3 }),
                        RevoMission.wave(new String[]{ CIPHER_POL_ELITE, CIPHER_POL }, new int[]{ 2, 4 }),
                        RevoMission.wave(new String[]{ PACIFISTA, CIPHER_POL_ELITE }, new int[]{ 2, 3 }),
                        RevoMission.wave(new String[]{ PACIFISTA, CIPHER_POL_ELITE, MARINE_CAPTAIN }, new int[]{ 2, 3, 4 })
                )
                .ideology(Ideology.REFORM)
                .build());

        // Like the purge, this mission sets no waves. Its 6000 ticks at 20 per second gives 300
        // seconds, half the Officer intercept's limit.
        register(new RevoMission.Builder("cos_ghost", "Run Down the Ghost", RevoMission.Type.FIELD_CHASE, RevoRank.CHIEF_OF_STAFF)
                .description("The agent who sold us out is running. Five minutes.")
                .conviction(140).doriki(70).bounty(35000)
                .distance(700, 900).timeLimit(6000) // 5 min window
                .ideology(Ideology.RETRIBUTION)
                .build());
    }

    /**
     * Files a built mission in both indexes. Every mission in registerAll passes through here, so
     * the ID map and the rank lists stay in step.
     */
    private static void register(RevoMission mission) {
        // A repeated ID would replace the earlier entry here while the rank list below kept both,
        // so IDs must be unique.
        ALL_MISSIONS.put(mission.getId(), mission);
        // computeIfAbsent creates a rank's list on that rank's first mission. As a result, only
        // ranks that received at least one mission have a key in the EnumMap.
        MISSIONS_BY_RANK.computeIfAbsent(mission.getRank(), k -> new ArrayList<>()).add(mission);
    }

    // ── Accessors ──────────────────────────────────────────────────────────────────

    /**
     * Retrieves a mission by ID.
     *
     * @param id mission ID
     * @return mission or null
     */
    public static RevoMission getMission(String id) {
        // Returns null for an ID that was never registered.
        return ALL_MISSIONS.get(id);
    }

    /**
     * Gets all missions registered for a specific rank.
     *
     * @param rank mission rank
     * @return list of missions
     */
    public static List<RevoMission> getMissionsForRank(RevoRank rank) {
        // A rank with no registered mission gets an immutable empty list. Any other rank gets the
        // registry's own ArrayList back, in registration order.
        return MISSIONS_BY_RANK.getOrDefault(rank, Collections.emptyList());
    }

    /**
     * Gets missions available for a specific rank and region.
     *
     * @param rank player's rank
     * @param region player's regional assignment
     * @return list of matching missions
     */
    public static List<RevoMission> getMissionsFor(RevoRank rank, RevoRegion region) {
        // A fresh list is built on each call, so callers get a filtered copy rather than the
        // stored rank list.
        List<RevoMission> result = new ArrayList<>();
        // Reuses the rank lookup, so an unregistered rank yields an empty result instead of
        // failing.
        for (RevoMission m : getMissionsForRank(rank)) {
            // isAvailableTo keeps missions with no region restriction or a matching one. Every
            // mission registered above leaves the region unset, so each mission of the rank
            // passes.
            if (m.isAvailableTo(region)) result.add(m);
        }
        // The result keeps registration order, which is what the random pick below indexes into.
        return result;
    }

    /**
     * All mission IDs in registration order.
     *
     * @return set of mission IDs
     */
    public static Set<String> getAllMissionIds() {
        // Returns the LinkedHashMap's live key view, ordered by registration from mem_pamphlets
        // through cos_ghost.
        return ALL_MISSIONS.keySet();
    }

    /**
     * Picks a random mission for the given rank and region.
     *
     * @param rank available rank
     * @param region available region
     * @param random random source
     * @return random mission or null if none available
     */
    public static RevoMission getRandomMission(RevoRank rank, RevoRegion region, Random random) {
        // The pool is region-filtered first, so a region-locked mission can only be drawn for a
        // matching region.
        List<RevoMission> pool = getMissionsFor(rank, region);
        // The empty check must come first, because Random.nextInt(0) throws
        // IllegalArgumentException.
        if (pool.isEmpty()) return null;
        // nextInt(n) yields 0 to n minus 1 with equal odds. For SOLDIER the pool has three
        // missions, so 0, 1 and 2 select sol_courier, sol_tax and sol_safehouse.
        return pool.get(random.nextInt(pool.size()));
    }
}
