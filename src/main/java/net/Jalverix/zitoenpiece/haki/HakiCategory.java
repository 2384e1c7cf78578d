package net.Jalverix.zitoenpiece.haki;

/**
 * The tab a haki talent belongs to. The colours follow the sub-stat bars of each haki.
 */
public enum HakiCategory {
    ARMAMENT("Armament Haki", 0x9932CC),
    OBSERVATION("Observation Haki", 0x6495ED),
    CONQUEROR("Conqueror's Haki", 0xDC143C),
    GENERAL("General", 0xFFD700);

    private final String displayName;
    private final int color;

    HakiCategory(String displayName, int color) {
        this.displayName = displayName;
        this.color = color;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getColor() {
        return color;
    }
}
