/*
 * Builds a fixed catalogue of navy missions once, when the class is first loaded, and serves
 * read-only-style lookups from it. The static initializer calls registerAll, which builds each
 * mission through NavyMission.Builder and passes it to register. register files each mission three
 * ways: by id in insertion order, as the single rank-up mission of its rank, or in a per-rank list
 * of ordinary missions. The public getters read those three maps, and getRandomMission draws
 * uniformly from the ordinary list of one rank. Nothing here clears or re-registers, so the maps
 * keep the same contents for the life of the class.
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

import net.Jalverix.zitoenpiece.data.navy.JusticeType;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMission.Type;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper.MarineRank;

/**
 * Holds only static state and static methods, and is never instantiated in the shown code; every
 * lookup goes through the class itself.
 */
public class NavyMissionRegistry {

    /**
     * Keyed by mission id, with registration order kept so getAllMissionIds iterates from cb_fish
     * through va_chase. A repeated id would replace the earlier mission here but leave it in the
     * per-rank list.
     */
    private static final Map<String, NavyMission> ALL_MISSIONS = new LinkedHashMap<>();
    /**
     * Ordinary (non-rank-up) missions for each rank, in registration order; each of the eight
     * ranks registered below ends up with exactly three. EnumMap rejects a null key, so a mission
     * whose getRank() is null would throw in register.
     */
    private static final Map<FactionHelper.MarineRank, List<NavyMission>> MISSIONS_BY_RANK = new EnumMap<>(FactionHelper.MarineRank.class);
    /**
     * At most one rank-up mission per rank, because a later rank-up mission for the same rank
     * would overwrite the earlier one; VICE_ADMIRAL gets no entry here.
     */
    private static final Map<FactionHelper.MarineRank, NavyMission> RANK_UP_MISSIONS = new EnumMap<>(FactionHelper.MarineRank.class);

    // Enemy constants
    private static final String BANDIT_GRUNT = "mineminenomi:bandit_grunt";
    /**
     * Namespaced identifier strings reused in the wave definitions below, so each enemy name is
     * spelled in one place.
     */
    private static final String BANDIT_BRUTE = "mineminenomi:bandit_brute";
    private static final String BANDIT_CAPTAIN = "mineminenomi:bandit_captain";
    private static final String PIRATE_GRUNT = "mineminenomi:pirate_grunt";
    private static final String PIRATE_BRUTE = "mineminenomi:pirate_brute";
    private static final String PIRATE_CAPTAIN = "mineminenomi:pirate_captain";
    private static final String PIRATE_NOTORIOUS = "mineminenomi:pirate_notorious_captain";
    /**
     * The only identifier here in this mod's own namespace; the others use the mineminenomi
     * namespace.
     */
    private static final String PACIFISTA = "zitoenpiece:rogue_pacifista";

    static {
        // Static initialization runs in textual order, so this block must stay below the three map
        // fields; moved above them, register would find them null and class loading would fail.
        registerAll();
    }

