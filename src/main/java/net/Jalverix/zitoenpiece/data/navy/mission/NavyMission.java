/*
 * Holds one immutable mission definition, which can only be created through the nested Builder.
 * The Builder starts from defaults, each setter overwrites one field and returns the same Builder
 * for chaining, and build() copies every field into the private constructor. The choice of Builder
 * constructor decides the mission kind: the navy one stores a MarineRank, and the celestial one
 * stores a WGRank and leaves the MarineRank null. After construction, getters expose the values
 * and hasWaves, hasTimeLimit and isCelestial derive flags from the stored fields.
 */
package net.Jalverix.zitoenpiece.data.navy.mission;

import net.Jalverix.zitoenpiece.data.navy.JusticeType;
import net.Jalverix.zitoenpiece.data.wg.WGRank;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;

public class NavyMission {

    /**
     * Nothing in this class ties a Type to the isRankUp flag or to the presence of waves; each is
     * stored exactly as the Builder was given it.
     */
    public enum Type {
        // 待命地点完成
        STANDING_KILL,       // 击杀波次
        STANDING_GATHER,     // 采集目标
        STANDING_FISH,       // 钓鱼目标
        // 前往目标地点完成
        FIELD_DELIVER,       // 运送
        FIELD_ESCORT,        // 护送
        FIELD_PROTECT,       // 保护
        FIELD_WAVES,         // 多波次战斗
        FIELD_INTERCEPT,     // 拦截
        FIELD_RESCUE,        // 营救
        FIELD_HOLD,          // 坚守据点
        FIELD_MULTI_POINT,   // 多目标
        FIELD_CHASE,         // 追捕
        FIELD_PURGE,         // 清剿
        FIELD_CAT_RESCUE,    // 营救猫咪
        // 其他
        RANK_UP              // 升衔考核
    }

    /**
     * One combat wave as two parallel arrays, where entityTypes[i] is spawned entityCounts[i]
     * times. The constructor keeps the passed arrays by reference and does not check that their
     * lengths match.
     */
    public static class WaveData {
        public final String[] entityTypes;
        public final int[] entityCounts;

        public WaveData(String[] entityTypes, int[] entityCounts) {
            this.entityTypes = entityTypes;
            this.entityCounts = entityCounts;
        }
    }

    /**
     * Wraps a single entry in one-element arrays, so wave("x", 5) yields entityTypes of length 1
     * and entityCounts {5}.
     */
    public static WaveData wave(String entityType, int count) {
        return new WaveData(new String[]{entityType}, new int[]{count});
    }

    /**
     * Passes both arrays through unchanged, so the caller must keep them the same length for the
     * index pairing to hold.
     */
    public static WaveData wave(String[] types, int[] counts) {
        return new WaveData(types, counts);
    }

    private final String id;
    private final String name;
    private final String description;
    private final Type type;
    private final FactionHelper.MarineRank rank;
    private final int contributionReward;
    private final int dorikiReward;
    private final int targetCount;
    private final int timeLimitTicks;
    private final int distanceMin;
    private final int distanceMax;
    private final float ambushChance;
    private final boolean isRankUp;
    /**
     * Stays null unless Builder.waves() was called, so getWaves() can return null and callers
     * should test hasWaves() first.
     */
    private final WaveData[] waves;
    private final JusticeType justiceAffinity;
    private final WGRank grantsSeat;
    // Celestial mission fields (null = regular navy mission)
    private final WGRank celestialRank;
    /**
     * Defaults to 0 from the Builder, including for navy missions that never set it.
     */
    private final int devotionReward;
    private final WGRank.Track grantsTrack;

