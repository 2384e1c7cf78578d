/*
 * Registers the Intelligence Section mission templates once, from the static block, and answers
 * lookups by id and by seat, plus random picks per rank. registerAll builds each NavyMission with
 * its Builder and passes it to one of two methods. register files it by id and, unless it is a
 * rank-up, on its rank's board list. registerSeatTrial files it by id and under the seat it
 * grants, but never on a board. rollFor draws from a board using one Random held by the class.
 */
package net.Jalverix.zitoenpiece.data.navy.mission;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.wg.WGRank;

/**
 * Missions for Intelligence Section personnel.
 *
 * CP0 and CP0 Chief are reached only through their seat trials, which are
 * never rolled from the per-rank board.
 */
public final class IntelligenceMissionRegistry {

    /**
     * A HashMap, so unlike the Celestial registry it keeps no registration order; nothing here
     * iterates it. A repeated id replaces the earlier entry.
     */
    private static final Map<String, NavyMission> BY_ID = new HashMap<>();
    private static final Map<WGRank, List<NavyMission>> BY_RANK = new EnumMap<>(WGRank.class);
    private static final Map<WGRank, NavyMission> SEAT_TRIALS = new EnumMap<>(WGRank.class);
    /**
     * Shared by every rollFor call, so callers cannot supply their own source or seed.
     */
    private static final Random RANDOM = new Random();

    /**
     * Same entity ids as the Celestial registry, declared again here. There is no bandit brute
     * constant, and bandit enemies appear only at WG Agent and CP5.
     */
    private static final String PIRATE_GRUNT = "mineminenomi:pirate_grunt";
    private static final String PIRATE_BRUTE = "mineminenomi:pirate_brute";
    private static final String PIRATE_CAPTAIN = "mineminenomi:pirate_captain";
    private static final String BANDIT_GRUNT = "mineminenomi:bandit_grunt";
    private static final String PIRATE_NOTORIOUS = "mineminenomi:pirate_notorious_captain";

    static {
        // Runs after the field initializers above, because register needs those maps to exist.
        registerAll();
    }

    /**
     * The private constructor means the class is used only through its static members.
     */
    private IntelligenceMissionRegistry() {
    }

    /* ===========================
     * MISSION DEFINITIONS
     * =========================== */

