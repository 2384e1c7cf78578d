package net.Jalverix.zitoenpiece.data.revo;

/**
 * Static helpers and constants for Revolutionary ranks, rewards and penalties.
 */
public class RevoRankHelper {

    /** Mission rewards by rank. */
    public static final int REWARD_MEMBER   = 12;
    public static final int REWARD_SOLDIER  = 20;
    public static final int REWARD_OFFICER  = 35;
    public static final int REWARD_CAPTAIN  = 60;
    public static final int REWARD_COMMANDER= 95;
    public static final int REWARD_CHIEF_OF_STAFF = 140;

    /** Conviction penalties. */
    public static final int PENALTY_MISSION_FAILED = 25;
    public static final int PENALTY_CIVILIAN_KILLED = 40;
    public static final int PENALTY_BETRAYAL = 150;

    /** How long to wait before another mission can be issued to the same player. */
    public static final int MISSION_COOLDOWN_TICKS = 12000; // 10 minutes

    public static int getConvictionRequired(RevoRank rank) {
        return rank.getConvictionRequired();
    }

    /** Mission reward for the given rank. */
    public static int getMissionReward(RevoRank rank) {
        switch (rank) {
            case MEMBER:    return REWARD_MEMBER;
            case SOLDIER:   return REWARD_SOLDIER;
            case OFFICER:   return REWARD_OFFICER;
            case CAPTAIN:   return REWARD_CAPTAIN;
            case COMMANDER: return REWARD_COMMANDER;
            case CHIEF_OF_STAFF: return REWARD_CHIEF_OF_STAFF;
            // With every other rank listed, only SUPREME_COMMANDER reaches this default.
            default:        return 10;
        }
    }

    public static RevoRank getNextRank(RevoRank current) {
        return current.next();
    }

    public static RevoRank getRank(IConvictionData data) {
        // A corrupt or out-of-range stored ordinal is clamped by byOrdinal rather than throwing.
        return RevoRank.byOrdinal(data.getRevoRankOrdinal());
    }

    /** True when the conviction reaches the next rank's threshold. */
    public static boolean isReadyForRankUp(RevoRank currentRank, int conviction) {
        // next ignores seats. From SOLDIER this returns true at 500 even though OFFICER must still
        // be claimed, and from CHIEF_OF_STAFF at 7000 though SUPREME_COMMANDER is never claimed.
        RevoRank nextRank = currentRank.next();
        if (nextRank == currentRank) return false;
        return conviction >= nextRank.getConvictionRequired();
    }

    /** True when the conviction is below the threshold required to hold the current rank. */
    public static boolean isDemotedBy(RevoRank currentRank, int conviction) {
        // MEMBER needs 0, so without this check a negative Conviction would demote a Member.
        if (currentRank == RevoRank.MEMBER) return false;
        return conviction < currentRank.getConvictionRequired();
    }
}
