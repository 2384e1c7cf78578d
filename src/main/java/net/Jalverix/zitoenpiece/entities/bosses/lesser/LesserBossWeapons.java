/*
 * Keeps a per-style pool of weapon item ids, each tagged with a rarity, and draws one at random
 * for a lesser boss. The static block fills the shared pools map through register. roll then looks
 * up the style's pool, takes the rarity weights for the clamped growth level, and walks the pool
 * subtracting each entry's weight until the random pick drops below zero. Styles with no pool
 * yield null, and pools whose weights sum to zero fall back to a common entry.
 */
package net.Jalverix.zitoenpiece.entities.bosses.lesser;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

public class LesserBossWeapons {

    /**
     * Default weight per rarity tier; these values also serve as the thresholds fromWeight uses to
     * sort a raw weight into a tier.
     */
    public static final int COMMON = 40;
    public static final int UNCOMMON = 15;
    public static final int RARE = 4;
    public static final int LEGENDARY = 1;

    public enum Rarity {
        COMMON, UNCOMMON, RARE, LEGENDARY;

        /**
         * Buckets a weight by the highest threshold it reaches. 40 or more is COMMON, 15 to 39 is
         * UNCOMMON, 4 to 14 is RARE, and anything lower, including 0 and negatives, is LEGENDARY;
         * for example, 20 becomes UNCOMMON.
         */
        public static Rarity fromWeight(int weight) {
            if (weight >= LesserBossWeapons.COMMON) return COMMON;
            if (weight >= LesserBossWeapons.UNCOMMON) return UNCOMMON;
            if (weight >= LesserBossWeapons.RARE) return RARE;
            return LEGENDARY;
        }
    }

    // Rows are growth levels, columns are rarity weights in Rarity order.
    private static final int[][] GROWTH_WEIGHTS = {
            { COMMON, 0,        0,      0         },
            { COMMON, 20,       0,      0         },
            { 30,     25,       15,     0         },
            { 12,     22,       30,     22        }
    };

    public static class Entry {
        private final ResourceLocation item;
        private final Rarity rarity;

        Entry(ResourceLocation item, Rarity rarity) {
            this.item = item;
            this.rarity = rarity;
        }

        public ResourceLocation getItem() {
            return this.item;
        }

        public Rarity getRarity() {
            return this.rarity;
        }
    }

    /**
     * Each registration adds its own entry, so registering the same item twice doubles its chance.
     * List order decides which slice of the pick range each entry owns.
     */
    private static final Map<LesserBossStyle, List<Entry>> POOLS = new EnumMap<>(LesserBossStyle.class);

    static {
        register(LesserBossStyle.SWORDSMAN, "bisento",      Rarity.COMMON);
        register(LesserBossStyle.SWORDSMAN, "broadsword",   Rarity.COMMON);
        register(LesserBossStyle.SWORDSMAN, "cutlass",      Rarity.COMMON);
        register(LesserBossStyle.SWORDSMAN, "katana",       Rarity.COMMON);
        register(LesserBossStyle.SWORDSMAN, "spear",        Rarity.COMMON);
        register(LesserBossStyle.SWORDSMAN, "marine_sword", Rarity.COMMON);

        register(LesserBossStyle.SWORDSMAN, "gryphon",       Rarity.LEGENDARY);
        register(LesserBossStyle.SWORDSMAN, "yoru",          Rarity.LEGENDARY);
        register(LesserBossStyle.SWORDSMAN, "ace",           Rarity.LEGENDARY);
        register(LesserBossStyle.SWORDSMAN, "murakumogiri",  Rarity.LEGENDARY);

        register(LesserBossStyle.SNIPER,    "flintlock",  Rarity.COMMON);
        register(LesserBossStyle.SNIPER,    "senriku",    Rarity.RARE);
        register(LesserBossStyle.SNIPER,    "walker",     Rarity.LEGENDARY);
    }

    public static void register(LesserBossStyle style, String itemPath, Rarity rarity) {
        register(style, new ResourceLocation("mineminenomi", itemPath), rarity);
    }

    /**
     * Only the tier from fromWeight is kept, so the number itself never reaches roll; weights 15
     * and 39 behave the same.
     */
    public static void register(LesserBossStyle style, String itemPath, int weight) {
        register(style, new ResourceLocation("mineminenomi", itemPath), Rarity.fromWeight(weight));
    }

    public static void register(LesserBossStyle style, ResourceLocation item, Rarity rarity) {
        POOLS.computeIfAbsent(style, key -> new ArrayList<>()).add(new Entry(item, rarity));
    }

    @Nullable
    public static ResourceLocation roll(LesserBossStyle style, Random random) {
        // Draws with growth level 0, where only COMMON entries carry any weight.
        return roll(style, random, 0);
    }

    @Nullable
    public static ResourceLocation roll(LesserBossStyle style, Random random, int growthLevel) {
        List<Entry> pool = POOLS.get(style);
        if (pool == null || pool.isEmpty()) {
            return null;
        }

        // Clamps out-of-range levels to the first or last row, so -2 uses row 0 and 7 uses row 3.
        int band = Math.max(0, Math.min(GROWTH_WEIGHTS.length - 1, growthLevel));
        int[] weights = GROWTH_WEIGHTS[band];

        // The total depends on how many entries of each tier the pool holds. SWORDSMAN at level 0
        // sums six commons to 240, while its four legendaries add nothing.
        int total = 0;
        for (Entry entry : pool) {
            total += weights[entry.rarity.ordinal()];
        }
        // This happens when every entry's tier has weight 0 in this row, such as a pool holding
        // only legendaries at level 0.
        if (total <= 0) {
            return fallbackCommon(pool);
        }

        // For SNIPER at level 3 the total is 12+30+22=64, so picks 0 to 11 give flintlock, 12 to
        // 41 give senriku, and 42 to 63 give walker.
        int pick = random.nextInt(total);
        for (Entry entry : pool) {
            pick -= weights[entry.rarity.ordinal()];
            if (pick < 0) {
                return entry.item;
            }
        }
        return fallbackCommon(pool);
    }

    @Nullable
    private static ResourceLocation fallbackCommon(List<Entry> pool) {
        // Prefers the first COMMON entry in registration order, then the first entry of any tier,
        // and returns null only for an empty list.
        for (Entry entry : pool) {
            if (entry.rarity == Rarity.COMMON) {
                return entry.item;
            }
        }
        return pool.isEmpty() ? null : pool.get(0).item;
    }
}
