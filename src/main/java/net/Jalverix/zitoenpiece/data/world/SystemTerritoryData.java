/*
 * Keeps one cuboid per named system territory in saved world data and mirrors each one into the
 * protected-area registry as a sphere that covers the cuboid. setEntry sorts two corners into min
 * and max, stores the entry and registers the sphere under a "system_"-prefixed label, while
 * removeEntry drops both. getEntryAt tests positions against the stored cuboids, not the sphere.
 * The static helpers map a territory name to its display text and factions, and the NBT read and
 * write overrides carry the entries across restarts.
 */
package net.Jalverix.zitoenpiece.data.world;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.events.TerritoryAreaRefreshHandler;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;

/**
 * Records the cuboid bounds of implemented System Territories (Enies Lobby,
 * Marineford, Marijoa, Impel Down).
 *
 * The region itself is protected through {@link TerritoryAreaRefreshHandler}
 * with the SYSTEM area profile.
 */
public class SystemTerritoryData extends WorldSavedData
{
    /**
     * Key under which get stores and finds this data; renaming it leaves existing saved entries
     * unread.
     */
    private static final String DATA_NAME = "zitoenpiece_system_territories";
    /**
     * Protected-area labels are this prefix plus the name, so "marineford" is registered as
     * "system_marineford"; setEntry and removeEntry must build the same label.
     */
    private static final String AREA_LABEL_PREFIX = "system_";

    /** The fixed, implemented system territories — the only valid names. */
    public static final List<String> VALID_NAMES = Arrays.asList(
            "enies_lobby",
            "marineford",
            "marijoa",
            "impel_down"
    );

    /**
     * Insertion-ordered, so getEntryAt returns the earliest-added match when cuboids overlap, and
     * saves write entries in the same order.
     */
    private final Map<String, SystemEntry> entries = new LinkedHashMap<>();

    public SystemTerritoryData()
    {
        super(DATA_NAME);
    }

    /** A single system territory's recorded bounds. */
    public static class SystemEntry
    {
        private final String name;
        private BlockPos min;
        private BlockPos max;
        private boolean auto;

        public SystemEntry(String name, BlockPos min, BlockPos max, boolean auto)
        {
            this.name = name;
            this.min = min;
            this.max = max;
            this.auto = auto;
        }

        public String getName()
        {
            return this.name;
        }

        public BlockPos getMin()
        {
            return this.min;
        }

        public BlockPos getMax()
        {
            return this.max;
        }

        public boolean isAuto()
        {
            return this.auto;
        }

        /**
         * Inclusive on all three axes, and it assumes min is no greater than max on each axis,
         * which setEntry guarantees by sorting the corners; a one-block cuboid contains only its
         * own position.
         */
        public boolean contains(BlockPos pos)
        {
            return pos.func_177958_n() >= this.min.func_177958_n() && pos.func_177958_n() <= this.max.func_177958_n()
                    && pos.func_177956_o() >= this.min.func_177956_o() && pos.func_177956_o() <= this.max.func_177956_o()
                    && pos.func_177952_p() >= this.min.func_177952_p() && pos.func_177952_p() <= this.max.func_177952_p();
        }
    }

    public static boolean isValidName(String name)
    {
        return VALID_NAMES.contains(name);
    }

