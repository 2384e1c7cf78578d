package net.Jalverix.zitoenpiece.data.navy;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;

/**
 * Central source of truth for Navy rank thresholds, contribution rewards, and rank data.
 */
public class NavyRankHelper {

    // ---- Contribution required to reach each rank ----
    public static final int CHORE_BOY_REQ      = 0;
    /**
     * Thresholds are cumulative totals and must rise in rank order, because isReadyForRankUp
     * compares the running total against the next rank's value only.
     */
    public static final int SEAMAN_REQ         = 50;
    public static final int PETTY_OFFICER_REQ  = 150;
    public static final int LIEUTENANT_REQ     = 350;
    public static final int COMMANDER_REQ      = 700;
    public static final int CAPTAIN_REQ        = 1200;
    public static final int COMMODORE_REQ      = 2000;
    public static final int VICE_ADMIRAL_REQ   = 3500;

    // ---- Mission contribution rewards per rank ----
    public static final int REWARD_CHORE_BOY     = 12;
    /**
     * Paid per mission at the current rank. From 0, a Chore Boy needs 5 missions (5 x 12 = 60) to
     * pass 50. A Seaman then needs 5 more (5 x 18 = 90) to reach 150.
     */
    public static final int REWARD_SEAMAN        = 18;
    public static final int REWARD_PETTY_OFFICER = 25;
    public static final int REWARD_LIEUTENANT    = 35;
    public static final int REWARD_COMMANDER     = 50;
    public static final int REWARD_CAPTAIN       = 70;
    public static final int REWARD_COMMODORE     = 100;
    public static final int REWARD_VICE_ADMIRAL  = 140;

    // ---- Mission cooldown in ticks (10 minutes) ----
    public static final int MISSION_COOLDOWN_TICKS = 12000;

    /** Returns the total contribution required to reach a given rank. */
    public static int getContributionRequired(FactionHelper.MarineRank rank) {
        switch (rank) {
            case CHORE_BOY:     return CHORE_BOY_REQ;
            case SEAMAN:        return SEAMAN_REQ;
            case PETTY_OFFICER: return PETTY_OFFICER_REQ;
            case LIEUTENANT:    return LIEUTENANT_REQ;
            case COMMANDER:     return COMMANDER_REQ;
            case CAPTAIN:       return CAPTAIN_REQ;
            case COMMODORE:     return COMMODORE_REQ;
            case VICE_ADMIRAL:  return VICE_ADMIRAL_REQ;
            // Any int contribution below Integer.MAX_VALUE fails this check, so ranks without a
            // case here are never reached through isReadyForRankUp.
            default:            return Integer.MAX_VALUE; // Beyond this, no auto-promotions
        }
    }

    /** Returns the mission contribution reward for the player's CURRENT rank. */
    public static int getMissionReward(FactionHelper.MarineRank rank) {
        switch (rank) {
            case CHORE_BOY:     return REWARD_CHORE_BOY;
            case SEAMAN:        return REWARD_SEAMAN;
            case PETTY_OFFICER: return REWARD_PETTY_OFFICER;
            case LIEUTENANT:    return REWARD_LIEUTENANT;
            case COMMANDER:     return REWARD_COMMANDER;
            case CAPTAIN:       return REWARD_CAPTAIN;
            case COMMODORE:     return REWARD_COMMODORE;
            case VICE_ADMIRAL:  return REWARD_VICE_ADMIRAL;
            default:            return 10; // Flat reward for the remaining ranks
        }
    }

    /** Returns what rank follows the given one (returns same rank if already max). */
    public static FactionHelper.MarineRank getNextRank(FactionHelper.MarineRank current) {
        FactionHelper.MarineRank[] ranks = FactionHelper.MarineRank.values();
        // Relies on the enum declaration order matching the promotion order.
        int nextOrdinal = current.ordinal() + 1;
        if (nextOrdinal < ranks.length) {
            return ranks[nextOrdinal];
        }
        return current; // No further promotion
    }

    /** Returns the MarineRank from ordinal safely, clamping to valid range. */
    public static FactionHelper.MarineRank getRank(IContributionData data) {
        FactionHelper.MarineRank[] ranks = FactionHelper.MarineRank.values();
        // Clamps both ends: a negative stored ordinal gives the first rank, and an oversized one
        // gives the last.
        int ord = Math.max(0, Math.min(data.getMarineRankOrdinal(), ranks.length - 1));
        return ranks[ord];
    }

    /** Checks if a player meets the threshold for rank-up to the NEXT rank. */
    public static boolean isReadyForRankUp(FactionHelper.MarineRank currentRank, int contribution) {
        FactionHelper.MarineRank next = getNextRank(currentRank);
        if (next == currentRank) return false; // Already max
        // Checks one step only. A player far past several thresholds still moves up one rank per
        // call.
        return contribution >= getContributionRequired(next);
    }
}
