/*
 * Static fields that hold the client's copy of Navy state, written by the S→C packet handlers in
 * this package. Each value keeps its default until a sync sets it.
 */
package net.Jalverix.zitoenpiece.network.navy;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-side cache for Navy mission data synced from server.
 */
@OnlyIn(Dist.CLIENT)
public class NavyClientData {
    public static int contribution = 0;
    public static int totalMissions = 0;
    public static boolean onDuty = false;
    public static boolean rankUpReady = false;
    public static String missionName = "";
    public static String missionDesc = "";
    public static int progress = 0;
    public static int targetCount = 0;
    public static int currentWave = 0;
    public static int totalWaves = 0;
    public static boolean hasMission = false;
    public static boolean hasTarget = false;
    public static int targetX = 0, targetZ = 0;
    public static String rankName = "Chore Boy";
    public static int rankOrdinal = 0;
    public static boolean isAdmiral = false;
    public static String admiralCodename = "";
    public static boolean isAdmiralCandidate = false;
    public static int admiralStars = 0;
    public static int justiceOrdinal = 0;

    // Mission offers
    public static int offerCount = 0;
    /**
     * There are three slots to match the three name and affinity pairs that SMissionOfferPacket
     * always sends. Its handler replaces these arrays instead of filling them.
     */
    public static String[] offerNames = {"", "", ""};
    public static String[] offerAffinities = {"", "", ""};
    public static long offerExpiresAt = 0; // System.currentTimeMillis() when offers expire
}
