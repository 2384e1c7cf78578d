package net.Jalverix.zitoenpiece.data.profession.fisherman;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentData;
import net.minecraft.enchantment.Enchantments;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.EnchantedBookItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Bait recipes + loot pools + hostile spawn tables.
 *
 * <ul>
 *   <li><b>GATHER_RECIPES</b>: 3 bait types (worm/shrimp/glowing) with the
 *       ingredients needed to gather them.</li>
 *   <li><b>LOOT_POOLS</b>: per-bait weighted bonus-loot drop table (vanilla
 *       items, Mine Mine no Mi items, Jalverix Piece items and procedural
 *       generators).</li>
 *   <li><b>HOSTILE_SPAWNS</b>: weighted mobs that can take the bait.
 *       Mine Mine no Mi entity IDs (sea_cow / fighting_fish) used directly.</li>
 * </ul>
 *
 * <p>Name-based LootEntries are resolved at roll time through the
 * ForgeRegistries; unknown IDs yield an empty stack without crashing.</p>
 */
public class BaitRegistry {

    // ====================== INGREDIENT ======================

    public static class IngredientEntry {
        public final Item item;
        /**
         * Total needed across the whole inventory, not per stack.
         */
        public final int count;
        public IngredientEntry(Item item, int count) {
            this.item = item;
            this.count = count;
        }
    }

    // ====================== LOOT ENTRY ======================

    /**
     * Loot pool entry. Three modes:
     * <ul>
     *   <li><b>Direct item:</b> {@code item != null}</li>
     *   <li><b>By name:</b> {@code item == null}, with {@code modId} +
     *       {@code itemPath} set — resolved at generation time via
     *       ForgeRegistries; returns empty stack if not found</li>
     *   <li><b>Generator:</b> {@code generatorId} set — procedural ItemStack</li>
     * </ul>
     *
     * <p><b>Generator IDs</b>:
     * <ul>
     *   <li>{@code "__belly_pouch_small"} / {@code "__belly_pouch_medium"} —
     *       belly pouch with a random belly amount in NBT</li>
     *   <li>{@code "__enchanted_book"} — random enchanted book</li>
     * </ul>
     */
    public static class LootEntry {
        @Nullable public final Item item;         // direct reference (or null)
        @Nullable public final String modId;      // for name-based lookup
        @Nullable public final String itemPath;   // for name-based lookup
        @Nullable public final String generatorId; // "__*" = procedural
        /**
         * Direct and name-based entries draw their stack size uniformly from minCount to maxCount
         * inclusive. If maxCount is not above minCount, minCount is used as is. Generator entries
         * ignore both fields.
         */
        public final int minCount;
        public final int maxCount;
        /**
         * This is a share within the bait's own pool. The same weights are also summed against the
         * bait's hostile weights in rollHostileSpawn, so raising loot weight makes hostile catches
         * rarer.
         */
        public final int weight;

        /** Direct Item reference. */
        public LootEntry(Item item, int minCount, int maxCount, int weight) {
            this.item = item;
            this.modId = null;
            this.itemPath = null;
            this.generatorId = null;
            this.minCount = minCount;
            this.maxCount = maxCount;
            this.weight = weight;
        }

        /** Name-based lookup (item not declared as Java field — e.g. Mine Mine no Mi items). */
        private LootEntry(
                String modId, String itemPath,
                int minCount, int maxCount, int weight) {
            this.item = null;
            this.modId = modId;
            this.itemPath = itemPath;
            this.generatorId = null;
            this.minCount = minCount;
            this.maxCount = maxCount;
            this.weight = weight;
        }

        /** Procedural generator entry (belly pouch etc). */
        private LootEntry(
                String generatorId,
                int minCount, int maxCount, int weight, boolean isGenerator) {
            this.item = null;
            this.modId = null;
            this.itemPath = null;
            this.generatorId = generatorId;
            this.minCount = minCount;
            this.maxCount = maxCount;
            this.weight = weight;
        }

        /**
         * Name-based entry in the mineminenomi namespace, resolved only when rolled. A missing
         * item gives an empty stack rather than failing when the class loads.
         */
        public static LootEntry mmnm(String itemPath, int min, int max, int weight) {
            return new LootEntry("mineminenomi", itemPath, min, max, weight);
        }

        /**
         * Name-based entry in the zitoenpiece namespace, resolved at roll time like mmnm.
         */
        public static LootEntry jalverix(String itemPath, int min, int max, int weight) {
            return new LootEntry("zitoenpiece", itemPath, min, max, weight);
        }

