package net.Jalverix.zitoenpiece.data.revo.mission;

import net.Jalverix.zitoenpiece.data.revo.Ideology;
import net.Jalverix.zitoenpiece.data.revo.RevoRank;
import net.Jalverix.zitoenpiece.data.revo.RevoRegion;

/**
 * Defines a single Revolutionary mission: its type, rank, rewards, targets and wave setup.
 */
public class RevoMission {

    /**
     * Mission type.
     */
    public enum Type {
        // ── Standing missions ─────────────────────────────────────────────────────
        /** Kill a set number of mobs. */
        STANDING_KILL,
        /** Gather a set number of a specific item. */
        STANDING_GATHER,

        // ── Field missions ────────────────────────────────────────────────────────
        /** Deliver a payload to a target location. Optional ambush. */
        FIELD_DELIVER,
        /** Escort someone to a destination. */
        FIELD_ESCORT,
        /** Protect a position against waves. */
        FIELD_PROTECT,
        /** Fight through waves of enemies. */
        FIELD_WAVES,
        /** Intercept a target before it gets away. */
        FIELD_INTERCEPT,
        /** Rescue a group of prisoners. */
        FIELD_RESCUE,
        /** Hold a zone against waves. */
        FIELD_HOLD,
        /** Multiple objectives across a zone. */
        FIELD_MULTI_POINT,
        /** Chase down a fleeing target. */
        FIELD_CHASE,
        /** Clear a set number of enemies from an area. */
        FIELD_PURGE,
    }

    // ── Fields ─────────────────────────────────────────────────────────────────────

    private final String id;
    private final String name;
    private final String description;
    private final Type   type;
    private final RevoRank rank;

    // Rewards
    private final int convictionReward;
    private final int dorikiReward;      // 0 = none
    private final int bountyReward;      // 0 = none

    // Targets
    private final int targetCount;           // kills or gather count
    /**
     * Measured in game ticks at 20 per second, so 12000 is 10 minutes. hasTimeLimit() treats any
     * value <= 0 as no limit, negatives included.
     */
    private final int timeLimitTicks;        // 0 = no limit
    /**
     * Nothing checks that distanceMin <= distanceMax. Every mission, standing ones too, carries a
     * range, defaulting to 200–400 blocks from the builder.
     */
    private final int distanceMin;           // field distance range in blocks
    private final int distanceMax;
    /**
     * The builder stores this as given with no clamping, so the 0.0–1.0 range is up to the caller.
     */
    private final float ambushChance;        // 0.0–1.0

    // Wave configs for wave-based missions, null if none
    private final WaveData[] waves;

    // Gather item (for STANDING_GATHER) — item ID string, null for others
    private final String gatherItem;

    // Affinity
    private final Ideology ideologyAffinity;
    // If set, this mission is only available in this region
    private final RevoRegion regionOnly;

    // ── Constructor ────────────────────────────────────────────────────────────────

    private RevoMission(Builder b) {
        // Every final field must be assigned here or the class will not compile. A new Builder
        // setting only takes effect once a matching field is copied here.
        this.id               = b.id;
        this.name             = b.name;
        this.description      = b.description;
        this.type             = b.type;
        this.rank             = b.rank;
        this.convictionReward = b.convictionReward;
        this.dorikiReward     = b.dorikiReward;
        this.bountyReward     = b.bountyReward;
        this.targetCount      = b.targetCount;
        this.timeLimitTicks   = b.timeLimitTicks;
        this.distanceMin      = b.distanceMin;
        this.distanceMax      = b.distanceMax;
        this.ambushChance     = b.ambushChance;
        // The WaveData array is stored by reference, not copied. The array passed to
        // Builder.waves() must not be changed after build(), and getWaves() hands out this same
        // array.
        this.waves            = b.waves;
        this.ideologyAffinity = b.ideologyAffinity;
        this.regionOnly       = b.regionOnly;
        this.gatherItem       = b.gatherItem;
    }

    // ── Static wave-data helper ────────────────────────────────────────────────────

    /**
     * Builds a {@link WaveData} with a single entity type.
     *
     * @param entityType the mob registry ID
     * @param count number of mobs in this wave
     * @return a new wave configuration
     */
    public static WaveData wave(String entityType, int count) {
        // Wraps one type and count into one-element parallel arrays: wave(id, 5) gives entityTypes
        // {id} and entityCounts {5}.
        return new WaveData(new String[]{ entityType }, new int[]{ count });
    }

