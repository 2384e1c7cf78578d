/*
 * Holds one hunt target. The target type, lookup key and display name are fixed at construction,
 * and a mutable encountered flag tracks whether the target has been met.
 */
package net.Jalverix.zitoenpiece.bounty;

public class ActiveHunt {

    private final BountyEntry.TargetType targetType;
    private final String targetKey;
    private final String displayName;
    /**
     * Starts false and changes only through setEncountered.
     */
    private boolean encountered;

    public ActiveHunt(BountyEntry.TargetType targetType, String targetKey, String displayName) {
        this.targetType = targetType;
        this.targetKey = targetKey;
        this.displayName = displayName;
    }

    public BountyEntry.TargetType getTargetType() {
        return targetType;
    }

    public String getTargetKey() {
        return targetKey;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean hasEncountered() {
        return encountered;
    }

    public void setEncountered(boolean encountered) {
        this.encountered = encountered;
    }

    /**
     * True only for the NOTORIOUS target type.
     */
    public boolean isNotorious() {
        return targetType == BountyEntry.TargetType.NOTORIOUS;
    }
}
