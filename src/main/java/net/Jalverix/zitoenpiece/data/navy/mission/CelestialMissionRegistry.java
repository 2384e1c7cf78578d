/*
 * Builds a fixed set of Celestial Dragon mission templates once, when the class is first
 * initialized, and answers lookups over them. The static block runs registerAll, which builds each
 * NavyMission through its Builder and passes it to register or registerSeatTrial. Those fill three
 * static maps: every mission by id, the missions that are not rank-ups grouped into per-rank board
 * lists, and seat trials keyed by the seat they grant. The two track trials are also kept in their
 * own fields. Nothing in this class adds or removes entries after that pass, so every getter only
 * reads what registerAll left behind.
 */
package net.Jalverix.zitoenpiece.data.navy.mission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.Jalverix.zitoenpiece.data.wg.WGRank;

/**
 * Templates for the Celestial Dragon tracks.
 *
 * Rank-up trials and Seat Trials are registered by id but kept off the
 * per-rank board; they are reached through their own getters.
 */
public class CelestialMissionRegistry {

    /**
     * Holds every registered mission by id, including the track trials and the seat trials. As a
     * LinkedHashMap it keeps registration order, so getAllMissionIds yields ids in the order
     * registerAll lists them. A repeated id replaces the value but keeps the key's first position.
     */
    private static final Map<String, NavyMission> ALL = new LinkedHashMap<>();
    /**
     * Board lists keyed by each mission's own rank and filled in registration order; the list
     * index is what getRandomMission draws. As an EnumMap it takes no null key, so a mission whose
     * getCelestialRank() is null would make register throw NullPointerException.
     */
    private static final Map<WGRank, List<NavyMission>> BY_RANK = new EnumMap<>(WGRank.class);

    /** One per Seat. */
    private static final Map<WGRank, NavyMission> SEAT_TRIALS = new EnumMap<>(WGRank.class);

    /**
     * Namespaced entity ids handed to NavyMission.wave. BANDIT_BRUTE is used only by the House
     * trial and hr_delegation, and PIRATE_NOTORIOUS only at Holy Knight rank and in seat trials.
     */
    private static final String PIRATE_GRUNT            = "mineminenomi:pirate_grunt";
    private static final String PIRATE_BRUTE            = "mineminenomi:pirate_brute";
    private static final String PIRATE_CAPTAIN          = "mineminenomi:pirate_captain";
    private static final String PIRATE_NOTORIOUS        = "mineminenomi:pirate_notorious_captain";
    private static final String BANDIT_GRUNT            = "mineminenomi:bandit_grunt";
    private static final String BANDIT_BRUTE            = "mineminenomi:bandit_brute";

    /**
     * Assigned in registerAll and then registered, so getArmyTrial() and getById("cd_trial_army")
     * return the same object; houseTrial is held the same way.
     */
    private static NavyMission armyTrial;
    private static NavyMission houseTrial;

    static {
        // Static initializers run in textual order, so this block runs after the maps above exist;
        // moved above them, register would find the maps still null.
        registerAll();
    }

