/*
 * Holds client-side conviction, rank, mission and mission-board values as public static fields,
 * with defaults for a player who has no data yet. The class has no accessors, locking or reset
 * logic of its own.
 */
package net.Jalverix.zitoenpiece.network.revo;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-side cache of the player's conviction and mission state.
 */
@OnlyIn(Dist.CLIENT)
public class RevoClientData {
	public static int conviction         = 0;
	/**
	 * The MAX_VALUE default means there is no conviction cap until a real ceiling is stored.
	 */
	public static int convictionCeiling  = Integer.MAX_VALUE;
	public static int totalMissions      = 0;
	public static boolean onDuty         = false;
	public static boolean rankUpReady    = false;

	// Active mission
	public static String  missionName    = "";
	public static String  missionDesc    = "";
	public static int     progress       = 0;
	public static int     targetCount    = 0;
	public static int     currentWave    = 0;
	public static int     totalWaves     = 0;
	public static boolean hasMission     = false;
	public static boolean hasTarget      = false;
	public static int     targetX        = 0;
	public static int     targetZ        = 0;

	// Rank data
	public static int     rankOrdinal    = 0;
	public static int     seatRankOrdinal = -1;  // -1 = NONE
	public static int     regionOrdinal  = -1;   // -1 = no region
	public static int     ideologyOrdinal = 0;

	// Other
	public static int     strikes        = 0;
	public static boolean postAvailable  = false;
	public static boolean onDirective    = false;

	// Mission board
	public static int       offerCount      = 0;
	/**
	 * These arrays have three slots each, defaulting to empty strings; offerCount is stored
	 * separately from their fixed length.
	 */
	public static String[]  offerNames      = {"", "", ""};
	public static String[]  offerAffinities = {"", "", ""};
	public static long      offerExpiresAt  = 0L;
}
