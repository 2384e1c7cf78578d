package net.Jalverix.zitoenpiece.quests.pardon;

/**
 * Balance tables for the underground pardon questlines.
 *
 * Tiers are bounty bands — see {@link PardonQuestHelper#getTier}.
 */
public final class PardonTables {

    // ── Tier bounty thresholds ──────────────────────────────────────────────
    /** Below this, the player is Tier 1. */
    public static final long TIER_1_MAX_BOUNTY = 50_000_000L;

    /** At or above this, the player is Tier 3. */
    public static final long TIER_2_MAX_BOUNTY = 300_000_000L;

    // ── Tier 1 ──────────────────────────────────────────────────────────────
    public static final int TIER_1_CAPTAIN_KILLS = 5;

    // ── Tier 2 ──────────────────────────────────────────────────────────────
    public static final int TIER_2_NOTORIOUS_KILLS = 3;

    /** Pirate player must have at least this bounty to count. */
    public static final long TIER_2_PLAYER_BOUNTY = 200_000_000L;

    // ── Tier 3 ──────────────────────────────────────────────────────────────
    /** Pirate player must have at least this bounty to count. */
    public static final long TIER_3_PLAYER_BOUNTY = 400_000_000L;

    // ── Entity IDs ──────────────────────────────────────────────────────────
    public static final String PIRATE_CAPTAIN =
        "mineminenomi:pirate_captain";
    /**
     * Both ids are matched against the full registry name string in PardonQuestHelper.isEntity.
     * They need the exact namespace and path; a mismatch means kills never count, and no error is
     * raised.
     */
    public static final String NOTORIOUS_CAPTAIN =
        "mineminenomi:pirate_notorious_captain";

    private PardonTables() {}
}
