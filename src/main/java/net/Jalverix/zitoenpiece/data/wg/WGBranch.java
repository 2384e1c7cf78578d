/*
 * The three WG branches, each with a display name for player-facing text.
 */
package net.Jalverix.zitoenpiece.data.wg;

public enum WGBranch {
    INTELLIGENCE("Intelligence"),
    JAILER("Jailer"),
    CELESTIAL("Celestial");

    private final String displayName;

    WGBranch(String displayName) { this.displayName = displayName; }

    public String getDisplayName() { return displayName; }
}
