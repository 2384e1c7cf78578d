package net.Jalverix.zitoenpiece.data.revo;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;

/**
 * Fine-grained Revolutionary ranks. Each value is mapped onto a Mine Mine no Mi
 * revolutionary rank via getMmnmRank().
 */
public enum RevoRank {
    //              name              conviction  mmnmRank                                       seats         hq?
    MEMBER          ("Member",         0,         FactionHelper.RevolutionaryRank.MEMBER,        0,            false),
    /**
     * Constants are declared in ascending order. nextClaimable, highestUncapped, next and the
     * stored rank ordinals all depend on this, so inserting or reordering constants shifts saved
     * ranks.
     */
    SOLDIER         ("Soldier",        200,        FactionHelper.RevolutionaryRank.MEMBER,        0,            false),
    /**
     * OFFICER and CAPTAIN share one mod rank, and MEMBER and SOLDIER share another, so each pair
     * also shares getRequiredLoyalty.
     */
    OFFICER         ("Officer",        500,        FactionHelper.RevolutionaryRank.OFFICER,       3,            false),
    CAPTAIN         ("Captain",        1000,       FactionHelper.RevolutionaryRank.OFFICER,       1,            false),
    COMMANDER       ("Commander",      3000,       FactionHelper.RevolutionaryRank.COMMANDER,     1,            false),
    // Chief of Staff sits at headquarters rather than in a regional army.
    CHIEF_OF_STAFF  ("Chief of Staff",  7000,       FactionHelper.RevolutionaryRank.CHIEF_OF_STAFF,1,            true),
    // Never claimed (RevoPromotionHelper.isClaimable); its holder keeps the Chief of Staff's Conviction.
    SUPREME_COMMANDER("Supreme Commander", 7000, FactionHelper.RevolutionaryRank.SUPREME_COMMANDER, 1, true);

    private final String displayName;
    private final int convictionRequired;
    private final FactionHelper.RevolutionaryRank mmnmRank;
    /** how many seats exist for this rank; 0 means the rank is not seat-based */
    private final int seats;
    /** whether posts of this rank live at the headquarters rather than in a region */
    private final boolean headquarters;

    RevoRank(String displayName,
             int convictionRequired,
             FactionHelper.RevolutionaryRank mmnmRank,
             int seats,
             boolean headquarters) {
        this.displayName = displayName;
        this.convictionRequired = convictionRequired;
        this.mmnmRank = mmnmRank;
        this.seats = seats;
        this.headquarters = headquarters;
    }

    public static RevoRank byOrdinal(int ordinal) {
        // Out-of-range ordinals are clamped: a negative value gives MEMBER and anything past the
        // end gives SUPREME_COMMANDER, for example 9 gives SUPREME_COMMANDER.
        if (ordinal < 0) return MEMBER;
        if (ordinal >= RevoRank.values().length) return RevoRank.values()[RevoRank.values().length - 1];
        return RevoRank.values()[ordinal];
    }

    public static RevoRank byName(String name) {
        // Matches the constant name, for example "chief_of_staff", not the display name. An
        // unknown or null name gives MEMBER.
        for (RevoRank rank : RevoRank.values()) {
            if (rank.name().equalsIgnoreCase(name)) return rank;
        }
        return MEMBER;
    }

    /**
     * The highest rank below the first seat-based rank that the given Conviction
     * reaches. Seat-based ranks have to be claimed or appointed.
     */
    public static RevoRank highestUncapped(int conviction) {
        RevoRank best = MEMBER;
        for (RevoRank rank : RevoRank.values()) {
            // The loop stops at OFFICER, the first seat-based rank, so the result is only ever
            // MEMBER or SOLDIER. For example, 5000 Conviction gives SOLDIER.
            if (rank.isSlotBased()) break;
            if (conviction >= rank.getConvictionRequired()) best = rank;
        }
        return best;
    }

    public String getDisplayName() { return this.displayName; }
    public int getConvictionRequired() { return this.convictionRequired; }
    public FactionHelper.RevolutionaryRank getMmnmRank() { return this.mmnmRank; }
    public int getRequiredLoyalty() { return this.mmnmRank.getRequiredLoyalty(); }
    public int getSeats() { return this.seats; }
    public boolean isHeadquarters() { return this.headquarters; }
    public boolean isSlotBased() { return this.seats > 0; }
    public boolean isRegional() { return !this.headquarters; }

    public RevoRank next() {
        int idx = this.ordinal() + 1;
        // The last rank returns itself; isReadyForRankUp uses that to detect the top.
        return (idx < RevoRank.values().length) ? RevoRank.values()[idx] : this;
    }
}