    /**
     * Builds and registers every template in one pass. The order matters because it fixes each
     * mission's position in ALL and in its rank's board list, and so decides which mission a given
     * random index returns.
     */
    private static void registerAll() {
        /* ====================================================================
         * CELESTIAL DRAGON
         * ==================================================================== */

        register(new NavyMission.Builder("cd_tribute", "The Heavenly Tribute",
                NavyMission.Type.FIELD_DELIVER, WGRank.CELESTIAL_DRAGON)
            .description("A kingdom's tribute is late. Descend and remind them what they owe.")
            .devotion(35).doriki(8)
            .distance(250, 400).ambush(0.25f).build());

        // Second Celestial Dragon board entry. With the two rank-up trials kept off, that list
        // reads cd_tribute, cd_procession, cd_hunt, cd_insult, cd_escort, so getRandomMission
        // returns this one when nextInt(5) yields 1.
        register(new NavyMission.Builder("cd_procession", "The Procession",
                NavyMission.Type.FIELD_MULTI_POINT, WGRank.CELESTIAL_DRAGON)
            .description("Show yourself to the commoners at each waypoint. Let them look upon you.")
            .devotion(30).doriki(5)
            .distance(200, 350).ambush(0.35f)
            .waves(
                NavyMission.wave(BANDIT_GRUNT, 2),
                NavyMission.wave(BANDIT_GRUNT, 3),
                NavyMission.wave(new String[] { BANDIT_GRUNT, PIRATE_GRUNT }, new int[] { 2, 2 })
            ).build());

        register(new NavyMission.Builder("cd_hunt", "Sport of Nobles",
                NavyMission.Type.STANDING_KILL, WGRank.CELESTIAL_DRAGON)
            .description("Hunt 25 beasts for your amusement. Their skins will decorate your halls.")
            .devotion(30).doriki(10)
            .target(25).build());

        // target(5) equals the total of the wave counts, 3 + 2. Every FIELD_PURGE template in this
        // class keeps target equal to that total (gb_purge 4 + 3 = 7, hr_silence 4 + 4 = 8), so
        // edit the two together.
        register(new NavyMission.Builder("cd_insult", "An Insult Answered",
                NavyMission.Type.FIELD_PURGE, WGRank.CELESTIAL_DRAGON)
            .description("Someone in that village spoke your family name without kneeling.")
            .devotion(45).doriki(15)
            .target(5).distance(300, 450)
            .waves(NavyMission.wave(new String[] { BANDIT_GRUNT, PIRATE_GRUNT }, new int[] { 3, 2 }))
            .build());

        register(new NavyMission.Builder("cd_escort", "Bring Home the Gift",
                NavyMission.Type.FIELD_ESCORT, WGRank.CELESTIAL_DRAGON)
            .description("A gift is being sent to Mary Geoise. See that it arrives intact.")
            .devotion(40).doriki(12)
            .distance(250, 400)
            .waves(NavyMission.wave(BANDIT_GRUNT, 3))
            .build());

        /* ====================================================================
         * RANK-UP TRIALS — each grants a track.
         * ==================================================================== */

        armyTrial = new NavyMission.Builder("cd_trial_army", "The Rite of the Blade",
                NavyMission.Type.FIELD_WAVES, WGRank.CELESTIAL_DRAGON)
            .description("Descend from Mary Geoise and cut down the rabble yourself. Blood proves blood.")
            .devotion(150).doriki(40)
            .distance(300, 500)
            .rankUp().grantsTrack(WGRank.Track.ARMY)
            .waves(
                NavyMission.wave(PIRATE_GRUNT, 4),
                NavyMission.wave(new String[] { PIRATE_GRUNT, PIRATE_BRUTE }, new int[] { 3, 2 }),
                NavyMission.wave(PIRATE_CAPTAIN, 1)
            ).build();
        // Built at CELESTIAL_DRAGON but flagged rankUp(), so register puts it in ALL only and not
        // on that rank's board.
        register(armyTrial);

        // Same rank as the Army trial, but it grants the HOUSE track; getHouseTrial is the way to
        // reach it.
        houseTrial = new NavyMission.Builder("cd_trial_house", "The Rite of Service",
                NavyMission.Type.FIELD_MULTI_POINT, WGRank.CELESTIAL_DRAGON)
            .description("Three holdings owe your House their due. Collect from each in person. They will not all be glad to see you.")
            .devotion(150).doriki(20)
            .distance(300, 500).ambush(0.45f)
            .rankUp().grantsTrack(WGRank.Track.HOUSE)
            .waves(
                NavyMission.wave(BANDIT_GRUNT, 3),
                NavyMission.wave(new String[] { BANDIT_GRUNT, BANDIT_BRUTE }, new int[] { 3, 2 })
            ).build();
        register(houseTrial);

        /* ====================================================================
         * GOD'S BLADE
         * ==================================================================== */

        register(new NavyMission.Builder("gb_purge", "Divine Judgment",
                NavyMission.Type.FIELD_PURGE, WGRank.GODS_BLADE)
            .description("A settlement has forgotten who owns the sky. Remind them.")
            .devotion(60).doriki(25)
            .target(7).distance(300, 500)
            .waves(NavyMission.wave(new String[] { PIRATE_GRUNT, BANDIT_GRUNT }, new int[] { 4, 3 }))
            .build());

        register(new NavyMission.Builder("gb_protect", "Shield of the Gods",
                NavyMission.Type.FIELD_PROTECT, WGRank.GODS_BLADE)
            .description("A World Noble travels beyond the Red Line. Keep them breathing.")
            .devotion(70).doriki(25)
            .distance(300, 450)
            .waves(
                NavyMission.wave(BANDIT_GRUNT, 3),
                NavyMission.wave(PIRATE_GRUNT, 4),
                NavyMission.wave(PIRATE_BRUTE, 2)
            ).build());

        register(new NavyMission.Builder("gb_hunt", "Hunt the Blasphemer",
                NavyMission.Type.FIELD_CHASE, WGRank.GODS_BLADE)
            .description("Someone raised a hand against a Celestial Dragon. Run them down.")
            .devotion(80).doriki(30)
            .distance(400, 600).ambush(0.20f)
            .build());

        // Fourth and last God's Blade board entry. seat_holy_knight is also built at GODS_BLADE,
        // but as a rank-up it stays off this list, so getRandomMission(GODS_BLADE, r) picks from
        // four.
        register(new NavyMission.Builder("gb_waves", "Cleanse the Rabble",
                NavyMission.Type.FIELD_WAVES, WGRank.GODS_BLADE)
            .description("Pirates have made port where they were not invited.")
            .devotion(65).doriki(28)
            .distance(350, 500)
            .waves(
                NavyMission.wave(PIRATE_GRUNT, 5),
                NavyMission.wave(PIRATE_BRUTE, 3),
                NavyMission.wave(PIRATE_CAPTAIN, 1)
            ).build());

        /* ====================================================================
         * ENVOY
         * ==================================================================== */

        register(new NavyMission.Builder("en_tribute", "Collect the Tribute",
                NavyMission.Type.FIELD_DELIVER, WGRank.ENVOY)
            .description("A kingdom is late on the Heavenly Tribute. Collect it personally.")
            .devotion(45).doriki(8)
            .distance(250, 400).ambush(0.20f)
            .build());

        // A standing mission like cd_hunt: it sets a target of 32 but no distance and no waves.
        register(new NavyMission.Builder("en_gather", "Fill the Coffers",
                NavyMission.Type.STANDING_GATHER, WGRank.ENVOY)
            .description("Your House requires 32 gold ingots for the next council.")
            .devotion(35).doriki(5)
            .target(32).build());

        register(new NavyMission.Builder("en_escort", "Escort the Emissary",
                NavyMission.Type.FIELD_ESCORT, WGRank.ENVOY)
            .description("Walk a House emissary safely to their meeting.")
            .devotion(50).doriki(12)
            .distance(250, 400)
            .waves(NavyMission.wave(BANDIT_GRUNT, 3))
            .build());

        register(new NavyMission.Builder("en_intercept", "Seize the Contraband",
                NavyMission.Type.FIELD_INTERCEPT, WGRank.ENVOY)
            .description("Smugglers are moving goods stolen from your House.")
            .devotion(55).doriki(15)
            .distance(300, 450)
            .build());

        /* ====================================================================
         * HOUSE REPRESENTATIVE AND HOUSE LEADER
         * ==================================================================== */

        register(new NavyMission.Builder("hr_dispute", "Settle the Dispute",
                NavyMission.Type.FIELD_MULTI_POINT, WGRank.HOUSE_REPRESENTATIVE)
            .description("Three parties, three grievances. Speak for the House at each.")
            .devotion(90).doriki(18)
            .distance(300, 500)
            .waves(
                NavyMission.wave(BANDIT_GRUNT, 3),
                NavyMission.wave(new String[] { BANDIT_GRUNT, PIRATE_GRUNT }, new int[] { 2, 2 }),
                NavyMission.wave(PIRATE_BRUTE, 3)
            ).build());

        register(new NavyMission.Builder("hr_delegation", "Guard the Delegation",
                NavyMission.Type.FIELD_PROTECT, WGRank.HOUSE_REPRESENTATIVE)
            .description("Your House hosts a delegation. Nothing may happen to them.")
            .devotion(100).doriki(22)
            .distance(300, 450)
            .waves(
                NavyMission.wave(BANDIT_GRUNT, 4),
                NavyMission.wave(BANDIT_BRUTE, 2),
                NavyMission.wave(PIRATE_BRUTE, 2)
            ).build());

        register(new NavyMission.Builder("hr_silence", "Silence the Dissent",
                NavyMission.Type.FIELD_PURGE, WGRank.HOUSE_REPRESENTATIVE)
            .description("A village speaks ill of your family. Correct the record.")
            .devotion(95).doriki(20)
            .target(8).distance(350, 500)
            .waves(NavyMission.wave(new String[] { BANDIT_GRUNT, PIRATE_GRUNT }, new int[] { 4, 4 }))
            .build());

        // House Representative and House Leader share this section, but each template lands in the
        // list for its own rank, so each of the two boards holds three missions.
        register(new NavyMission.Builder("hl_summit", "The Grand Summit",
                NavyMission.Type.FIELD_MULTI_POINT, WGRank.HOUSE_LEADER)
            .description("Tour the holdings and remind each of them who they answer to.")
            .devotion(140).doriki(25)
            .distance(400, 600)
            .waves(
                NavyMission.wave(PIRATE_GRUNT, 4),
                NavyMission.wave(new String[] { PIRATE_GRUNT, PIRATE_BRUTE }, new int[] { 3, 2 }),
                NavyMission.wave(PIRATE_CAPTAIN, 2)
            ).build());

        register(new NavyMission.Builder("hl_expand", "Expand the House",
                NavyMission.Type.FIELD_WAVES, WGRank.HOUSE_LEADER)
            .description("Claim new territory for your family. Someone lives there now.")
            .devotion(150).doriki(35)
            .distance(400, 600)
            .waves(
                NavyMission.wave(PIRATE_GRUNT, 5),
                NavyMission.wave(PIRATE_BRUTE, 3),
                NavyMission.wave(PIRATE_CAPTAIN, 2)
            ).build());

        register(new NavyMission.Builder("hl_rival", "Undermine a Rival",
                NavyMission.Type.FIELD_INTERCEPT, WGRank.HOUSE_LEADER)
            .description("A rival House moves goods in secret. Take them first.")
            .devotion(160).doriki(30)
            .distance(400, 550).ambush(0.25f)
            .build());

        /* ====================================================================
         * HOLY KNIGHT
         * ==================================================================== */

        register(new NavyMission.Builder("hk_crusade", "Holy Crusade",
                NavyMission.Type.FIELD_WAVES, WGRank.HOLY_KNIGHT)
            .description("The pact demands blood. Ride out and take it.")
            .devotion(160).doriki(45)
            .distance(500, 700)
            .waves(
                NavyMission.wave(PIRATE_BRUTE, 4),
                NavyMission.wave(PIRATE_CAPTAIN, 3),
                NavyMission.wave(PIRATE_NOTORIOUS, 1)
            ).build());

        register(new NavyMission.Builder("hk_execute", "Divine Execution",
                NavyMission.Type.FIELD_PURGE, WGRank.HOLY_KNIGHT)
            .description("A name has been struck from the world. Make it so.")
            .devotion(150).doriki(40)
            .target(6).distance(450, 650)
            .waves(NavyMission.wave(new String[] { PIRATE_BRUTE, PIRATE_CAPTAIN }, new int[] { 4, 2 }))
            .build());

        // Every FIELD_HOLD template in both registries sets timeLimit, and no template of another
        // type does.
        register(new NavyMission.Builder("hk_pact", "Answer the Pact",
                NavyMission.Type.FIELD_HOLD, WGRank.HOLY_KNIGHT)
            .description("Hold the ground until the summons is fulfilled.")
            .devotion(170).doriki(50)
            .distance(500, 700).timeLimit(6000)
            .waves(
                NavyMission.wave(PIRATE_GRUNT, 6),
                NavyMission.wave(PIRATE_BRUTE, 4),
                NavyMission.wave(PIRATE_CAPTAIN, 2)
            ).build());

        /* ====================================================================
         * SEAT TRIALS. Each grants a Seat rather than a track.
         * ==================================================================== */

        registerSeatTrial(new NavyMission.Builder("seat_holy_knight", "The Summons of Blood",
                NavyMission.Type.FIELD_WAVES, WGRank.GODS_BLADE)
            .description("The Empty Throne has called your name. Come back with something worth showing.")
            .devotion(120).doriki(50)
            .distance(500, 700)
            .rankUp().grantsSeat(WGRank.HOLY_KNIGHT)
            .waves(
                NavyMission.wave(PIRATE_BRUTE, 5),
                NavyMission.wave(PIRATE_CAPTAIN, 3),
                NavyMission.wave(PIRATE_NOTORIOUS, 1)
            ).build());

        // Built at HOLY_KNIGHT, the seat the previous trial grants, so the seat trials form a
        // ladder: GODS_BLADE leads to HOLY_KNIGHT, and that leads to HK_SUPREME_COMMANDER. It is
        // filed under the seat it grants, so getSeatTrial(HK_SUPREME_COMMANDER) returns it.
        registerSeatTrial(new NavyMission.Builder("seat_hk_commander", "The Weight of the Crown",
                NavyMission.Type.FIELD_HOLD, WGRank.HOLY_KNIGHT)
            .description("Hold the ground alone. A commander who yields commands nothing.")
            .devotion(200).doriki(70)
            .distance(600, 800).timeLimit(7200)
            .rankUp().grantsSeat(WGRank.HK_SUPREME_COMMANDER)
            .waves(
                NavyMission.wave(PIRATE_BRUTE, 6),
                NavyMission.wave(PIRATE_CAPTAIN, 4),
                NavyMission.wave(PIRATE_NOTORIOUS, 2)
            ).build());

        // Voice of the House — three holdings must hear your name from you.
        registerSeatTrial(new NavyMission.Builder("seat_house_rep", "Voice of the House",
                NavyMission.Type.FIELD_MULTI_POINT, WGRank.ENVOY)
            .description("Three holdings must hear your family's name from your own mouth.")
            .devotion(90).doriki(20)
            .distance(300, 500).ambush(0.40f)
            .rankUp().grantsSeat(WGRank.HOUSE_REPRESENTATIVE)
            .waves(
                NavyMission.wave(BANDIT_GRUNT, 3),
                NavyMission.wave(new String[] { BANDIT_GRUNT, PIRATE_GRUNT }, new int[] { 3, 2 }),
                NavyMission.wave(PIRATE_BRUTE, 3)
            ).build());

        // Built at HOUSE_REPRESENTATIVE, the seat seat_house_rep grants, which continues the
        // ladder from ENVOY through HOUSE_REPRESENTATIVE to HOUSE_LEADER.
        registerSeatTrial(new NavyMission.Builder("seat_house_leader", "Claim the Seat",
                NavyMission.Type.FIELD_WAVES, WGRank.HOUSE_REPRESENTATIVE)
            .description("A House without a head is prey. Prove you are not.")
            .devotion(150).doriki(35)
            .distance(400, 600)
            .rankUp().grantsSeat(WGRank.HOUSE_LEADER)
            .waves(
                NavyMission.wave(PIRATE_GRUNT, 5),
                NavyMission.wave(PIRATE_BRUTE, 4),
                NavyMission.wave(PIRATE_CAPTAIN, 2)
            ).build());

        // Top of the House ladder, built at HOUSE_LEADER and filed under GOROSEI. Each of the five
        // seat trials grants a different seat, so none replaces another in SEAT_TRIALS.
        registerSeatTrial(new NavyMission.Builder("seat_gorosei", "The Silent Ascent",
                NavyMission.Type.FIELD_PURGE, WGRank.HOUSE_LEADER)
            .description("Five sit above the world. One chair is cold. Nobody must know you went.")
            .devotion(250).doriki(80)
            .target(6).distance(600, 900)
            .rankUp().grantsSeat(WGRank.GOROSEI)
            .waves(NavyMission.wave(new String[] { PIRATE_CAPTAIN, PIRATE_NOTORIOUS }, new int[] { 4, 2 }))
            .build());
    }