        /** Generator entries — uses procedural ItemStack instead of bare item. */
        public static LootEntry generator(String generatorId, int min, int max, int weight) {
            return new LootEntry(generatorId, min, max, weight, true);
        }
    }

    // ====================== HOSTILE SPAWN ENTRY ======================

    public static class HostileEntry {
        /** Registry name (e.g. "mineminenomi:sea_cow") */
        public final String entityId;
        /**
         * This weight competes against the summed loot weight of the same bait, not only against
         * the other hostile entries.
         */
        public final int weight;

        public HostileEntry(String entityId, int weight) {
            this.entityId = entityId;
            this.weight = weight;
        }
    }

    // ====================== FIELDS ======================

    private static final Map<String, List<IngredientEntry>> GATHER_RECIPES = new HashMap<>();
    private static final Map<String, List<LootEntry>> LOOT_POOLS = new HashMap<>();
    private static final Map<String, List<HostileEntry>> HOSTILE_SPAWNS = new HashMap<>();

    /**
     * Pool for the enchanted-book generator. Each element is equally likely, whatever its max
     * level.
     */
    private static final Enchantment[] BOOK_ENCHANTMENTS =
            new Enchantment[]{
                    Enchantments.field_185296_A,
                    Enchantments.field_185307_s,
                    Enchantments.field_185302_k,
                    Enchantments.field_180310_c,
                    Enchantments.field_151370_z,
                    Enchantments.field_151369_A,
                    Enchantments.field_185298_f,
                    Enchantments.field_185299_g,
                    Enchantments.field_185300_i,
                    Enchantments.field_92091_k};

    // Generator IDs (procedural items with NBT variation)
    public static final String GENERATOR_BELLY_POUCH_SMALL = "__belly_pouch_small";
    /**
     * These IDs are compile-time constants, which lets createItemStack use them as switch case
     * labels.
     */
    public static final String GENERATOR_BELLY_POUCH_MEDIUM = "__belly_pouch_medium";
    public static final String GENERATOR_ENCHANTED_BOOK = "__enchanted_book";

    static {
        // Static initializers run in text order, so the maps declared above already exist when
        // these methods fill them.
        initWormBait();
        initShrimpBait();
        initGlowingBait();
    }

    // ====================== INITIALIZATION ======================

    private static void initWormBait() {
        // Gather recipe
        GATHER_RECIPES.put("worm_bait", Arrays.asList(
                new IngredientEntry(Items.field_151014_N, 2),
                new IngredientEntry(Items.field_221582_j, 1)
        ));

        // Bonus loot
        List<LootEntry> wormLoot = new ArrayList<>();
        // Worm pool weights sum to 165 against a hostile weight of 5, so a bonus proc traps a mob
        // 5 times in 170.
        wormLoot.add(new LootEntry(Items.field_196086_aW, 1, 3, 40));
        wormLoot.add(new LootEntry(Items.field_196087_aX, 1, 3, 35));
        wormLoot.add(LootEntry.mmnm("sea_king_meat", 1, 1, 30));
        wormLoot.add(LootEntry.mmnm("cola", 1, 2, 18));
        wormLoot.add(LootEntry.mmnm("sake_bottle", 1, 1, 15));
        wormLoot.add(LootEntry.mmnm("tangerine", 2, 4, 15));
        wormLoot.add(LootEntry.mmnm("cooked_sea_king_meat", 1, 2, 7));
        // The 1..1 count is not read for generators. The pouch is always one item holding 50 to
        // 200 belly.
        wormLoot.add(LootEntry.generator(GENERATOR_BELLY_POUCH_SMALL, 1, 1, 5));
        LOOT_POOLS.put("worm_bait", wormLoot);

        // Hostile spawns (lower tier)
        HOSTILE_SPAWNS.put("worm_bait", Collections.singletonList(
                new HostileEntry("mineminenomi:sea_cow", 5)
        ));
    }

