/*
 * Holds the archaeologist profession's tuning: level gates, chance curves, XP amounts, expedition
 * site counts and distances, and the loot and ambush tables written as text lines. Loot lines
 * follow the "id*count | weight | gate" layout that LootEntry.parse reads, where the gate is one
 * level, a closed range or a range left open after its dash. getBrushChance and getKeenEyeChance
 * share one linear interpolation that is clamped at both ends and reaches its maximum at level 10.
 */
package net.Jalverix.zitoenpiece.data.profession.archaeologist;

public final class ArchaeologistTables {

    private ArchaeologistTables() {}

    public static final int BRUSH_UNLOCK_LEVEL = 1;
    public static final int KEEN_EYE_UNLOCK_LEVEL = 3;
    public static final int DECIPHER_UNLOCK_LEVEL = 5;
    public static final int KEEN_EYE_RARE_LEVEL = 7;
    public static final int PONEGLYPH_UNLOCK_LEVEL = 10;

    public static final double BRUSH_CHANCE_MIN = 0.25;
    public static final double BRUSH_CHANCE_MAX = 0.70;
    public static final double KEEN_EYE_CHANCE_MIN = 0.01;
    public static final double KEEN_EYE_CHANCE_MAX = 0.05;

    public static final double ANCIENT_TEXT_CHANCE_BRUSH = 0.04;
    public static final double ANCIENT_TEXT_CHANCE_KEEN_EYE = 0.01;

    public static final double XP_PER_BRUSH = 4.0;
    public static final double XP_PER_KEEN_EYE = 1.0;
    public static final double XP_PER_DECIPHER = 30.0;
    public static final double XP_PER_PONEGLYPH = 120.0;
    public static final double XP_PER_EXPEDITION = 200.0;

    public static final int MIN_SITES = 3;
    public static final int MAX_SITES = 9;
    public static final int SITE_DISTANCE_MIN = 300;
    public static final int SITE_DISTANCE_MAX = 700;
    public static final int DECIPHER_SITE_DISTANCE_MIN = 150;
    public static final int DECIPHER_SITE_DISTANCE_MAX = 400;
    public static final double EXPEDITION_AMBUSH_CHANCE = 0.60;
    public static final String[] TARGET_BLOCKS = {
            "minecraft:stone", "minecraft:andesite", "minecraft:diorite",
            "minecraft:granite", "minecraft:gravel", "minecraft:sand",
            "minecraft:red_sand", "minecraft:sandstone", "minecraft:red_sandstone",
            "minecraft:terracotta", "minecraft:white_terracotta",
            "minecraft:orange_terracotta", "minecraft:yellow_terracotta",
            "minecraft:brown_terracotta", "minecraft:light_gray_terracotta",
            "minecraft:clay", "minecraft:coarse_dirt"
    };

    /**
     * Lines with no star get a count of 1, and a gate written as a single level is read as open
     * upward, so the emerald line applies from level 5 on and the diamond line from level 7 on.
     */
    public static final String[] LOOT_BRUSH = {
            "minecraft:flint*1-2 | 40 | 1",
            "minecraft:bone*1-2 | 25 | 1",
            "minecraft:gold_nugget*1-3 | 20 | 1",
            "minecraft:emerald | 10 | 5",
            "minecraft:diamond | 5 | 7"
    };
    public static final int EXPEDITION_ROLLS_PER_TIER = 3;

    /**
     * Adds one roll per full tier of three sites, and any index below 1 counts as 1: sites 1 to 3
     * give 1 roll, 4 to 6 give 2, and 7 to 9 give 3; for example, site 5 gives 1 + (5 - 1) / 3 = 1
     * + 1 = 2.
     */
    public static int getExpeditionRolls(int siteIndex) {
        return 1 + (Math.max(1, siteIndex) - 1) / EXPEDITION_ROLLS_PER_TIER;
    }

