/*
 * Names the four regional armies and gives each a display name.
 */
package net.Jalverix.zitoenpiece.data.revo;

/**
 * The four regional armies.
 */
public enum RevoRegion {
    NORTH ("North Army"),
    SOUTH ("South Army"),
    EAST  ("East Army"),
    WEST  ("West Army");

    private final String displayName;

    RevoRegion(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Matches the constant name, ignoring case, not the display name. No match returns null,
     * whereas RevoRank.byName falls back to MEMBER.
     */
    public static RevoRegion byName(String name) {
        for (RevoRegion region : RevoRegion.values()) {
            if (region.name().equalsIgnoreCase(name)) return region;
        }
        return null;
    }

    public String getDisplayName() { return this.displayName; }
}