    private static void initShrimpBait() {
        // Gather recipe
        GATHER_RECIPES.put("shrimp_bait", Arrays.asList(
                new IngredientEntry(Items.field_196086_aW, 1),
                new IngredientEntry(Items.field_196106_bc, 1)
        ));

        // Loot
        List<LootEntry> shrimpLoot = new ArrayList<>();
        shrimpLoot.add(LootEntry.mmnm("pirate_cutlass", 1, 1, 30));
        shrimpLoot.add(LootEntry.mmnm("marine_sword", 1, 1, 30));
        shrimpLoot.add(LootEntry.mmnm("bullet", 4, 8, 35));
        shrimpLoot.add(LootEntry.mmnm("kairoseki", 1, 2, 25));
        shrimpLoot.add(LootEntry.mmnm("katana", 1, 1, 12));
        shrimpLoot.add(LootEntry.mmnm("cutlass", 1, 1, 12));
        shrimpLoot.add(LootEntry.mmnm("dagger", 1, 1, 12));
        shrimpLoot.add(LootEntry.mmnm("kairoseki_bullet", 2, 4, 12));
        shrimpLoot.add(LootEntry.mmnm("handcuffs", 1, 1, 10));
        shrimpLoot.add(LootEntry.mmnm("dense_kairoseki", 1, 1, 5));
        shrimpLoot.add(LootEntry.mmnm("kairoseki_handcuffs", 1, 1, 4));
        // Shrimp pool weights sum to 187 against hostile weights of 16: a proc gives a mob 16
        // times in 203, fighting_fish in 10 of those and sea_cow in 6.
        LOOT_POOLS.put("shrimp_bait", shrimpLoot);

        // Hostile spawns
        HOSTILE_SPAWNS.put("shrimp_bait", Arrays.asList(
                new HostileEntry("mineminenomi:fighting_fish", 10),
                new HostileEntry("mineminenomi:sea_cow", 6)
        ));
    }

    private static void initGlowingBait() {
        // Gather recipe
        GATHER_RECIPES.put("glowing_bait", Arrays.asList(
                new IngredientEntry(Items.field_151114_aO, 1),
                new IngredientEntry(Items.field_196088_aY, 1)
        ));

        // Loot (belly_pouch_medium is the marquee drop)
        List<LootEntry> glowingLoot = new ArrayList<>();
        // Marquee belly drop
        glowingLoot.add(LootEntry.generator(GENERATOR_BELLY_POUCH_MEDIUM, 1, 1, 30));
        // Material drops
        glowingLoot.add(new LootEntry(Items.field_151045_i, 1, 2, 25));
        glowingLoot.add(new LootEntry(Items.field_151043_k, 1, 3, 28));
        glowingLoot.add(LootEntry.mmnm("bubbly_coral", 1, 1, 12));
        glowingLoot.add(LootEntry.mmnm("vivre_card", 1, 1, 10));
        // Always yields a single book, because count fields are not read for generators.
        glowingLoot.add(LootEntry.generator(GENERATOR_ENCHANTED_BOOK, 1, 1, 12));
        glowingLoot.add(LootEntry.mmnm("wooden_box", 1, 1, 10));
        glowingLoot.add(LootEntry.mmnm("iron_box", 1, 1, 4));
        // Rare utility drops
        glowingLoot.add(new LootEntry(Items.field_234759_km_, 1, 1, 3));
        glowingLoot.add(LootEntry.jalverix("ancient_paper", 1, 1, 3));
        glowingLoot.add(LootEntry.jalverix("willpower_reset", 1, 1, 3));
        glowingLoot.add(LootEntry.mmnm("golden_box", 1, 1, 1));
        glowingLoot.add(LootEntry.jalverix("df_removal_token", 1, 1, 1));
        // Glowing pool weights sum to 142 against a hostile weight of 3, so 3 procs in 145 spawn a
        // sea_cow.
        LOOT_POOLS.put("glowing_bait", glowingLoot);

        // Hostile spawns (rare)
        HOSTILE_SPAWNS.put("glowing_bait", Collections.singletonList(
                new HostileEntry("mineminenomi:sea_cow", 3)
        ));
    }

    // ====================== LOOKUP API ======================

    @Nullable
    public static List<IngredientEntry> getRecipe(String baitId) {
        // Returns the stored list, or null for an unknown bait. Recipe lists are fixed-size
        // Arrays.asList views.
        return GATHER_RECIPES.get(baitId);
    }

    @Nullable
    public static List<LootEntry> getLootPool(String baitId) {
        // Returns the live pool list, or null for an unknown bait. Changes made through it affect
        // every later roll.
        return LOOT_POOLS.get(baitId);
    }

    @Nullable
    public static List<HostileEntry> getHostileSpawns(String baitId) {
        return HOSTILE_SPAWNS.get(baitId);
    }