    private static void registerAll() {

        /* ---- WG Agent ---- */
        register(new NavyMission.Builder(
                "wg_courier",
                "The Sealed Envelope",
                NavyMission.Type.FIELD_MULTI_POINT,
                WGRank.WG_AGENT)
                .description("Three drops, three envelopes. You do not read them.")
                .devotion(20).doriki(8)
                .distance(200, 350).ambush(0.25f)
                .waves(NavyMission.wave(BANDIT_GRUNT, 2))
                .build());

        // target matches the total wave count, as on every FIELD_PURGE template: 4 here, 6 for
        // cp5_silence, 5 + 3 = 8 for cp9_erase, and 5 + 4 + 1 = 10 for seat_cp0.
        register(new NavyMission.Builder(
                "wg_shadow",
                "Follow the Smoke",
                NavyMission.Type.FIELD_PURGE,
                WGRank.WG_AGENT)
                .description("Someone has been asking about the Government. Find out who.")
                .devotion(25).doriki(10)
                .target(4)
                .distance(250, 400)
                .waves(NavyMission.wave(BANDIT_GRUNT, 4))
                .build());

        /* ---- CP5 ---- */

        register(new NavyMission.Builder(
                "cp5_ledger",
                "The Missing Ledger",
                NavyMission.Type.FIELD_MULTI_POINT,
                WGRank.CP5_AGENT)
                .description("A trading house keeps two sets of books. Bring back the second.")
                .devotion(40).doriki(15)
                .distance(250, 400).ambush(0.35f)
                .waves(
                    NavyMission.wave(BANDIT_GRUNT, 3),
                    NavyMission.wave(PIRATE_GRUNT, 2))
                .build());

        register(new NavyMission.Builder(
                "cp5_silence",
                "No Loose Tongues",
                NavyMission.Type.FIELD_PURGE,
                WGRank.CP5_AGENT)
                .description("A crew has seen something they should not have.")
                .devotion(50).doriki(18)
                .target(6)
                .distance(300, 450)
                .waves(NavyMission.wave(PIRATE_GRUNT, 6))
                .build());

        /* ---- CP7 ---- */

        register(new NavyMission.Builder(
                "cp7_cell",
                "Root and Branch",
                NavyMission.Type.FIELD_WAVES,
                WGRank.CP7_AGENT)
                .description("A resistance cell, and everyone who has met with it.")
                .devotion(70).doriki(25)
                .distance(300, 500)
                .waves(
                    NavyMission.wave(PIRATE_GRUNT, 4),
                    NavyMission.wave(PIRATE_BRUTE, 3))
                .build());

        // This is a FIELD_HOLD mission, so it carries a timeLimit like the other hold templates.
        register(new NavyMission.Builder(
                "cp7_extraction",
                "Bring Him Breathing",
                NavyMission.Type.FIELD_HOLD,
                WGRank.CP7_AGENT)
                .description("An informant wants out. Hold the meeting point until he arrives.")
                .devotion(80).doriki(28)
                .distance(350, 500).timeLimit(6000)
                .waves(
                    NavyMission.wave(PIRATE_GRUNT, 4),
                    NavyMission.wave(PIRATE_BRUTE, 3))
                .build());

        /* ---- CP9 ---- */

        register(new NavyMission.Builder(
                "cp9_erase",
                "Nothing Happened Here",
                NavyMission.Type.FIELD_PURGE,
                WGRank.CP9)
                .description("A village learned a name it should not know. Correct that.")
                .devotion(120).doriki(40)
                .target(8)
                .distance(400, 600)
                .waves(
                    NavyMission.wave(PIRATE_BRUTE, 5),
                    NavyMission.wave(PIRATE_CAPTAIN, 3))
                .build());

        // Second and last CP9 board entry. seat_cp0 is also built at CP9 but goes through
        // registerSeatTrial, so rollFor(CP9) picks between these two with nextInt(2).
        register(new NavyMission.Builder(
                "cp9_hunt",
                "The Standing Order",
                NavyMission.Type.FIELD_WAVES,
                WGRank.CP9)
                .description("A captain with a name worth erasing. Do it quietly.")
                .devotion(140).doriki(45)
                .distance(450, 650)
                .waves(
                    NavyMission.wave(PIRATE_BRUTE, 4),
                    NavyMission.wave(PIRATE_CAPTAIN, 3),
                    NavyMission.wave(PIRATE_NOTORIOUS, 1))
                .build());

        /* ====================================================================
         * SEAT TRIALS: CP0 and CP0 Chief
         * ==================================================================== */

        registerSeatTrial(new NavyMission.Builder(
                "seat_cp0",
                "The Unwritten Number",
                NavyMission.Type.FIELD_PURGE,
                WGRank.CP9)
                .description("You were not told who ordered this. Do not ask.")
                .devotion(160).doriki(55)
                .target(10)
                .distance(500, 750)
                .rankUp().grantsSeat(WGRank.CP0)
                .waves(
                    NavyMission.wave(PIRATE_BRUTE, 5),
                    NavyMission.wave(PIRATE_CAPTAIN, 4),
                    NavyMission.wave(PIRATE_NOTORIOUS, 1))
                .build());

        // Built at CP0, the seat that seat_cp0 grants, and filed under CP0_CHIEF. No board mission
        // is registered at CP0 or CP0_CHIEF, so rollFor returns null for both.
        registerSeatTrial(new NavyMission.Builder(
                "seat_cp0_chief",
                "The Quiet Ascent",
                NavyMission.Type.FIELD_WAVES,
                WGRank.CP0)
                .description("The Elders have decided. Prove they decided correctly.")
                .devotion(200).doriki(70)
                .distance(600, 900)
                .rankUp().grantsSeat(WGRank.CP0_CHIEF)
                .waves(
                    NavyMission.wave(PIRATE_CAPTAIN, 5),
                    NavyMission.wave(PIRATE_NOTORIOUS, 2))
                .build());
    }

    /**
     * Files the mission by id every time, and on the board only when isRankUp() is false.
     */
    private static void register(NavyMission mission) {
        BY_ID.put(mission.getId(), mission);

        // rank-up missions never appear on the board
        if (!mission.isRankUp()) {
            BY_RANK.computeIfAbsent(mission.getCelestialRank(), r -> new ArrayList<>()).add(mission);
        }
    }

    /**
     * Does not call register, so the mission stays off the board whatever isRankUp() returns, yet
     * byId still finds it.
     */
    private static void registerSeatTrial(NavyMission mission) {
        BY_ID.put(mission.getId(), mission);
        // This is an EnumMap key, so a null granted seat would throw NullPointerException after
        // the BY_ID put has already happened.
        SEAT_TRIALS.put(mission.getGrantsSeat(), mission);
    }

    /* ===========================
     * QUERIES
     * =========================== */

    @Nullable
    public static NavyMission byId(String id) {
        return BY_ID.get(id);
    }

    /**
     * Keyed by the seat granted, not the rank the trial is built at: getSeatTrial(CP0) returns
     * seat_cp0, whose own rank is CP9.
     */
    @Nullable
    public static NavyMission getSeatTrial(WGRank seat) {
        return SEAT_TRIALS.get(seat);
    }

    /**
     * Returns null when the rank has no board list or an empty one; otherwise it makes a uniform
     * pick by index.
     */
    @Nullable
    public static NavyMission rollFor(WGRank rank) {
        List<NavyMission> pool = BY_RANK.get(rank);
        if (pool == null || pool.isEmpty()) return null;
        return pool.get(RANDOM.nextInt(pool.size()));
    }
}