    /**
     * Adds the mission to ALL every time, and to its rank's board list only when isRankUp() is
     * false. A rank's list is created on first use, so a rank with only rank-up missions has no
     * list at all. A repeated id replaces the ALL entry but leaves both objects on the board.
     */
    private static void register(NavyMission m) {
        ALL.put(m.getId(), m);
        if (!m.isRankUp()) {
            BY_RANK.computeIfAbsent(m.getCelestialRank(), k -> new ArrayList<>()).add(m);
        }
    }

    /**
     * Calls register first, so seat trials are also found by getById and listed by
     * getAllMissionIds. It then files the mission under the seat it grants, not the rank it is
     * built at. A null granted seat would make the EnumMap throw after the mission is already in
     * ALL.
     */
    private static void registerSeatTrial(NavyMission m) {
        register(m);
        SEAT_TRIALS.put(m.getGrantsSeat(), m);
    }

    /** The one mission that admits you. Null if this Seat has no trial registered. */
    public static NavyMission getSeatTrial(WGRank seat) {
        // A null seat also gives null, because EnumMap.get returns null for a key it cannot hold.
        return SEAT_TRIALS.get(seat);
    }

    /**
     * Both getters return the fields set in registerAll; neither trial is on any rank board.
     */
    public static NavyMission getArmyTrial() { return armyTrial; }
    public static NavyMission getHouseTrial() { return houseTrial; }

    /**
     * Covers board missions, track trials and seat trials alike; an unknown id gives null.
     */
    public static NavyMission getById(String id) { return ALL.get(id); }

    /**
     * Returns the live key view of ALL, in registration order, rather than a copy.
     */
    public static Set<String> getAllMissionIds() { return ALL.keySet(); }

    /**
     * Returns the stored list itself, so it is shared with the board and with later calls. A rank
     * with no board missions, or a null rank, gets the immutable Collections.emptyList().
     */
    public static List<NavyMission> getMissionsForRank(WGRank rank) {
        List<NavyMission> list = BY_RANK.get(rank);
        return list == null ? Collections.emptyList() : list;
    }

    /**
     * Picks uniformly by index with the caller's Random and returns null for a rank with no board
     * missions. Example: the Envoy board holds en_tribute, en_gather, en_escort and en_intercept,
     * so nextInt(4) returning 2 gives en_escort.
     */
    public static NavyMission getRandomMission(WGRank rank, Random r) {
        List<NavyMission> list = getMissionsForRank(rank);
        if (list.isEmpty()) return null;
        return list.get(r.nextInt(list.size()));
    }
}
