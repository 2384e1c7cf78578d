/*
 * Keeps three static collections that the rest of the profession reads: loot entries per table,
 * ambush waves, and the blocks that count as dig sites. The init method clears them and rebuilds
 * them from the string arrays in ArchaeologistTables. Until it runs, isTargetBlock returns false,
 * roll returns an empty stack and rollAmbush returns null. The roll methods filter entries or
 * waves by a gate number, then pick one: weighted for loot and uniform for ambushes.
 */
package net.Jalverix.zitoenpiece.data.profession.archaeologist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads the Archaeologist's loot tables, ambush waves and target blocks from the
 * string definitions in {@link ArchaeologistTables}. Malformed or unresolvable
 * entries are skipped with a warning; the other entries still load.
 */
public final class ArchaeologistLoot {
    private static final Logger LOGGER = LogManager.getLogger("JalverixPiece/Archaeologist");

    /** Which loot table to roll. */
    public enum Table { BRUSH, KEEN_EYE, PONEGLYPH, DECIPHER_SITE, EXPEDITION }

    private static final Map<Table, List<LootEntry>> LOOT = new EnumMap<>(Table.class);
    private static final List<AmbushWave> AMBUSHES = new ArrayList<>();
    private static final Set<Block> TARGET_BLOCKS = new HashSet<>();

    private ArchaeologistLoot() {}

    public static void init() {
        // Clearing first makes init safe to call again: a second call replaces the contents
        // instead of appending duplicates.
        LOOT.clear();
        AMBUSHES.clear();
        TARGET_BLOCKS.clear();

        loadTable(Table.BRUSH,          ArchaeologistTables.LOOT_BRUSH);
        loadTable(Table.KEEN_EYE,       ArchaeologistTables.LOOT_KEEN_EYE);
        loadTable(Table.PONEGLYPH,      ArchaeologistTables.LOOT_PONEGLYPH);
        loadTable(Table.DECIPHER_SITE,  ArchaeologistTables.LOOT_DECIPHER_SITE);
        loadTable(Table.EXPEDITION,     ArchaeologistTables.LOOT_EXPEDITION);

        for (String line : ArchaeologistTables.AMBUSHES) {
            AmbushWave wave = AmbushWave.parse(line);
            if (wave == null) {
                LOGGER.warn("Skipping malformed ambush entry: {}", line);
            } else {
                AMBUSHES.add(wave);
            }
        }

        // Each id must both parse as a resource location and be found in the Forge block registry;
        // either failure only skips that id.
        for (String id : ArchaeologistTables.TARGET_BLOCKS) {
            ResourceLocation key = ResourceLocation.func_208304_a(id);
            if (key == null) {
                LOGGER.warn("Skipping malformed target block: {}", id);
                continue;
            }
            Block block = ForgeRegistries.BLOCKS.getValue(key);
            if (block == null) {
                LOGGER.warn("Skipping unknown target block: {}", id);
                continue;
            }
            TARGET_BLOCKS.add(block);
        }

        // The logged total counts only entries that survived parsing and item resolution, summed
        // across all five tables.
        int lootTotal = 0;
        for (List<LootEntry> entries : LOOT.values()) {
            lootTotal += entries.size();
        }
        LOGGER.info("Loaded {} loot entries, {} ambush waves, {} target blocks.",
                lootTotal, AMBUSHES.size(), TARGET_BLOCKS.size());
    }

    /**
     * The list is stored even when every line is skipped, so after init each Table maps to a list,
     * possibly an empty one.
     */
    private static void loadTable(Table table, String[] lines) {
        List<LootEntry> entries = new ArrayList<>();
        for (String line : lines) {
            LootEntry entry = LootEntry.parse(line);
            if (entry == null) {
                LOGGER.warn("Skipping malformed {} loot entry: {}", table, line);
                continue;
            }
            if (!entry.isResolvable()) {
                LOGGER.warn("Skipping {} loot entry with unknown item: {}", table, line);
                continue;
            }
            entries.add(entry);
        }
        LOOT.put(table, entries);
    }

    public static boolean isTargetBlock(Block block) {
        return TARGET_BLOCKS.contains(block);
    }

    /** Entries in {@code table} that are within {@code gate}. */
    public static List<LootEntry> getEntries(Table table, int gate) {
        // The empty default covers a table that has not been loaded, so callers get an empty
        // result instead of a null.
        List<LootEntry> all = LOOT.getOrDefault(table, Collections.emptyList());
        List<LootEntry> eligible = new ArrayList<>();
        for (LootEntry entry : all) {
            if (entry.isInGate(gate)) {
                eligible.add(entry);
            }
        }
        return eligible;
    }

    /** Rolls {@code rolls} independent draws; empty results are omitted. */
    public static List<ItemStack> rollMany(Table table, int gate, int rolls, Random random) {
        // A rolls value of zero or less returns an empty list, and the list can hold fewer stacks
        // than rolls because empty draws are dropped.
        List<ItemStack> results = new ArrayList<>();
        for (int i = 0; i < rolls; i++) {
            ItemStack stack = roll(table, gate, random);
            if (!stack.func_190926_b()) {
                results.add(stack);
            }
        }
        return results;
    }

    /** One weighted roulette roll; empty stack if there is no eligible entry or no positive total weight. */
    public static ItemStack roll(Table table, int gate, Random random) {
        List<LootEntry> eligible = getEntries(table, gate);
        if (eligible.isEmpty()) {
            return ItemStack.field_190927_a;
        }

        int totalWeight = 0;
        for (LootEntry entry : eligible) {
            totalWeight += entry.getWeight();
        }
        if (totalWeight <= 0) {
            return ItemStack.field_190927_a;
        }

        // Worked example: weights 3, 1 and 2 give a total of 6 and a pick in 0 to 5. Picks 0 to 2
        // land on the first entry, 3 on the second, and 4 to 5 on the third. For pick 4 the
        // running sums are 3, 4 and 6, so the third entry is chosen.
        int pick = random.nextInt(totalWeight);
        int cumulative = 0;
        for (LootEntry entry : eligible) {
            cumulative += entry.getWeight();
            if (pick < cumulative) {
                return entry.createStack(random);
            }
        }
        // With non-negative weights the loop has already returned, because the final running sum
        // equals totalWeight and the pick is always below it.
        return eligible.get(eligible.size() - 1).createStack(random);
    }

    /** Uniform pick among loaded ambush waves with {@code gate <= playerGate}, or null. */
    @Nullable
    public static AmbushWave rollAmbush(int playerGate, Random random) {
        List<AmbushWave> eligible = new ArrayList<>();
        for (AmbushWave wave : AMBUSHES) {
            // A wave is eligible at its own gate and every higher one. For example, a player gate
            // of 2 admits waves recorded with gate 1 or 2.
            if (wave.getGate() <= playerGate) {
                eligible.add(wave);
            }
        }
        if (eligible.isEmpty()) {
            return null;
        }
        // Each eligible wave has the same chance, however many mobs it holds.
        return eligible.get(random.nextInt(eligible.size()));
    }
}
