package net.Jalverix.zitoenpiece.data.wg;

/**
 * WG rank ladder. Each rank belongs to one {@link WGBranch}; the Celestial
 * branch splits into an army and a house sub-track.
 *
 * Slot-based positions have a fixed {@link #slotCount} of holders.
 */
public enum WGRank {
    // ===== CP / Intelligence ladder =====
    WG_AGENT             ("WG Agent",            0,   WGBranch.INTELLIGENCE, false, 0, 1, Track.NONE),
    CP5_AGENT            ("Cipher Pol 5",        100, WGBranch.INTELLIGENCE, false, 0, 2, Track.NONE),
    CP7_AGENT            ("Cipher Pol 7",        400, WGBranch.INTELLIGENCE, false, 0, 3, Track.NONE),
    CP9                  ("Cipher Pol 9",        800, WGBranch.INTELLIGENCE, false, 0, 4, Track.NONE),
    /**
     * CP9_CHIEF and CP0 share the 1500 cost, so their order within Intelligence comes from tier (5
     * vs 6), not devotion.
     */
    CP9_CHIEF            ("Chief of CP-9",       1500, WGBranch.INTELLIGENCE, true,  1, 5, Track.NONE),  // NPC-only

    CP0                  ("Cipher Pol 0",        1500, WGBranch.INTELLIGENCE, true,  7, 6, Track.NONE),  // up to 7 holders

    CP0_CHIEF            ("Chief of CP-0",       2000, WGBranch.INTELLIGENCE, true,  1, 7, Track.NONE),

    // ===== Impel Down / Jailer ladder =====
    CELLBLOCK_GUARD      ("Cellblock Guard",     0,   WGBranch.JAILER,        false, 0, 1, Track.NONE),
    SENIOR_GUARD         ("Senior Guard",        100, WGBranch.JAILER,        false, 0, 2, Track.NONE),
    CHIEF_GUARD          ("Chief Guard",         400, WGBranch.JAILER,        false, 0, 3, Track.NONE),
    VICE_WARDEN          ("Vice Warden",         1000, WGBranch.JAILER,       true,  1, 4, Track.NONE),
    WARDEN               ("Warden",              2000, WGBranch.JAILER,       true,  1, 5, Track.NONE),

    // ===== Celestial Dragons ladder =====
    CELESTIAL_DRAGON     ("Celestial Dragon",    0,    WGBranch.CELESTIAL,    false, 0, 1, Track.NONE),

    // Combat twig.
    GODS_BLADE           ("Blade of God",        150,  WGBranch.CELESTIAL,    false, 0, 2, Track.ARMY),
    HOLY_KNIGHT          ("Holy Knight",         800,  WGBranch.CELESTIAL,    true,  7, 3, Track.ARMY),
    HK_SUPREME_COMMANDER ("Holy Knight Commander", 2000, WGBranch.CELESTIAL,  true,  1, 4, Track.ARMY),

    // Diplomacy twig.
    ENVOY                ("Envoy",               150,  WGBranch.CELESTIAL,    false, 0, 2, Track.HOUSE),
    HOUSE_REPRESENTATIVE ("House Representative", 500, WGBranch.CELESTIAL,    false, 0, 3, Track.HOUSE),
    /**
     * House Leader is slot-based with 5 holders but is not throne-appointed, unlike Gorosei above
     * it.
     */
    HOUSE_LEADER         ("House Leader",        1000, WGBranch.CELESTIAL,    true,  5, 4, Track.HOUSE),
    GOROSEI              ("Gorosei",             2000, WGBranch.CELESTIAL,    true,  5, 5, Track.HOUSE),

    // ===== Apex =====
    KING_OF_THE_WORLD    ("King of the World",   0,   WGBranch.CELESTIAL,     true,  1, 6, Track.NONE);

    private final String displayName;
    private final int devotionRequired;
    private final WGBranch branch;
    private final boolean slotBased;
    private final int slotCount;
    /** Sequential rank number within its branch+track for display. */
    private final int tier;
    /** Branch sub-track. NONE for linear branches and for ranks shared by
     *  every sub-track. */
    private final Track track;

    WGRank(String displayName, int devotionRequired, WGBranch branch, boolean slotBased, int slotCount, int tier, Track track) {
        this.displayName = displayName;
        this.devotionRequired = devotionRequired;
        this.branch = branch;
        this.slotBased = slotBased;
        this.slotCount = slotCount;
        this.tier = tier;
        this.track = track;
    }

    public String getDisplayName() { return displayName; }
    public int getDevotionRequired() { return devotionRequired; }
    public WGBranch getBranch() { return branch; }
    public boolean isSlotBased() { return slotBased; }
    public int getSlotCount() { return slotCount; }
    public int getTier() { return tier; }
    public Track getTrack() { return track; }

    /** True iff {@code this} and {@code other} are compatible and {@code this}
     *  is at least as senior. Refuses cross-branch comparison. Ranks on
     *  different sub-tracks are mutually incompatible. Otherwise the
     *  comparison reduces to tier. */
    public boolean isAtLeast(WGRank other) {
        // A null other counts as no requirement, so any rank passes.
        if (other == null) return true;
        if (this.branch != other.branch) return false;
        // Track.NONE ranks are compatible with every sub-track.
        if (this.track != other.track && this.track != Track.NONE && other.track != Track.NONE) {
            // Example: HK_SUPREME_COMMANDER (ARMY, tier 4) against ENVOY (HOUSE, tier 2) is false
            // in both directions.
            return false;
        }
        // CELESTIAL_DRAGON (NONE, tier 1) sits below every Celestial track rank. KING_OF_THE_WORLD
        // (NONE, tier 6) is at least all of them. Its cost of 0 never lets devotion reach it,
        // because it is slot-based.
        return this.tier >= other.tier;
    }

    /**
     * The devotion required to advance from {@code from} into this rank.
     * Most ranks use their own requirement; moving from Holy Knight
     * Commander to Gorosei costs 3000.
     *
     * @param from the rank the player is promoting from
     * @return the required devotion
     */
    public int getDevotionRequiredFrom(WGRank from) {
        // Only this one pair is special-cased. Reaching Gorosei from any other rank costs its own
        // 2000.
        if (this == GOROSEI && from == HK_SUPREME_COMMANDER) {
            return 3000;
        }
        return this.devotionRequired;
    }

    /**
     * Positions filled by appointment rather than by self-promotion.
     */
    public boolean isThroneAppointed() {
        // CP0, CP0_CHIEF, House Leader and the Jailer slot ranks are slot-based but not listed, so
        // they do not count as appointed here.
        return this == HOLY_KNIGHT
            || this == HK_SUPREME_COMMANDER
            || this == GOROSEI
            || this == KING_OF_THE_WORLD;
    }

    /**
     * Positions held only by NPCs, never by players.
     */
    public boolean isNpcOnly() {
        return this == CP9_CHIEF;
    }

    /**
     * Sub-branch within a parent {@link WGBranch}. Branches with a single
     * linear ladder use {@code NONE} on every rank.
     */
    public enum Track {
        /** Linear branch or shared rank, no sub-track. */
        NONE,
        /** Celestial war tree — Blade of God → Holy Knight → Holy Knight Commander. */
        ARMY,
        /** Celestial diplomacy tree — Envoy → House Leader → Gorosei. */
        HOUSE;
    }
}