    /**
     * Splits on underscores, skips the empty pieces left by doubled or edge underscores, and
     * capitalizes each word: "enies_lobby" becomes "Enies Lobby" and "IMPEL__DOWN" becomes "Impel
     * Down".
     */
    public static String displayName(String name)
    {
        StringBuilder pretty = new StringBuilder();
        for (String word : name.split("_"))
        {
            if (word.isEmpty())
                continue;
            if (pretty.length() > 0)
                pretty.append(" ");
            pretty.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase());
        }
        return pretty.toString();
    }

    /**
     * The faction ids whose members have access to this system territory.
     *
     * Enies Lobby and Impel Down are shared between the World Government and
     * Marines.
     */
    public static List<String> accessFactionsFor(String name)
    {
        // A name outside the four handled here falls back to World Government alone.
        if ("marineford".equals(name)) return Arrays.asList("marines");
        if ("marijoa".equals(name)) return Arrays.asList("world_government");
        if ("impel_down".equals(name) || "enies_lobby".equals(name))
            return Arrays.asList("world_government", "marines");
        return Arrays.asList("world_government");
    }

    /** The primary faction for a system territory. */
    public static String factionFor(String name)
    {
        // Only Marineford has Marines as its primary faction; every other name, listed or not,
        // maps to World Government.
        if ("marineford".equals(name)) return "marines";
        return "world_government";
    }

    @Nullable
    public SystemEntry getEntry(String name)
    {
        return this.entries.get(name);
    }

    public Map<String, SystemEntry> getAllEntries()
    {
        // A read-only view; changes must go through setEntry or removeEntry so the protected area
        // stays in step with the entry.
        return Collections.unmodifiableMap(this.entries);
    }

    /** The system territory whose recorded bounds contain the given position, or null. */
    @Nullable
    public SystemEntry getEntryAt(BlockPos pos)
    {
        // A linear scan over the stored cuboids, returning the first one that contains the
        // position.
        for (SystemEntry entry : this.entries.values())
            if (entry.contains(pos))
                return entry;
        return null;
    }

    /** Record/replace a system territory's bounds and (re)register its protected area. */
    public void setEntry(ServerWorld world, String name, BlockPos cornerA, BlockPos cornerB, boolean auto)
    {
        // Sorting each axis lets callers pass any two opposite corners: A (10,5,-3) and B (2,8,4)
        // give min (2,5,-3) and max (10,8,4).
        BlockPos min = new BlockPos(
                Math.min(cornerA.func_177958_n(), cornerB.func_177958_n()),
                Math.min(cornerA.func_177956_o(), cornerB.func_177956_o()),
                Math.min(cornerA.func_177952_p(), cornerB.func_177952_p()));
        BlockPos max = new BlockPos(
                Math.max(cornerA.func_177958_n(), cornerB.func_177958_n()),
                Math.max(cornerA.func_177956_o(), cornerB.func_177956_o()),
                Math.max(cornerA.func_177952_p(), cornerB.func_177952_p()));
        // Unchanged bounds skip the redundant rewrite.
        SystemEntry existing = this.entries.get(name);
        // When the bounds match, the stored auto flag is also kept, even if a different value is
        // passed.
        if (existing != null && existing.min.equals(min) && existing.max.equals(max))
            return;
        // Replaces any earlier entry of the same name, and the area registered next reuses the
        // same label.
        this.entries.put(name, new SystemEntry(name, min, max, auto));
        registerBackingArea(world, name, min, max);
        this.func_76185_a();
    }

    /**
     * Forget the named entry and remove its protected area.
     *
     * @return true if an entry with that name existed and was removed
     */
    public boolean removeEntry(ServerWorld world, String name)
    {
        SystemEntry removed = this.entries.remove(name);
        if (removed == null)
            return false;

        // This is reached only when an entry existed; without protected-area data the entry is
        // still forgotten and the data is still updated.
        ProtectedAreasData protectedData = ProtectedAreasData.get(world);
        if (protectedData != null)
            protectedData.removeRestrictedArea(AREA_LABEL_PREFIX + name);
        this.func_76185_a();
        return true;
    }

    private void registerBackingArea(ServerWorld world, String name, BlockPos min, BlockPos max)
    {
        ProtectedAreasData protectedData = ProtectedAreasData.get(world);
        // In this case setEntry still stores the entry, but no sphere is registered.
        if (protectedData == null)
            return;

        // Integer division truncates toward zero, so the center can sit half a block off the exact
        // middle, and for negative sums it rounds toward zero rather than down.
        BlockPos center = new BlockPos(
                (min.func_177958_n() + max.func_177958_n()) / 2,
                (min.func_177956_o() + max.func_177956_o()) / 2,
                (min.func_177952_p() + max.func_177952_p()) / 2);
        double dx = max.func_177958_n() - min.func_177958_n();
        double dy = max.func_177956_o() - min.func_177956_o();
        double dz = max.func_177952_p() - min.func_177952_p();
        // Half the space diagonal, rounded up, plus a two-block margin: for min (0,0,0) and max
        // (10,4,20), sqrt(100+16+400) ≈ 22.7, half is 11.4, ceil gives 12 and the radius is 14.
        // The sphere reaches past the cuboid's faces, so it covers more than contains() reports.
        int radius = (int) Math.ceil(Math.sqrt(dx * dx + dy * dy + dz * dz) / 2.0) + 2;

        // A sphere around the cuboid's center that covers the whole cuboid, with the SYSTEM profile.
        TerritoryAreaRefreshHandler.applyArea(world, protectedData, AREA_LABEL_PREFIX + name,
                center, radius, TerritoryAreaRefreshHandler.AreaProfile.SYSTEM);
    }

    // ========== HELPERS ==========

    public static SystemTerritoryData get(ServerWorld world)
    {
        // The lookup goes through the server rather than the given world, so every caller receives
        // the same instance under DATA_NAME whatever dimension it passes.
        return world.func_73046_m().func_241755_D_().func_217481_x().func_215752_a(SystemTerritoryData::new, DATA_NAME);
    }

    @Override
    public void func_76184_a(CompoundNBT nbt)
    {
        // Clearing first makes a read replace the current entries rather than merge with them.
        this.entries.clear();
        ListNBT list = nbt.func_150295_c("SystemTerritories", 10);
        for (int i = 0; i < list.size(); i++)
        {
            CompoundNBT entryNBT = list.func_150305_b(i);
            String name = entryNBT.func_74779_i("Name");
            // Names outside VALID_NAMES are dropped while reading.
            if (!isValidName(name))
                continue;
            // Positions are rebuilt from the packed longs written by the save method below, so
            // both sides must use the same packing.
            this.entries.put(name, new SystemEntry(
                    name,
                    BlockPos.func_218283_e(entryNBT.func_74763_f("Min")),
                    BlockPos.func_218283_e(entryNBT.func_74763_f("Max")),
                    entryNBT.func_74767_n("Auto")));
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt)
    {
        // Writes the name, packed min and max, and the auto flag for each entry in map order,
        // under the same keys the read side expects.
        ListNBT list = new ListNBT();
        for (SystemEntry entry : this.entries.values())
        {
            CompoundNBT entryNBT = new CompoundNBT();
            entryNBT.func_74778_a("Name", entry.name);
            entryNBT.func_74772_a("Min", entry.min.func_218275_a());
            entryNBT.func_74772_a("Max", entry.max.func_218275_a());
            entryNBT.func_74757_a("Auto", entry.auto);
            list.add(entryNBT);
        }
        nbt.func_218657_a("SystemTerritories", list);
        return nbt;
    }
}