    public static final String[] LOOT_KEEN_EYE = {
            "minecraft:flint | 50 | 3",
            "minecraft:bone | 30 | 3",
            "minecraft:gold_nugget*1-2 | 15 | 3",
            "minecraft:emerald | 5 | 7"
    };

    public static final String[] LOOT_PONEGLYPH = {
            "minecraft:gold_ingot*2-4 | 50 | 10",
            "minecraft:emerald*2-3 | 30 | 10",
            "minecraft:diamond*1-2 | 20 | 10"
    };

    public static final String[] LOOT_DECIPHER_SITE = {
            "minecraft:gold_ingot*1-3 | 45 | 5",
            "minecraft:emerald*1-2 | 30 | 5",
            "minecraft:lapis_lazuli*3-6 | 15 | 5",
            "minecraft:diamond | 10 | 8"
    };

    /**
     * Most gates here are closed ranges, so low entries leave the pool as the gate value rises,
     * while lines ending in a dash stay open upward; at a gate value of 9 only the diamond*3-6,
     * netherite scrap, netherite ingot and golden apple lines pass.
     */
    public static final String[] LOOT_EXPEDITION = {
            "minecraft:iron_ingot*3-6 | 40 | 1-3",
            "minecraft:gold_ingot*2-5 | 35 | 1-4",
            "minecraft:lapis_lazuli*4-8 | 25 | 1-3",
            "minecraft:emerald*3-6 | 35 | 3-6",
            "minecraft:diamond*1-3 | 25 | 4-7",
            "minecraft:gold_block*1-2 | 20 | 5-8",
            "minecraft:diamond*3-6 | 30 | 7-",
            "minecraft:netherite_scrap*1-3 | 25 | 8-",
            "minecraft:netherite_ingot*1-2 | 20 | 9-",
            "minecraft:enchanted_golden_apple | 15 | 9-"
    };

    /**
     * Each line lists comma-separated entity*count groups before a single bar, so it does not
     * match the three-part loot layout, and LootEntry.parse would return null for it.
     */
    public static final String[] AMBUSHES = {
            "mineminenomi:bandit_grunt*4 | 3",
            "mineminenomi:bandit_grunt*3, mineminenomi:bandit_brute*2 | 4",
            "mineminenomi:pirate_grunt*4, mineminenomi:pirate_brute*2 | 5",
            "mineminenomi:pirate_brute*3, mineminenomi:pirate_captain*1 | 6",
            "mineminenomi:pirate_captain*2, mineminenomi:pirate_brute*3 | 7",
            "mineminenomi:pirate_notorious_captain*1, mineminenomi:pirate_captain*2 | 8",
            "mineminenomi:pirate_notorious_captain*2, mineminenomi:pirate_captain*3 | 9"
    };

    /**
     * Rises from 0.25 at level 1 to 0.70 at level 10; for example, level 4 gives 0.25 + 0.45 * (3
     * / 9) = 0.40.
     */
    public static double getBrushChance(int level) {
        return interpolate(BRUSH_CHANCE_MIN, BRUSH_CHANCE_MAX, BRUSH_UNLOCK_LEVEL, 10, level);
    }

    public static double getKeenEyeChance(int level) {
        // Below level 3 the chance is zero rather than the 0.01 minimum; from there it climbs
        // linearly, so level 7 gives 0.01 + 0.04 * (4 / 7), about 0.033.
        if (level < KEEN_EYE_UNLOCK_LEVEL) return 0.0;
        return interpolate(KEEN_EYE_CHANCE_MIN, KEEN_EYE_CHANCE_MAX, KEEN_EYE_UNLOCK_LEVEL, 10, level);
    }

    /**
     * A level at or below fromLevel returns min, and one at or above toLevel returns max, so the
     * division runs only when toLevel - fromLevel is positive.
     */
    private static double interpolate(double min, double max, int fromLevel, int toLevel, int level) {
        if (level <= fromLevel) return min;
        if (level >= toLevel) return max;
        double t = (level - fromLevel) / (double) (toLevel - fromLevel);
        return min + (max - min) * t;
    }
}