    /**
     * Reachable only from Builder.build(), and copies each field one to one with no validation or
     * defaulting of its own.
     */
    private NavyMission(Builder builder) {
        this.id = builder.id;
        this.name = builder.name;
        this.description = builder.description;
        this.type = builder.type;
        this.rank = builder.rank;
        this.contributionReward = builder.contributionReward;
        this.dorikiReward = builder.dorikiReward;
        this.targetCount = builder.targetCount;
        this.timeLimitTicks = builder.timeLimitTicks;
        this.distanceMin = builder.distanceMin;
        this.distanceMax = builder.distanceMax;
        this.ambushChance = builder.ambushChance;
        this.isRankUp = builder.isRankUp;
        this.waves = builder.waves;
        this.justiceAffinity = builder.justiceAffinity;
        this.grantsSeat = builder.grantsSeat;
        this.celestialRank = builder.celestialRank;
        this.devotionReward = builder.devotionReward;
        this.grantsTrack = builder.grantsTrack;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public Type getType() {
        return this.type;
    }

    public FactionHelper.MarineRank getRank() {
        return this.rank;
    }

    public int getContributionReward() {
        return this.contributionReward;
    }

    public int getDorikiReward() {
        return this.dorikiReward;
    }

    public WGRank getGrantsSeat() {
        return this.grantsSeat;
    }

    public JusticeType getJusticeAffinity() {
        return this.justiceAffinity;
    }

    public int getTargetCount() {
        return this.targetCount;
    }

    public int getTimeLimitTicks() {
        return this.timeLimitTicks;
    }

    public int getDistanceMin() {
        return this.distanceMin;
    }

    public int getDistanceMax() {
        return this.distanceMax;
    }

    public float getAmbushChance() {
        return this.ambushChance;
    }

    public boolean isRankUp() {
        return this.isRankUp;
    }

    /**
     * Returns the stored array itself, so a caller that writes into it changes this mission's
     * waves.
     */
    public WaveData[] getWaves() {
        return this.waves;
    }

    /**
     * False for both null and an empty array, for example when waves() was called with no
     * arguments.
     */
    public boolean hasWaves() {
        return this.waves != null && this.waves.length > 0;
    }

    /**
     * The default of 0, or any negative tick count, means no limit, while 1200 ticks gives true.
     */
    public boolean hasTimeLimit() {
        return this.timeLimitTicks > 0;
    }

    public WGRank getCelestialRank() {
        return this.celestialRank;
    }

    public int getDevotionReward() {
        return this.devotionReward;
    }

    public WGRank.Track getGrantsTrack() {
        return this.grantsTrack;
    }

    /**
     * Depends only on celestialRank, so passing a null WGRank to the celestial constructor gives a
     * mission that is neither celestial nor holds a MarineRank.
     */
    public boolean isCelestial() {
        return this.celestialRank != null;
    }

    public static class Builder {
        private final String id;
        private final String name;
        private String description = "";
        private final Type type;
        private final FactionHelper.MarineRank rank;
        private int contributionReward = 0;
        private int dorikiReward = 0;
        private int targetCount = 0;
        private int timeLimitTicks = 0;
        /**
         * With no distance() call, every mission uses a 200 to 400 range.
         */
        private int distanceMin = 200;
        private int distanceMax = 400;
        private float ambushChance = 0.0f;
        private boolean isRankUp = false;
        private WaveData[] waves = null;
        private WGRank celestialRank = null;
        private WGRank grantsSeat = null;
        private int devotionReward = 0;
        private WGRank.Track grantsTrack = null;
        private JusticeType justiceAffinity = null;

        // Navy mission constructor (MarineRank-based)
        public Builder(String id, String name, Type type, FactionHelper.MarineRank rank) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.rank = rank;
        }

        // Celestial mission constructor (WGRank-based)
        public Builder(String id, String name, Type type, WGRank celestialRank) {
            this.id = id;
            this.name = name;
            this.type = type;
            // For celestial missions getRank() returns null, so rank-based code has to branch on
            // isCelestial() first.
            this.rank = null;
            this.celestialRank = celestialRank;
        }

        public Builder description(String desc) {
            this.description = desc;
            return this;
        }

        public Builder grantsSeat(WGRank seat) {
            this.grantsSeat = seat;
            return this;
        }

        public Builder contribution(int reward) {
            this.contributionReward = reward;
            return this;
        }

        public Builder doriki(int reward) {
            this.dorikiReward = reward;
            return this;
        }

        public Builder target(int count) {
            this.targetCount = count;
            return this;
        }

        public Builder timeLimit(int ticks) {
            this.timeLimitTicks = ticks;
            return this;
        }

        /**
         * Stores both bounds without checking that min is not greater than max.
         */
        public Builder distance(int min, int max) {
            this.distanceMin = min;
            this.distanceMax = max;
            return this;
        }

        public Builder justice(JusticeType type) {
            this.justiceAffinity = type;
            return this;
        }

        /**
         * Stored as given, with no clamping to the 0 to 1 range here.
         */
        public Builder ambush(float chance) {
            this.ambushChance = chance;
            return this;
        }

        /**
         * Only sets the flag and leaves the type unchanged, so a mission can be a rank-up without
         * the RANK_UP type.
         */
        public Builder rankUp() {
            this.isRankUp = true;
            return this;
        }

        /**
         * Because the parameter is varargs, waves(a, b) stores a two-element array and waves()
         * stores an empty array rather than null.
         */
        public Builder waves(WaveData... waves) {
            this.waves = waves;
            return this;
        }

        public Builder devotion(int reward) {
            this.devotionReward = reward;
            return this;
        }

        public Builder grantsTrack(WGRank.Track track) {
            this.grantsTrack = track;
            return this;
        }

        /**
         * Each call makes a new mission, but missions built from the same Builder share its waves
         * array reference.
         */
        public NavyMission build() {
            return new NavyMission(this);
        }
    }
}
