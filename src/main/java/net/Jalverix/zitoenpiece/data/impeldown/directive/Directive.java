package net.Jalverix.zitoenpiece.data.impeldown.directive;

import net.Jalverix.zitoenpiece.data.wg.WGRank;

/**
 * An order a Cellblock Guard can carry out.
 *
 * Directives are pure data: a Directive only says what the work is, who can
 * be assigned, and what it pays.
 *
 * Completed directives award the executing guard devotion.
 */
public class Directive {
    private final String id;
    private final String name;
    private final String description;
    private final Type type;
    private final WGRank minRank;     // lowest rank allowed to carry this out
    private final int devotionReward; // awarded on completion
    private final int targetCount;    // e.g. rounds: waypoints to check
    private final int durationTicks;  // patrol / hold / lockdown window
    private final int deadlineTicks;  // deadline window; when unset, twice the duration is used
    private final int holdRadius;     // how close to the cell to count as holding
    private final boolean strikeOnFailure; // failing also earns a discipline strike
    /**
     * spawnTypes[i] is paired with spawnCounts[i].
     */
    private final String[] spawnTypes; // SUPPRESSION/TRANSFER: the EntityTypes to send
    private final int[] spawnCounts;   // SUPPRESSION/TRANSFER: how many of each

    /**
     * The arrays are stored by reference, so the getters return the same arrays that were passed
     * to spawns().
     */
    private Directive(Builder b) {
        this.id = b.id;
        this.name = b.name;
        this.description = b.description;
        this.type = b.type;
        this.minRank = b.minRank;
        this.devotionReward = b.devotionReward;
        this.targetCount = b.targetCount;
        this.durationTicks = b.durationTicks;
        this.deadlineTicks = b.deadlineTicks;
        this.holdRadius = b.holdRadius;
        this.strikeOnFailure = b.strikeOnFailure;
        this.spawnTypes = b.spawnTypes;
        this.spawnCounts = b.spawnCounts;
    }

    public String getId()          { return id; }
    public String getName()        { return name; }
    public String getDescription() { return description; }
    public Type getType()          { return type; }
    public WGRank getMinRank()     { return minRank; }
    public int getDevotionReward() { return devotionReward; }
    public int getTargetCount()    { return targetCount; }
    public int getDurationTicks()  { return durationTicks; }
    /**
     * A deadline of zero or less falls back to twice the duration. For example, containment's
     * 6000-tick duration gives a 12,000-tick deadline.
     */
    public int getDeadlineTicks()  { return deadlineTicks > 0 ? deadlineTicks : durationTicks * 2; }
    public int getHoldRadius()     { return holdRadius; }
    public boolean strikesOnFailure() { return strikeOnFailure; }
    public String[] getSpawnTypes() { return spawnTypes; }
    public int[] getSpawnCounts()   { return spawnCounts; }
    /**
     * Only spawnTypes is checked here. spawnCounts is read without its own null check.
     */
    public boolean hasSpawns() { return spawnTypes != null && spawnTypes.length > 0; }

    /** Total hostiles a suppression / transfer directive sends out. */
    public int totalSpawnCount() {
        if (!hasSpawns()) return 0;
        int n = 0;
        // Example: suppress_assault sums 4 + 3 + 1 = 8.
        for (int c : spawnCounts) n += c;
        return n;
    }

    public enum Type {
        /** Walk the CORRIDOR_WAYPOINTs in order and check each one. */
        ROUNDS,
        /** Hold position at the marked cell for the duration. */
        WATCH,
        /** Bring a loose prisoner down before they reach an exit. */
        RECAPTURE,
        /** Clear out hostiles that have pushed in. */
        SUPPRESSION,
        /** Escort a transferred prisoner to their assigned cell alive. */
        TRANSFER,
        /** Keep prisoners contained: nobody leaves their cell during the order. */
        CONTAINMENT,
        /** Hold a marked cellblock level sealed for the duration. */
        DRILL
    }

    /** Fluent construction; keeps the registry entries readable. */
    public static class Builder {
        private final String id;
        private final String name;
        private final Type type;
        private final WGRank minRank;
        private String description = "";
        private int devotionReward = 0;
        private int targetCount = 0;
        private int durationTicks = 0;
        private int deadlineTicks = 0;
        /**
         * The default radius is 16 unless holdRadius() overrides it.
         */
        private int holdRadius = 16;
        private boolean strikeOnFailure = false;
        private String[] spawnTypes = null;
        private int[] spawnCounts = null;

        /**
         * id, name, type and minRank are fixed here. Every other field starts at its default.
         */
        public Builder(String id, String name, Type type, WGRank minRank) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.minRank = minRank;
        }

        public Builder description(String v) { this.description = v; return this; }
        public Builder devotion(int v)       { this.devotionReward = v; return this; }
        public Builder target(int v)         { this.targetCount = v; return this; }
        public Builder duration(int ticks)   { this.durationTicks = ticks; return this; }
        public Builder deadline(int ticks)   { this.deadlineTicks = ticks; return this; }
        public Builder holdRadius(int v)     { this.holdRadius = v; return this; }
        /**
         * This takes no argument. Once called, the flag cannot be turned off.
         */
        public Builder strikeOnFailure()     { this.strikeOnFailure = true; return this; }
        public Builder spawns(String[] types, int[] counts) { this.spawnTypes = types; this.spawnCounts = counts; return this; }

        public Directive build() { return new Directive(this); }
    }
}