    /**
     * Ranks run from CHORE_BOY to VICE_ADMIRAL; every rank except VICE_ADMIRAL gets three ordinary
     * missions plus one built with rankUp(). Chore-boy and some other missions set a target count
     * instead of a distance, while most later missions set a distance range and waves. Missions
     * without a justice call leave that setting to the builder.
     */
    private static void registerAll() {
        // ===== CHORE BOY (TIER 1) =====
        register(new NavyMission.Builder("cb_fish", "Mess Hall Duty", Type.STANDING_FISH, MarineRank.CHORE_BOY)
                .description("Catch 20 fish for the mess hall.")
                .contribution(12).doriki(15).target(20).justice(JusticeType.LAZY)
                .build());

        // The target (64) matches the count in the description; the same holds for the other
        // target-based missions, such as 20 fish and 30 animals.
        register(new NavyMission.Builder("cb_logs", "Supply Run", Type.STANDING_GATHER, MarineRank.CHORE_BOY)
                .description("Collect 64 logs for ship repairs.")
                .contribution(12).doriki(15).target(64).justice(JusticeType.LAZY)
                .build());

        // Same rewards and justice as the other two chore-boy tasks; only the type and target
        // differ.
        register(new NavyMission.Builder("cb_animals", "Provisions", Type.STANDING_KILL, MarineRank.CHORE_BOY)
                .description("Kill 30 animals to provide food.")
                .contribution(12).doriki(15).target(30).justice(JusticeType.LAZY)
                .build());

        // Uses the RANK_UP type and sets neither distance nor waves, unlike every later rank-up
        // mission, which is a FIELD_WAVES mission marked with rankUp().
        register(new NavyMission.Builder("cb_rankup", "Defeat Marine Instructor", Type.RANK_UP, MarineRank.CHORE_BOY)
                .description("Prove your worth by defeating the Marine Instructor.")
                .contribution(20).doriki(10).rankUp()
                .build());

        // ===== SEAMAN (TIER 2) =====
        register(new NavyMission.Builder("sm_deliver", "Deliver Intel", Type.FIELD_DELIVER, MarineRank.SEAMAN)
                .description("Carry sealed intel to the designated coordinates.")
                .contribution(18).doriki(20).distance(200, 300).ambush(0.15f)
                .build());

        // Has no justice call, like sm_deliver and sm_cat.
        register(new NavyMission.Builder("sm_nightwatch", "Night Watch", Type.STANDING_KILL, MarineRank.SEAMAN)
                .description("Kill 30 hostile mobs on night patrol.")
                .contribution(18).doriki(20).target(30)
                .build());

        // ambush is given a float; across this file it appears only on the deliver and cat-rescue
        // missions, at 0.10, 0.15 and 0.25.
        register(new NavyMission.Builder("sm_cat", "Save the Cat", Type.FIELD_CAT_RESCUE, MarineRank.SEAMAN)
                .description("Rescue a lost cat and escort it back safely.")
                .contribution(18).doriki(18).distance(200, 300).ambush(0.10f)
                .build());

        // Although its type is FIELD_WAVES, register files it as SEAMAN's rank-up mission because
        // it is routed by isRankUp(), not by type.
        register(new NavyMission.Builder("sm_rankup", "Clear Out Mountain Bandits", Type.FIELD_WAVES, MarineRank.SEAMAN)
                .description("Travel to the bandit hideout and eliminate all hostiles.")
                .contribution(25).doriki(25).distance(300, 400).rankUp()
                .waves(NavyMission.wave(BANDIT_GRUNT, 5))
                .build());

        // ===== PETTY OFFICER (TIER 3) =====
        register(new NavyMission.Builder("po_protect", "Civilian Protection", Type.FIELD_PROTECT, MarineRank.PETTY_OFFICER)
                .description("Protect the civilian from bandit attackers for 3 minutes.")
                .contribution(25).doriki(25).distance(300, 400)
                .waves(NavyMission.wave(BANDIT_GRUNT, 3), NavyMission.wave(BANDIT_GRUNT, 3),
                       NavyMission.wave(BANDIT_GRUNT, 3), NavyMission.wave(BANDIT_GRUNT, 3))
                .build());

        // Uses a literal identifier instead of one of the constants above.
        register(new NavyMission.Builder("po_coast", "Coastal Patrol", Type.FIELD_WAVES, MarineRank.PETTY_OFFICER)
                .description("Eliminate dangerous sea creatures at the coast.")
                .contribution(25).doriki(25).distance(300, 400)
                .waves(NavyMission.wave("mineminenomi:sea_cow", 5))
                .justice(JusticeType.ABSOLUTE)
                .build());

        // Carries the largest ambush value in the file, 0.25, against 0.15 for the seaman
        // delivery.
        register(new NavyMission.Builder("po_supply", "Supply Delivery", Type.FIELD_DELIVER, MarineRank.PETTY_OFFICER)
                .description("Deliver supplies to the remote outpost.")
                .contribution(25).doriki(22).distance(300, 400).ambush(0.25f)
                .justice(JusticeType.LAZY)
                .build());

        // In the two-array form of wave, the name array and count array have equal lengths in
        // every call in this file, pairing by position; here {2, 3} sits with {BANDIT_BRUTE,
        // BANDIT_GRUNT}.
        register(new NavyMission.Builder("po_rankup", "Survive the Gauntlet", Type.FIELD_WAVES, MarineRank.PETTY_OFFICER)
                .description("Survive 3 escalating waves of enemies.")
                .contribution(30).doriki(30).distance(400, 500).rankUp()
                .waves(NavyMission.wave(BANDIT_GRUNT, 3),
                       NavyMission.wave(BANDIT_BRUTE, 3),
                       NavyMission.wave(new String[]{BANDIT_BRUTE, BANDIT_GRUNT}, new int[]{2, 3}))
                .build());

        // ===== LIEUTENANT (TIER 4) =====
        register(new NavyMission.Builder("lt_escort", "Escort the Merchant", Type.FIELD_ESCORT, MarineRank.LIEUTENANT)
                .description("Escort the merchant to safety.")
                .contribution(35).doriki(30).distance(400, 500)
                .waves(NavyMission.wave(new String[]{PIRATE_GRUNT, PIRATE_BRUTE}, new int[]{3, 1}),
                       NavyMission.wave(new String[]{PIRATE_BRUTE, PIRATE_GRUNT}, new int[]{2, 2}),
                       NavyMission.wave(new String[]{PIRATE_CAPTAIN, PIRATE_GRUNT}, new int[]{1, 3}),
                       NavyMission.wave(new String[]{PIRATE_CAPTAIN, PIRATE_BRUTE}, new int[]{1, 2}))
                .justice(JusticeType.MORAL)
                .build());

        // Two waves with counts 5+2 and then 2+3, so 12 listed enemies in total.
        register(new NavyMission.Builder("lt_raid", "Pirate Camp Raid", Type.FIELD_WAVES, MarineRank.LIEUTENANT)
                .description("Raid the pirate camp and eliminate all hostiles.")
                .contribution(35).doriki(30).distance(400, 500)
                .waves(NavyMission.wave(new String[]{PIRATE_GRUNT, PIRATE_BRUTE}, new int[]{5, 2}),
                       NavyMission.wave(new String[]{PIRATE_CAPTAIN, PIRATE_BRUTE}, new int[]{2, 3}))
                .justice(JusticeType.ABSOLUTE)
                .build());

        // Time limits in this file equal 20 per second of the minutes in their descriptions: 10
        // minutes times 60 times 20 gives 12000, 8 minutes gives 9600, 5 minutes gives 6000.
        register(new NavyMission.Builder("lt_intercept", "Intercept the Smugglers", Type.FIELD_INTERCEPT, MarineRank.LIEUTENANT)
                .description("Reach the smuggler location within 10 minutes.")
                .contribution(35).doriki(30).distance(500, 600).timeLimit(12000)
                .waves(NavyMission.wave(new String[]{PIRATE_BRUTE, PIRATE_CAPTAIN}, new int[]{2, 1}))
                .justice(JusticeType.DARK)
                .build());

        // The single-wave form wave(name, count) is used here with a count of 1.
        register(new NavyMission.Builder("lt_rankup", "Defeat the Rogue Pacifista", Type.FIELD_WAVES, MarineRank.LIEUTENANT)
                .description("A rogue Pacifista has been sighted. Eliminate it.")
                .contribution(40).doriki(40).distance(600, 800).rankUp()
                .waves(NavyMission.wave(PACIFISTA, 1))
                .build());

        // ===== COMMANDER (TIER 5) =====
        register(new NavyMission.Builder("cmd_celestial", "Guard the Celestial Dragon", Type.FIELD_PROTECT, MarineRank.COMMANDER)
                .description("Protect the World Noble for 5 minutes.")
                .contribution(50).doriki(40).distance(500, 600)
                .waves(NavyMission.wave(new String[]{PIRATE_CAPTAIN, PIRATE_BRUTE}, new int[]{1, 2}),
                       NavyMission.wave(new String[]{PIRATE_CAPTAIN, PIRATE_BRUTE}, new int[]{1, 2}),
                       NavyMission.wave(new String[]{PIRATE_CAPTAIN, PIRATE_BRUTE}, new int[]{1, 2}),
                       NavyMission.wave(new String[]{PIRATE_CAPTAIN, PIRATE_BRUTE}, new int[]{1, 2}),
                       NavyMission.wave(new String[]{PIRATE_CAPTAIN, PIRATE_BRUTE}, new int[]{1, 2}))
                .justice(JusticeType.MORAL)
                .build());

        // Each wave adds one stronger kind: 5 grunts, then 3 brutes and 2 grunts, then 1 captain,
        // 2 brutes and 3 grunts.
        register(new NavyMission.Builder("cmd_fortress", "Bandit Fortress Assault", Type.FIELD_WAVES, MarineRank.COMMANDER)
                .description("Assault the bandit fortress.")
                .contribution(50).doriki(40).distance(500, 600)
                .waves(NavyMission.wave(BANDIT_GRUNT, 5),
                       NavyMission.wave(new String[]{BANDIT_BRUTE, BANDIT_GRUNT}, new int[]{3, 2}),
                       NavyMission.wave(new String[]{BANDIT_CAPTAIN, BANDIT_BRUTE, BANDIT_GRUNT}, new int[]{1, 2, 3}))
                .justice(JusticeType.ABSOLUTE)
                .build());

        // The last wave uses the single-name form with a count of 3 instead of a one-element
        // array.
        register(new NavyMission.Builder("cmd_fleet", "Pirate Fleet Sweep", Type.FIELD_WAVES, MarineRank.COMMANDER)
                .description("Sweep the pirate fleet from the area.")
                .contribution(50).doriki(40).distance(500, 600)
                .waves(NavyMission.wave(new String[]{PIRATE_GRUNT, PIRATE_BRUTE}, new int[]{4, 2}),
                       NavyMission.wave(new String[]{PIRATE_BRUTE, PIRATE_CAPTAIN}, new int[]{3, 2}),
                       NavyMission.wave(PIRATE_CAPTAIN, 3))
                .justice(JusticeType.ABSOLUTE)
                .build());

        // The Notorious wave comes last, after 9 and then 3 listed enemies.
        register(new NavyMission.Builder("cmd_rankup", "Take Down the Notorious", Type.FIELD_WAVES, MarineRank.COMMANDER)
                .description("Eliminate the Notorious Pirate and his army.")
                .contribution(60).doriki(50).distance(600, 800).rankUp()
                .waves(NavyMission.wave(new String[]{PIRATE_GRUNT, PIRATE_BRUTE}, new int[]{6, 3}),
                       NavyMission.wave(PIRATE_CAPTAIN, 3),
                       NavyMission.wave(PIRATE_NOTORIOUS, 1))
                .build());

        // ===== CAPTAIN (TIER 6) =====
        register(new NavyMission.Builder("cap_siege", "Pirate Siege", Type.FIELD_WAVES, MarineRank.CAPTAIN)
                .description("Survive the full pirate siege.")
                .contribution(70).doriki(50).distance(600, 700)
                .waves(NavyMission.wave(PIRATE_GRUNT, 5),
                       NavyMission.wave(PIRATE_BRUTE, 4),
                       NavyMission.wave(PIRATE_CAPTAIN, 3),
                       NavyMission.wave(PIRATE_NOTORIOUS, 2),
                       NavyMission.wave(new String[]{PIRATE_NOTORIOUS, PIRATE_CAPTAIN, PIRATE_BRUTE}, new int[]{1, 2, 3}))
                .justice(JusticeType.ABSOLUTE)
                .build());

        // The description mentions two civilians, but no count of them is passed to the builder
        // here; only the four waves are configured.
        register(new NavyMission.Builder("cap_transport", "Protect the Transport", Type.FIELD_ESCORT, MarineRank.CAPTAIN)
                .description("Escort two civilians safely. Both must survive.")
                .contribution(70).doriki(50).distance(500, 600)
                .waves(NavyMission.wave(new String[]{PIRATE_CAPTAIN, PIRATE_BRUTE}, new int[]{1, 3}),
                       NavyMission.wave(new String[]{PIRATE_CAPTAIN, PIRATE_BRUTE}, new int[]{2, 2}),
                       NavyMission.wave(new String[]{PIRATE_NOTORIOUS, PIRATE_BRUTE}, new int[]{1, 2}),
                       NavyMission.wave(new String[]{PIRATE_CAPTAIN, PIRATE_BRUTE, PIRATE_GRUNT}, new int[]{2, 2, 3}))
                .justice(JusticeType.MORAL)
                .build());

        // Has the longest distance range of the CAPTAIN missions that are not rank-up, 700 to 900,
        // and a shorter time limit than lt_intercept (9600 against 12000).
        register(new NavyMission.Builder("cap_intercept", "Emergency Intercept", Type.FIELD_INTERCEPT, MarineRank.CAPTAIN)
                .description("Reach the location within 8 minutes and eliminate targets.")
                .contribution(70).doriki(45).distance(700, 900).timeLimit(9600)
                .waves(NavyMission.wave(new String[]{PIRATE_NOTORIOUS, PIRATE_CAPTAIN}, new int[]{1, 3}))
                .justice(JusticeType.DARK)
                .build());

        // The Pacifista wave here uses a count of 4, against 1 in lt_rankup.
        register(new NavyMission.Builder("cap_rankup", "Pacifista Gauntlet", Type.FIELD_WAVES, MarineRank.CAPTAIN)
                .description("Face the ultimate combat test.")
                .contribution(80).doriki(60).distance(700, 900).rankUp()
                .waves(NavyMission.wave(PACIFISTA, 4),
                       NavyMission.wave(PIRATE_CAPTAIN, 2),
                       NavyMission.wave(PIRATE_NOTORIOUS, 1))
                .build());

        // ===== COMMODORE (TIER 7) =====
        register(new NavyMission.Builder("cdre_rescue", "Rescue the Captured Marine", Type.FIELD_RESCUE, MarineRank.COMMODORE)
                .description("Free the captured marine from pirate captors.")
                .contribution(100).doriki(60).distance(600, 800)
                .waves(NavyMission.wave(new String[]{PIRATE_BRUTE, PIRATE_CAPTAIN}, new int[]{4, 2}))
                .justice(JusticeType.MORAL)
                .build());

        // Lists exactly three waves, matching the three locations in its description.
        register(new NavyMission.Builder("cdre_multipoint", "Multi-Point Raid", Type.FIELD_MULTI_POINT, MarineRank.COMMODORE)
                .description("Clear three pirate locations in sequence.")
                .contribution(100).doriki(60).distance(600, 800)
                .waves(NavyMission.wave(new String[]{PIRATE_CAPTAIN, PIRATE_BRUTE}, new int[]{3, 4}),
                       NavyMission.wave(new String[]{PIRATE_NOTORIOUS, PIRATE_GRUNT}, new int[]{2, 3}),
                       NavyMission.wave(new String[]{PIRATE_NOTORIOUS, PIRATE_CAPTAIN, PIRATE_BRUTE}, new int[]{1, 2, 4}))
                .justice(JusticeType.ABSOLUTE)
                .build());

        // Five waves that move from grunts alone to a mix of captains, a Notorious and grunts.
        register(new NavyMission.Builder("cdre_hold", "Hold the Line", Type.FIELD_HOLD, MarineRank.COMMODORE)
                .description("Defend the position for 7 minutes. Do not leave the area.")
                .contribution(100).doriki(60).distance(600, 800)
                .waves(NavyMission.wave(PIRATE_GRUNT, 5),
                       NavyMission.wave(new String[]{PIRATE_BRUTE, PIRATE_GRUNT}, new int[]{3, 2}),
                       NavyMission.wave(new String[]{PIRATE_CAPTAIN, PIRATE_BRUTE}, new int[]{2, 2}),
                       NavyMission.wave(new String[]{PIRATE_NOTORIOUS, PIRATE_BRUTE}, new int[]{1, 3}),
                       NavyMission.wave(new String[]{PIRATE_CAPTAIN, PIRATE_NOTORIOUS, PIRATE_GRUNT}, new int[]{2, 1, 4}))
                .justice(JusticeType.MORAL)
                .build());

        // Mixes the mod's own PACIFISTA identifier with a mineminenomi identifier inside one
        // two-array wave.
        register(new NavyMission.Builder("cdre_rankup", "The Gauntlet of Three", Type.FIELD_WAVES, MarineRank.COMMODORE)
                .description("Survive three brutal phases back-to-back.")
                .contribution(120).doriki(70).distance(800, 1000).rankUp()
                .waves(NavyMission.wave(PACIFISTA, 2),
                       NavyMission.wave(new String[]{PIRATE_NOTORIOUS, PIRATE_CAPTAIN}, new int[]{1, 4}),
                       NavyMission.wave(new String[]{PACIFISTA, PIRATE_NOTORIOUS}, new int[]{3, 1}))
                .build());

        // ===== VICE ADMIRAL (TIER 8) =====
        register(new NavyMission.Builder("va_summit", "Protect the World Noble Summit", Type.FIELD_PROTECT, MarineRank.VICE_ADMIRAL)
                .description("Protect two Celestial Dragons for 10 minutes.")
                .contribution(140).doriki(80).distance(700, 900)
                .waves(NavyMission.wave(new String[]{PIRATE_BRUTE, PIRATE_CAPTAIN}, new int[]{3, 1}),
                       NavyMission.wave(new String[]{PIRATE_CAPTAIN, PIRATE_BRUTE}, new int[]{2, 2}),
                       NavyMission.wave(new String[]{PIRATE_NOTORIOUS, PIRATE_BRUTE}, new int[]{1, 3}),
                       NavyMission.wave(new String[]{PIRATE_CAPTAIN, PIRATE_NOTORIOUS}, new int[]{2, 1}),
                       NavyMission.wave(new String[]{PIRATE_NOTORIOUS, PIRATE_CAPTAIN, PIRATE_BRUTE}, new int[]{1, 2, 3}),
                       NavyMission.wave(new String[]{PIRATE_NOTORIOUS, PIRATE_CAPTAIN, PIRATE_BRUTE}, new int[]{2, 2, 2}),
                       NavyMission.wave(new String[]{PIRATE_NOTORIOUS, PIRATE_CAPTAIN}, new int[]{2, 3}),
                       NavyMission.wave(new String[]{PIRATE_NOTORIOUS, PIRATE_CAPTAIN, PIRATE_BRUTE}, new int[]{2, 2, 4}),
                       NavyMission.wave(new String[]{PIRATE_NOTORIOUS, PIRATE_CAPTAIN, PIRATE_BRUTE}, new int[]{2, 3, 3}),
                       NavyMission.wave(new String[]{PIRATE_NOTORIOUS, PIRATE_CAPTAIN, PIRATE_BRUTE, PIRATE_GRUNT}, new int[]{2, 2, 3, 4}))
                .justice(JusticeType.MORAL)
                .build());

        // One of only two missions, with va_chase, that set no waves; the kill total comes from
        // target(50) instead.
        register(new NavyMission.Builder("va_purge", "The Purge", Type.FIELD_PURGE, MarineRank.VICE_ADMIRAL)
                .description("Eliminate 50 enemies from endless waves.")
                .contribution(140).doriki(80).distance(700, 900).target(50)
                .justice(JusticeType.ABSOLUTE)
                .build());

        // Sets no waves and no target; time limit 6000 matches the five minutes in its
        // description.
        register(new NavyMission.Builder("va_chase", "Chase the Fugitive", Type.FIELD_CHASE, MarineRank.VICE_ADMIRAL)
                .description("Hunt down the fleeing Notorious Captain within 5 minutes.")
                .contribution(140).doriki(80).distance(700, 900).timeLimit(6000)
                .justice(JusticeType.DARK)
                .build());

    }

