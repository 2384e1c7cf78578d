package net.Jalverix.zitoenpiece.data.navy;

/**
 * A marine's justice, chosen by the recruiter quiz. The quiz and the sync packets send the
 * ordinal, so the order of the constants must not change.
 */
public enum JusticeType {
    ABSOLUTE("Absolute Justice", 0xFF5555),
    MORAL("Moral Justice", 0x55FFFF),
    DARK("Dark Justice", 0xAA00AA),
    LAZY("Lazy Justice", 0xFFAA00);

    private final String displayName;
    private final int color;

    JusticeType(String displayName, int color) {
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
