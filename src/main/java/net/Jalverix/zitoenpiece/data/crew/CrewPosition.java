/*
 * Lists the commander ranks a crew member can hold, each with a display name and a priority equal
 * to its declaration index.
 */
package net.Jalverix.zitoenpiece.data.crew;

public enum CrewPosition {
    NONE("None", 0),
    FIRST_COMMANDER("1st Division Commander", 1),
    SECOND_COMMANDER("2nd Division Commander", 2),
    THIRD_COMMANDER("3rd Division Commander", 3);

    private final String displayName;
    private final int priority;

    CrewPosition(String name, int priority) {
        this.displayName = name;
        this.priority = priority;
    }

    public static CrewPosition fromOrdinal(int ordinal) {
        CrewPosition[] vals = values();
        // Out-of-range values, such as a saved ordinal of 7, fall back to NONE.
        return (ordinal >= 0 && ordinal < vals.length) ? vals[ordinal] : NONE;
    }

    public String getDisplayName() { return displayName; }
    public int getPriority() { return priority; }

    public CrewPosition next() {
        CrewPosition[] vals = values();
        // Cycles in declaration order and wraps, so THIRD_COMMANDER.next() is NONE.
        return vals[(ordinal() + 1) % vals.length];
    }

    public String getShortName() {
        switch (this) {
            case FIRST_COMMANDER: return "1st Cmdr";
            case SECOND_COMMANDER: return "2nd Cmdr";
            case THIRD_COMMANDER: return "3rd Cmdr";
            // NONE has no short label.
            default: return "";
        }
    }
}