    /**
     * Builds a {@link WaveData} with multiple entity types.
     *
     * @param types array of mob registry IDs
     * @param counts parallel array of counts per type
     * @return a new wave configuration
     */
    public static WaveData wave(String[] types, int[] counts) {
        // Both arrays are passed through as given. They must have the same length, with counts[i]
        // spawning types[i], and nothing here checks that.
        return new WaveData(types, counts);
    }

    // ── Getters ────────────────────────────────────────────────────────────────────

    /**
     * Gets the unique mission identifier.
     *
     * @return mission ID
     */
    public String getId()                  { return id; }

    /**
     * Gets the human-readable mission name.
     *
     * @return mission name
     */
    public String getName()                { return name; }

    /**
     * Gets the mission description.
     *
     * @return description text
     */
    public String getDescription()         { return description; }

    /**
     * Gets the mission type.
     *
     * @return mission type enum
     */
    public Type   getType()                { return type; }

    /**
     * Gets the rank this mission belongs to.
     *
     * @return mission rank
     */
    public RevoRank getRank()              { return rank; }

    /**
     * Gets the conviction reward.
     *
     * @return conviction points
     */
    public int    getConvictionReward()    { return convictionReward; }

    /**
     * Gets the Doriki reward.
     *
     * @return Doriki points, or 0 if none
     */
    public int    getDorikiReward()        { return dorikiReward; }

    /**
     * Gets the bounty reward.
     *
     * @return bounty amount, or 0 if none
     */
    public int    getBountyReward()        { return bountyReward; }

    /**
     * Gets the associated ideology affinity.
     *
     * @return ideology type, or null if none
     */
    public Ideology      getIdeologyAffinity() { return ideologyAffinity; }

    /**
     * Gets the region this mission is restricted to.
     *
     * @return region constraint, or null for any region
     */
    public RevoRegion    getRegionOnly()      { return regionOnly; }

    /**
     * Gets the target count (kills or gather items).
     *
     * @return target count
     */
    public int    getTargetCount()         { return targetCount; }

    /**
     * Gets the time limit in ticks.
     *
     * @return time limit in ticks, or 0 if unlimited
     */
    public int    getTimeLimitTicks()      { return timeLimitTicks; }

    /**
     * Gets the minimum field distance in blocks.
     *
     * @return minimum distance
     */
    public int    getDistanceMin()         { return distanceMin; }

    /**
     * Gets the maximum field distance in blocks.
     *
     * @return maximum distance
     */
    public int    getDistanceMax()         { return distanceMax; }

    /**
     * Gets the ambush chance (0.0 to 1.0).
     *
     * @return ambush probability
     */
    public float  getAmbushChance()        { return ambushChance; }

    /**
     * Gets the wave configurations for wave-based missions.
     *
     * @return array of wave data, or null if none
     */
    public WaveData[] getWaves()           { return waves; }

    /**
     * Gets the item required for gather missions.
     *
     * @return item ID string, or null if none
     */
    public String getGatherItem()          { return gatherItem; }

    /**
     * Whether this mission gathers a specific item.
     *
     * @return true if a non-empty gather item is set
     */
    public boolean hasGatherItem()         { return gatherItem != null && !gatherItem.isEmpty(); }

    /**
     * Whether this mission involves waves.
     *
     * @return true if it has wave configurations
     */
    public boolean hasWaves()              { return waves != null && waves.length > 0; }

    /**
     * Whether this mission has a time limit.
     *
     * @return true if it has a timeLimit > 0
     */
    public boolean hasTimeLimit()          { return timeLimitTicks > 0; }

    /**
     * Whether this is a standing mission (STANDING_KILL or STANDING_GATHER).
     *
     * @return true for standing mission types
     */
    public boolean isStanding()            {
        // Decided by type alone. A STANDING_GATHER mission without a gather item still counts as
        // standing, so hasGatherItem() is a separate check.
        return type == Type.STANDING_KILL || type == Type.STANDING_GATHER;
    }

    /**
     * Whether this mission is available for the given region.
     *
     * @param region the player's regional assignment
     * @return true if mission is available or region is unconstrained
     */
    public boolean isAvailableTo(RevoRegion region) {
        // Enum identity comparison. A null region matches only unrestricted missions, since a set
        // regionOnly never equals null.
        return regionOnly == null || regionOnly == region;
    }

    // ── WaveData ───────────────────────────────────────────────────────────────────

    /**
     * Data for one wave in a wave-based mission.
     * Each wave has one or more entity types to spawn.
     */
    public static class WaveData {
        /** Entity registry IDs to spawn in this wave. */
        public final String[] entityTypes;
        /** Spawn count for each entity type. */
        public final int[]    entityCounts;

