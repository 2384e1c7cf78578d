/*
 * Maps an article's action type to the pose a staged portrait is struck in, using a lookup table
 * filled once when the class loads. forAction reads that table and falls back to NEUTRAL, and
 * isWorthPhotographing is built on forAction. Keys are exact, case-sensitive strings, and the
 * table mixes upper-case and lower-case keys, so a caller's action type must match a key letter
 * for letter.
 */
package net.Jalverix.zitoenpiece.data.morgans;

import java.util.HashMap;
import java.util.Map;

/**
 * Which {@link MorganPhoto.Pose} a staged portrait is struck in, by the action type the article
 * carries. Unmapped or null action types fall back to NEUTRAL.
 */
public final class MorganPoses
{
    private MorganPoses() {}

    /**
     * Written only in the static block below, so after class load every lookup sees the same fixed
     * table.
     */
    private static final Map<String, MorganPhoto.Pose> POSES = new HashMap<>();
    static
    {
        // A HashMap compares keys with String.equals, so "CROWNED_YONKO" and "crowned_yonko" would
        // be different keys. A second put of the same key would silently replace the earlier pose.
        POSES.put("CROWNED_YONKO",          MorganPhoto.Pose.TRIUMPHANT);
        POSES.put("YONKO_DEFENSE",          MorganPhoto.Pose.TRIUMPHANT);
        POSES.put("YONKO_DETHRONE",         MorganPhoto.Pose.TRIUMPHANT);
        POSES.put("admiral_promotion",      MorganPhoto.Pose.TRIUMPHANT);
        POSES.put("fleet_admiral_promotion",MorganPhoto.Pose.TRIUMPHANT);
        POSES.put("DAVY_BACK_WIN",          MorganPhoto.Pose.TRIUMPHANT);
        POSES.put("WARLORD_APPOINTED",      MorganPhoto.Pose.TRIUMPHANT);
        POSES.put("CREW_FOUNDED",           MorganPhoto.Pose.TRIUMPHANT);
        POSES.put("IMPEL_DOWN_ESCAPE",      MorganPhoto.Pose.TRIUMPHANT);
        POSES.put("TERRITORY_WAR_DECLARED",  MorganPhoto.Pose.GUARDED);

        // The blank-line grouping is only visual: each put stands alone, so the TERRITORY_ entries
        // at the end of this group still map to TRIUMPHANT.
        POSES.put("WARLORD_REVOKED",        MorganPhoto.Pose.FALLEN);
        POSES.put("fleet_admiral_demotion", MorganPhoto.Pose.FALLEN);
        POSES.put("TERRITORY_LOST",         MorganPhoto.Pose.FALLEN);
        POSES.put("CREW_DISBANDED",         MorganPhoto.Pose.FALLEN);
        POSES.put("IMPEL_DOWN_SENTENCED",   MorganPhoto.Pose.FALLEN);
        POSES.put("STRIPPED_YONKO",         MorganPhoto.Pose.FALLEN);
        POSES.put("admiral_demotion",       MorganPhoto.Pose.FALLEN);
        POSES.put("TERRITORY_CAPTURED",     MorganPhoto.Pose.TRIUMPHANT);
        POSES.put("TERRITORY_PILLAGED",     MorganPhoto.Pose.TRIUMPHANT);
        POSES.put("TERRITORY_LIBERATED",    MorganPhoto.Pose.TRIUMPHANT);

        POSES.put("PLAYER_KILL",            MorganPhoto.Pose.GUARDED);
        POSES.put("FAMILY_REUNION",         MorganPhoto.Pose.GUARDED);
        POSES.put("KILLED_CELESTIAL_DRAGON",MorganPhoto.Pose.GUARDED);
        POSES.put("KILLED_VICE_ADMIRAL",    MorganPhoto.Pose.GUARDED);
        POSES.put("KILLED_NOTORIOUS_CAPTAIN",MorganPhoto.Pose.GUARDED);
        POSES.put("NOTORIOUS_PIRATE_DEFEATED",MorganPhoto.Pose.GUARDED);
        POSES.put("NOTORIOUS_FIGURE_DEFEATED",MorganPhoto.Pose.GUARDED);
        POSES.put("npc_admiral_defeated",   MorganPhoto.Pose.GUARDED);
        POSES.put("npc_fleet_admiral_defeated",MorganPhoto.Pose.GUARDED);
    }

    /** The pose for the action type, NEUTRAL when unmapped or null. */
    public static MorganPhoto.Pose forAction(String actionType)
    {
        if (actionType == null) return MorganPhoto.Pose.NEUTRAL;
        // For example, "PLAYER_KILL" gives GUARDED, while "player_kill" gives NEUTRAL because the
        // case differs.
        return POSES.getOrDefault(actionType, MorganPhoto.Pose.NEUTRAL);
    }

    /**
     * True iff the action maps to a non-neutral pose.
     */
    public static boolean isWorthPhotographing(String actionType)
    {
        // Every value in POSES is TRIUMPHANT, FALLEN or GUARDED, so this is true exactly when the
        // action type is a key in the table. For example, "WARLORD_REVOKED" gives FALLEN and so
        // true, while an unknown type gives false.
        return forAction(actionType) != MorganPhoto.Pose.NEUTRAL;
    }
}