    /**
     * Every mission lands in ALL_MISSIONS, and then in exactly one of the other two maps,
     * depending on isRankUp(). That split is why getRandomMission never returns a rank-up mission.
     * The per-rank list is created the first time a rank is seen.
     */
    private static void register(NavyMission mission) {
        ALL_MISSIONS.put(mission.getId(), mission);
        if (mission.isRankUp()) {
            RANK_UP_MISSIONS.put(mission.getRank(), mission);
        } else {
            MISSIONS_BY_RANK.computeIfAbsent(mission.getRank(), k -> new ArrayList<>()).add(mission);
        }
    }

    /**
     * Returns null for an unknown id.
     */
    public static NavyMission getMission(String id) {
        return ALL_MISSIONS.get(id);
    }

    /**
     * For a rank with missions this returns the registry's own list, so a caller that adds or
     * removes entries changes what later calls see. For a rank with no ordinary missions it
     * returns the shared immutable empty list, and adding to that throws.
     */
    public static List<NavyMission> getMissionsForRank(MarineRank rank) {
        return MISSIONS_BY_RANK.getOrDefault(rank, Collections.emptyList());
    }

    /**
     * Returns null for a rank with no registered rank-up mission, such as VICE_ADMIRAL.
     */
    public static NavyMission getRankUpMission(MarineRank rank) {
        return RANK_UP_MISSIONS.get(rank);
    }

    /**
     * A live view of the id map's keys in registration order; removing through it removes the
     * mission from ALL_MISSIONS but not from the per-rank maps.
     */
    public static Set<String> getAllMissionIds() {
        return ALL_MISSIONS.keySet();
    }

    /**
     * Picks uniformly among a rank's ordinary missions. For SEAMAN the list is [sm_deliver,
     * sm_nightwatch, sm_cat], so nextInt(3) returning 1 yields sm_nightwatch.
     */
    public static NavyMission getRandomMission(MarineRank rank, Random random) {
        List<NavyMission> missions = getMissionsForRank(rank);
        // Returning early also keeps nextInt from being called with 0, which would throw; for an
        // empty rank a null random is never touched.
        if (missions.isEmpty()) return null;
        return missions.get(random.nextInt(missions.size()));
    }
}