        /**
         * @param entityTypes ordered list of entity type IDs
         * @param entityCounts counts per type
         */
        public WaveData(String[] entityTypes, int[] entityCounts) {
            // Index i of entityCounts pairs with index i of entityTypes, so the two lengths are
            // expected to match.
            this.entityTypes  = entityTypes;
            this.entityCounts = entityCounts;
        }
    }

    // ── Builder ────────────────────────────────────────────────────────────────────

    /**
     * Fluent builder for constructing a {@link RevoMission}.
     *
     * <p>Required: id, name, type, rank. All other fields have defaults.</p>
     */
    public static class Builder {
        /**
         * The four required values are final and come only from the constructor, with no setter to
         * change them afterwards.
         */
        private final String id;
        private final String name;
        private final Type   type;
        private final RevoRank rank;

        /**
         * Defaults are an empty description, zero rewards and target, no time limit, a 200–400
         * block range, no ambush, and no waves, ideology, region or gather item.
         */
        private String description        = "";
        private int convictionReward      = 0;
        private int dorikiReward          = 0;
        private int bountyReward          = 0;
        private int targetCount           = 0;
        private int timeLimitTicks        = 0;
        private int distanceMin           = 200;
        private int distanceMax           = 400;
        private float ambushChance        = 0.0f;
        private WaveData[] waves          = null;
        private Ideology ideologyAffinity = null;
        private RevoRegion regionOnly     = null;
        private String gatherItem         = null;

        /**
         * Creates a new builder with required fields.
         *
         * @param id unique mission ID
         * @param name display name
         * @param type mission type
         * @param rank mission rank
         */
        public Builder(String id, String name, Type type, RevoRank rank) {
            // Values are stored without validation. Keeping ids unique is left to whoever
            // registers the mission.
            this.id   = id;
            this.name = name;
            this.type = type;
            this.rank = rank;
        }

        /**
         * Sets the mission description.
         *
         * @param desc description text
         * @return this builder
         */
        public Builder description(String desc)            { this.description = desc; return this; }

        /**
         * Sets the conviction reward.
         *
         * @param reward conviction points
         * @return this builder
         */
        public Builder conviction(int reward)              { this.convictionReward = reward; return this; }

        /**
         * Sets the gather item for gather missions.
         *
         * @param itemId item registry ID
         * @return this builder
         */
        public Builder gather(String itemId)               { this.gatherItem = itemId; return this; }

        /**
         * Sets the Doriki reward.
         *
         * @param reward Doriki points
         * @return this builder
         */
        public Builder doriki(int reward)                  { this.dorikiReward = reward; return this; }

        /**
         * Sets the bounty reward.
         *
         * @param reward bounty amount
         * @return this builder
         */
        public Builder bounty(int reward)                  { this.bountyReward = reward; return this; }

        /**
         * Sets the target count (kills or gather quantity).
         *
         * @param count target count
         * @return this builder
         */
        public Builder target(int count)                   { this.targetCount = count; return this; }

        /**
         * Sets the time limit in ticks.
         *
         * @param ticks time limit in ticks
         * @return this builder
         */
        public Builder timeLimit(int ticks)                { this.timeLimitTicks = ticks; return this; }

        /**
         * Sets the field distance range.
         *
         * @param min minimum distance
         * @param max maximum distance
         * @return this builder
         */
        public Builder distance(int min, int max)          { this.distanceMin = min; this.distanceMax = max; return this; }

        /**
         * Sets the ambush probability.
         *
         * @param chance ambush chance (0.0 to 1.0)
         * @return this builder
         */
        public Builder ambush(float chance)                { this.ambushChance = chance; return this; }

        /**
         * Sets the ideology affinity for this mission.
         *
         * @param ideology target ideology type
         * @return this builder
         */
        public Builder ideology(Ideology ideology)         { this.ideologyAffinity = ideology; return this; }

        /**
         * Restricts this mission to a specific region.
         *
         * @param region region constraint
         * @return this builder
         */
        public Builder region(RevoRegion region)           { this.regionOnly = region; return this; }

        /**
         * Sets wave configurations for wave-based missions.
         *
         * @param waves array of wave data
         * @return this builder
         */
        public Builder waves(WaveData... waves)            { this.waves = waves; return this; }

        /**
         * Builds the {@link RevoMission}.
         *
         * @return new mission instance
         */
        public RevoMission build()                         { return new RevoMission(this); }
    }
}
