package net.Jalverix.zitoenpiece.data.wg;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;

/**
 * Pure rank computation resolving a single rank from a branch + devotion.
 */
public class WGRankHelper {

    /** Lowest (entry) rank for a branch — used as the floor when devotion is below thresholds. */
    public static WGRank getEntryRank(WGBranch branch) {
        switch (branch) {
            case INTELLIGENCE: return WGRank.WG_AGENT;
            case JAILER:       return WGRank.CELLBLOCK_GUARD;
            case CELESTIAL:    return WGRank.CELESTIAL_DRAGON;
            // Any branch not listed above falls back to WG_AGENT.
            default:           return WGRank.WG_AGENT;
        }
    }

    /**
     * The capstone ladder rank for a branch: CP-9 for Intelligence, Warden
     * for Jailer and Blade of God for Celestial.
     */
    public static WGRank getCapstoneLadderRank(WGBranch branch) {
        switch (branch) {
            case INTELLIGENCE: return WGRank.CP9;
            case JAILER:       return WGRank.WARDEN;
            case CELESTIAL:    return WGRank.GODS_BLADE;
            default:           return WGRank.WG_AGENT;
        }
    }

    /** The highest LINEAR rank reachable in {@code branch} at the given devotion. */
    public static WGRank getRankForDevotion(WGBranch branch, int devotion) {
        WGRank result = getEntryRank(branch);
        for (WGRank r : WGRank.values()) {
            if (r.getBranch() != branch) continue;
            if (r.isSlotBased()) continue;     // slot ranks are not reached by devotion alone
            // Keeps the highest-cost linear rank the devotion covers. The strict comparison keeps
            // the earlier-declared rank when costs are equal, and track is ignored. Example:
            // Intelligence at 450 gives CP7_AGENT (400), not CP9 (800).
            if (devotion >= r.getDevotionRequired() && r.getDevotionRequired() > result.getDevotionRequired()) {
                result = r;
            }
        }
        return result;
    }

    /** Next linear rung above {@code current} within the same branch, or {@code null} at branch ceiling. */
    public static WGRank getNextRank(WGRank current) {
        if (current.isSlotBased()) return null;
        WGBranch branch = current.getBranch();
        int currentReq = current.getDevotionRequired();
        WGRank next = null;
        int lowestHigher = Integer.MAX_VALUE;
        for (WGRank r : WGRank.values()) {
            if (r.getBranch() != branch) continue;
            if (r.isSlotBased()) continue;
            int req = r.getDevotionRequired();
            // Track is not considered. The cheapest linear rank costing more than current wins,
            // and the earlier-declared one wins a tie, e.g. CELESTIAL_DRAGON leads to GODS_BLADE
            // (150) before ENVOY (150). CP9 and CHIEF_GUARD get null because the rungs above them
            // are slot-based.
            if (req > currentReq && req < lowestHigher) {
                lowestHigher = req;
                next = r;
            }
        }
        return next;
    }

    /**
     * Fresh-transfer starting rank for a branch. Vice Admirals or higher
     * start one rung up in CP and Jailer. Celestial always starts at the
     * bottom rank.
     */
    public static WGRank getTransferStartRank(WGBranch branch, FactionHelper.MarineRank marineRank) {
        if (branch == WGBranch.CELESTIAL) return WGRank.CELESTIAL_DRAGON;
        // Seniority is read from declaration order: any MarineRank declared at or after
        // VICE_ADMIRAL counts. A null rank starts at the entry rank.
        boolean isHighRank = marineRank != null && marineRank.ordinal() >= FactionHelper.MarineRank.VICE_ADMIRAL.ordinal();
        if (isHighRank) {
            if (branch == WGBranch.INTELLIGENCE) return WGRank.CP5_AGENT;
            if (branch == WGBranch.JAILER) return WGRank.SENIOR_GUARD;
        }
        return getEntryRank(branch);
    }

    /**
     * Starting devotion seeded for a rank. Slot-based ranks collapse to 0;
     * linear ranks use their ladder cost as a baseline.
     */
    public static int getStartingDevotion(WGRank rank) {
        if (rank.isSlotBased()) return 0;
        // Example: CP7_AGENT seeds 400, CP0 seeds 0.
        return Math.max(0, rank.getDevotionRequired());
    }
}