    /**
     * Roll a mob entrapment event for the given bait.
     * The bait's total loot weight competes against its total hostile weight.
     *
     * @return entity registry name (e.g. "mineminenomi:sea_cow"), or null if loot wins
     *         or the bait has no hostile spawns
     */
    @Nullable
    public static ResourceLocation rollHostileSpawn(String baitId, Random random) {
        // A bait with no hostile list never traps a mob, whatever its loot weights.
        List<HostileEntry> hostiles = HOSTILE_SPAWNS.get(baitId);
        if (hostiles == null || hostiles.isEmpty()) return null;

        // Compare loot vs hostile weights (total)
        List<LootEntry> loot = LOOT_POOLS.get(baitId);
        int totalLoot = 0;
        if (loot != null) {
            for (LootEntry e : loot) totalLoot += e.weight;
        }
        int totalHostile = 0;
        for (HostileEntry h : hostiles) totalHostile += h.weight;

        int total = totalLoot + totalHostile;
        // Precondition: the summed weights must be positive, because Random.nextInt rejects a zero
        // or negative bound. This also covers a sum that overflows int.
        int roll = random.nextInt(total);

        // Loot wins with probability totalLoot / total. Null here tells the caller to give loot;
        // it does not mean nothing happens.
        if (roll < totalLoot) {
            return null; // loot wins
        }

        // Hostile wins — pick specific entity
        int hostileRoll = roll - totalLoot;
        // hostileRoll lies in 0..totalHostile-1. For shrimp bait, 0-9 picks fighting_fish and
        // 10-15 picks sea_cow.
        int cumulative = 0;
        for (HostileEntry h : hostiles) {
            cumulative += h.weight;
            if (hostileRoll < cumulative) {
                // entityId carries its namespace, e.g. "mineminenomi:sea_cow", and this
                // constructor splits it at the colon.
                return new ResourceLocation(h.entityId);
            }
        }

        // With positive weights the loop always returns before this. Reaching here has the same
        // effect as a loot win.
        return null;
    }

    /**
     * Roll a loot drop for the given bait type.
     * Supports both direct-Item entries and name-based entries (looked up via ForgeRegistries).
     * Generator entries (e.g. {@link #GENERATOR_BELLY_POUCH_SMALL}) produce procedural ItemStacks.
     *
     * @return rolled ItemStack; EMPTY if item not found in registry; null if the bait has no pool
     */
    @Nullable
    public static ItemStack rollBonusLoot(String baitId, Random random) {
        List<LootEntry> pool = LOOT_POOLS.get(baitId);
        if (pool == null || pool.isEmpty()) return null;

        // Weighted random
        int totalWeight = 0;
        for (LootEntry e : pool) totalWeight += e.weight;
        // Same precondition as rollHostileSpawn: the pool's weights must sum to a positive int.
        int roll = random.nextInt(totalWeight);
        int cumulative = 0;

        for (LootEntry entry : pool) {
            cumulative += entry.weight;
            // Cumulative scan: in the worm pool, rolls 0-39 pick the first entry, 40-74 the
            // second, and so on up to 164.
            if (roll < cumulative) {
                return createItemStack(entry, random);
            }
        }

        return null;
    }

    /**
     * Resolve a LootEntry to an ItemStack — handles:
     * <ul>
     *   <li>Generator entries (procedural with NBT randomization)</li>
     *   <li>Direct Item entries</li>
     *   <li>Name-based entries (via ForgeRegistries lookup)</li>
     * </ul>
     */
    private static ItemStack createItemStack(LootEntry entry, Random random) {
        // Generator entries (procedural with NBT)
        if (entry.generatorId != null) {
            // generatorId is null-checked first because a switch on a null String throws
            // NullPointerException.
            switch (entry.generatorId) {
                case GENERATOR_BELLY_POUCH_SMALL:
                    return createBellyPouch(random, 50L, 200L);
                case GENERATOR_BELLY_POUCH_MEDIUM:
                    return createBellyPouch(random, 200L, 1000L);
                case GENERATOR_ENCHANTED_BOOK:
                    return createRandomEnchantedBook(random);
                default:
                    // Unknown generator ID — fall through to empty
                    break;
            }
        }

        // Name-based or direct item reference
        if (entry.modId != null) {
            ResourceLocation regName = new ResourceLocation(entry.modId, entry.itemPath);
            Item found = ForgeRegistries.ITEMS.getValue(regName);
            // Both null and Items.field_190931_a count as not found, so an absent mod or a renamed
            // item yields an empty stack.
            if (found == null || found == Items.field_190931_a) return ItemStack.field_190927_a;
            int count = entry.minCount;
            if (entry.maxCount > entry.minCount) {
                // The range is inclusive: minCount 2 and maxCount 4 give nextInt(3), so 2, 3 or 4.
                count += random.nextInt(entry.maxCount - entry.minCount + 1);
            }
            return new ItemStack(found, count);
        }
        // An unknown generator ID also ends up here, because generator entries carry neither item
        // nor modId.
        if (entry.item == null) return ItemStack.field_190927_a;
        int count = entry.minCount;
        if (entry.maxCount > entry.minCount) {
            count += random.nextInt(entry.maxCount - entry.minCount + 1);
        }
        return new ItemStack(entry.item, count);
    }

