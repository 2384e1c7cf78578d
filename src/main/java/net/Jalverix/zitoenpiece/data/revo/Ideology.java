package net.Jalverix.zitoenpiece.data.revo;

/**
 * A revolutionary's ideology, chosen by the contact's questions. The enlist packet and the sync
 * packets send the ordinal, so the order of the constants must not change.
 */
public enum Ideology {
    LIBERATION("Liberation", 0x55FF55),
    REFORM("Reform", 0x5555FF),
    RETRIBUTION("Retribution", 0xFF5555);

    private final String displayName;
    private final int color;

    Ideology(String displayName, int color) {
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