    /**
     * Build a belly_pouch ItemStack with randomized amount within [min, max].
     */
    private static ItemStack createBellyPouch(Random random, long min, long max) {
        ResourceLocation bellyPouchReg = new ResourceLocation("mineminenomi", "belly_pouch");
        Item bellyPouchItem = ForgeRegistries.ITEMS.getValue(bellyPouchReg);
        if (bellyPouchItem == null || bellyPouchItem == Items.field_190931_a) return ItemStack.field_190927_a;
        ItemStack stack = new ItemStack(bellyPouchItem, 1);
        // Inclusive on both ends: 50 to 200 draws nextInt(151), giving 50..200. The span is cast
        // to int, so max - min + 1 must fit in an int.
        long amount = min + (long) random.nextInt((int) (max - min + 1));
        // The amount is stored as a long under the "belly" key.
        stack.func_196082_o().func_74772_a("belly", amount);
        return stack;
    }

    /**
     * Build an enchanted book from the {@link #BOOK_ENCHANTMENTS} pool with a
     * random level between 1 and the enchantment's max level.
     */
    private static ItemStack createRandomEnchantedBook(Random random) {
        Enchantment enchantment =
                BOOK_ENCHANTMENTS[random.nextInt(BOOK_ENCHANTMENTS.length)];
        int maxLevel = enchantment.func_77325_b();
        // The level is 1..maxLevel inclusive, so maxLevel must be at least 1. An enchantment with
        // max level 1 always gives level 1.
        int level = 1 + random.nextInt(maxLevel);
        return EnchantedBookItem.func_92111_a(
                new EnchantmentData(enchantment, level));
    }

    /**
     * Check if a player has the ingredients to gather the given bait.
     */
    public static boolean hasIngredients(PlayerEntity player, String baitId) {
        List<IngredientEntry> recipe = GATHER_RECIPES.get(baitId);
        if (recipe == null) return false;

        for (IngredientEntry ingredient : recipe) {
            int found = 0;
            // Matching compares the item only. Counts from several matching stacks add up, so two
            // stacks of 1 satisfy a count of 2.
            for (ItemStack stack : player.field_71071_by.field_70462_a) {
                if (stack.func_77973_b() == ingredient.item) {
                    found += stack.func_190916_E();
                }
            }
            // Returns false at the first short ingredient. An empty recipe list returns true.
            if (found < ingredient.count) return false;
        }
        return true;
    }

    /**
     * Consume gathering ingredients from player inventory.
     */
    public static void consumeIngredients(PlayerEntity player, String baitId) {
        // Totals are not re-checked here. Run hasIngredients first; otherwise a short inventory is
        // partly drained and the rest of the recipe is still taken.
        List<IngredientEntry> recipe = GATHER_RECIPES.get(baitId);
        if (recipe == null) return;

        for (IngredientEntry ingredient : recipe) {
            int remaining = ingredient.count;
            // Takes from the earliest matching slots first and stops as soon as the count is met.
            for (int i = 0; i < player.field_71071_by.field_70462_a.size() && remaining > 0; i++) {
                ItemStack stack = player.field_71071_by.field_70462_a.get(i);
                if (stack.func_77973_b() == ingredient.item) {
                    int toRemove = Math.min(remaining, stack.func_190916_E());
                    stack.func_190918_g(toRemove);
                    remaining -= toRemove;
                }
            }
        }
    }

    /**
     * @return all available bait IDs
     */
    public static Set<String> getAllBaitIds() {
        // A live key view of the recipe map. Its order is HashMap order, not declaration order.
        return GATHER_RECIPES.keySet();
    }
}
