/*
 * Keeps an in-memory registry of prisoner UUIDs in two sets, crowd prisoners and notables, and
 * keeps it in step with cell occupancy held in the world's ImpelDownConfig. A world tick handler
 * in one dimension runs a sweep every 2400 ticks and a restock every 6000 ticks. Restock spawns
 * prisoners through spawnInto, which claims a cell slot, adds the entity and summons guards for
 * that cell. release frees the cell, drops the UUID from both sets and clears the tracker's
 * out-of-cell count; onDeath, sweep, clearAll and the escape tracker all use it. saveNBT and
 * loadNBT persist only the two UUID sets.
 */
package net.Jalverix.zitoenpiece.events.impeldown;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.impeldown.Cell;
import net.Jalverix.zitoenpiece.data.impeldown.GuardSpawner;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.entities.PrisonerNpcEntity;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.minecraft.entity.SpawnReason;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class PrisonPopulation
{
    private PrisonPopulation()
    {
    }

    // Periodic restock: the system fills cells to a target population
    private static final int RESTOCK_INTERVAL = 6000; // 5 min
    // Periodic sweep: the system keeps tracked prisoners and guards honest
    private static final int SWEEP_INTERVAL = 2400;   // 2 min
    /**
     * Restock aims each level's occupancy at this share of its summed capacity, rounded down by
     * integer division.
     */
    private static final int FILL_PERCENT = 60;
    /**
     * Caps spawns across all levels in one restock call, so a large empty prison fills over
     * several intervals.
     */
    private static final int MAX_SPAWNS_PER_RESTOCK = 3;

    // Identity IS the UUID. Two parallel sets: crowd prisoners and notables (named convicts)
    private static final Set<UUID> npcPrisoners = new HashSet<>();
    /**
     * Both sets are static, so one registry is shared by every world. A UUID is added to one set,
     * and release removes it from both.
     */
    private static final Set<UUID> notablePrisoners = new HashSet<>();

    /**
     * Returns the live set, not a copy; code that releases while iterating must copy first, as
     * clearAll and the tracker do.
     */
    public static Set<UUID> getAll()
    {
        return npcPrisoners;
    }

    public static Set<UUID> getNotables()
    {
        return notablePrisoners;
    }

    /**
     * Counts crowd prisoners only; notables are counted by notableCount.
     */
    public static int count()
    {
        return npcPrisoners.size();
    }

    public static int notableCount()
    {
        return notablePrisoners.size();
    }

    public static boolean isNpcPrisoner(UUID id)
    {
        return npcPrisoners.contains(id);
    }

    public static boolean isNotable(UUID id)
    {
        return notablePrisoners.contains(id);
    }

    public static boolean isTracked(UUID id)
    {
        return npcPrisoners.contains(id) || notablePrisoners.contains(id);
    }

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event)
    {
        if (event.phase != TickEvent.Phase.END)
            return;
        if (!(event.world instanceof ServerWorld))
            return;
        ServerWorld world = (ServerWorld) event.world;
        // Only one dimension is served, so ticks from any other world never sweep or restock.
        if (world.func_234923_W_() != World.field_234918_g_)
            return;

        long time = world.func_82737_E();
        // When the tick counter is a multiple of both intervals, e.g. 12000, sweep runs first so
        // stale ids free their cells before restock counts occupants.
        if (time % SWEEP_INTERVAL == 0)
            sweep(world);
        if (time % RESTOCK_INTERVAL == 0)
            restock(world);
    }

    /**
     * Throttled, bounded population restock. Walks the levels from 1 to 6
     * and never fills everything at once.
     */
    public static void restock(ServerWorld world)
    {
        ImpelDownConfig config = ImpelDownConfig.get(world);
        if (!config.isEnabled())
            return;
        if (config.getAllCells().isEmpty())
            return;

        int spawned = 0;
        // Lower levels are filled first; deeper levels only get spawns when the upper ones leave
        // part of the 3-spawn budget unused.
        for (int level = 1; level <= 6 && spawned < MAX_SPAWNS_PER_RESTOCK; level++)
        {
            List<Cell> cells = config.getCellsOnLevel(level);
            if (cells.isEmpty())
                continue;

            int capacity = 0;
            int occupied = 0;
            for (Cell c : cells)
            {
                capacity += c.getCapacity();
                occupied += c.getOccupantCount();
            }
            // Skips a level whose cells all report zero capacity.
            if (capacity == 0)
                continue;

            // Example: 4 cells of capacity 3 give capacity 12 and target 12*60/100 = 7; with 5
            // occupied, at most 2 spawns happen here, fewer if the restock cap is reached first.
            int target = (capacity * FILL_PERCENT) / 100;
            while (occupied < target && spawned < MAX_SPAWNS_PER_RESTOCK)
            {
                Cell vacant = firstVacant(cells);
                // firstVacant rescans from the start each time, so spawns fill the earliest
                // non-full cell before moving on; null means every cell is full even if the target
                // is unmet.
                if (vacant == null)
                    break;
                PrisonerNpcEntity npc = spawnInto(world, config, vacant);
                // A failed spawn ends work on this level without retrying; the outer loop then
                // moves on to the next level.
                if (npc == null)
                    break;
                occupied++;
                spawned++;
            }
        }
    }

    private static Cell firstVacant(List<Cell> cells)
    {
        for (Cell c : cells)
            if (!c.isFull())
                return c;
        return null;
    }

    /**
     * Spawns one prisoner NPC into {@code cell} and tracks it.
     * Returns the entity, or null on failure.
     */
    public static PrisonerNpcEntity spawnInto(ServerWorld world, ImpelDownConfig config, Cell cell)
    {
        // spawnInto is public, so the vacancy is checked here as well and not only in firstVacant.
        if (cell.isFull())
            return null;

        PrisonerNpcEntity npc = ModEntities.PRISONER_NPC.get().func_200721_a(world);
        if (npc == null)
            return null;

        BlockPos pos = cell.getSpawnPos();
        // The tier comes from the cell's level through tierForLevel, and the cell id ties the NPC
        // to the cell the escape tracker checks.
        npc.setTier(tierForLevel(cell.getLevel()));
        npc.setAssignedCellId(cell.getId());
        // Centres the entity on the spawn block by adding 0.5 to X and Z, with a random facing of
        // 0 to 360 degrees.
        npc.func_70012_b(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5, world.field_73012_v.nextFloat() * 360F, 0F);
        npc.func_200203_b(new StringTextComponent(TextFormatting.GRAY + PrisonerNames.generate(world.field_73012_v, cell.getLevel())));
        npc.func_174805_g(true); // custom name visible

        npc.func_213386_a(world, world.func_175649_E(pos), SpawnReason.EVENT, null, null);

        // Occupy only on a confirmed spawn
        if (!cell.addOccupant(npc.func_110124_au()))
        {
            // The cell refused the occupant, so the entity, not yet added to the world, is
            // discarded and the caller gets null.
            npc.func_70106_y();
            return null;
        }
        // The entity joins the world only after its cell slot is claimed, so a refused spawn never
        // leaves an untracked prisoner behind.
        world.func_217376_c(npc);

        npcPrisoners.add(npc.func_110124_au());
        GuardSpawner.spawnGuardsForCell(world, cell);
        config.func_76185_a();
        return npc;
    }

    /**
     * Places a notable convict entity in a vacant cell on the given level.
     * Notables are tracked apart from npcPrisoners.
     * @return the cell id on success, or null if it cannot be placed
     */
    @javax.annotation.Nullable
    public static java.util.UUID imprisonNotable(ServerWorld world, net.minecraft.entity.Entity entity, int level)
    {
        // Only IPrisonNpc entities carry a cell id and escape state, so any other entity is
        // refused.
        if (!(entity instanceof net.Jalverix.zitoenpiece.data.impeldown.IPrisonNpc))
            return null;
        ImpelDownConfig config = ImpelDownConfig.get(world);
        // Takes the first non-full cell on the requested level only; other levels are not tried.
        Cell cell = pickVacantOn(config, level);
        if (cell == null)
            return null;
        // The cell is claimed before the entity is changed, so a refusal leaves the entity as it
        // was.
        if (!cell.addOccupant(entity.func_110124_au()))
            return null;

        net.Jalverix.zitoenpiece.data.impeldown.IPrisonNpc npc = (net.Jalverix.zitoenpiece.data.impeldown.IPrisonNpc) entity;
        npc.setAssignedCellId(cell.getId());
        // Escape state is cleared so a recaptured entity does not keep heading for an old target.
        npc.setEscaping(false);
        npc.setEscapeTarget(null);
        BlockPos pos = cell.getSpawnPos();
        entity.func_70634_a(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5);

        notablePrisoners.add(entity.func_110124_au());
        GuardSpawner.spawnGuardsForCell(world, cell);
        config.func_76185_a();
        return cell.getId();
    }

    private static Cell pickVacantOn(ImpelDownConfig config, int level)
    {
        for (Cell c : config.getCellsOnLevel(level))
            if (!c.isFull())
                return c;
        return null;
    }

    /**
     * Levels 1-2 give tier 1, 3-4 give tier 2, and 5 or more give tier 3; e.g. level 4 gives 2,
     * and level 0 or below gives 1.
     */
    private static int tierForLevel(int level)
    {
        if (level >= 5)
            return 3;
        if (level >= 3)
            return 2;
        return 1;
    }

    /**
     * Removes a prisoner: frees its cell occupancy, drops identity, and
     * optionally removes the entity. Guards of an emptied cell are despawned.
     */
    public static void release(ServerWorld world, UUID npcId, boolean removeEntity)
    {
        ImpelDownConfig config = ImpelDownConfig.get(world);
        // Only the first cell holding the UUID is freed, because the loop breaks after one
        // removal.
        for (Cell c : config.getAllCells())
        {
            if (c.hasOccupant(npcId))
            {
                c.removeOccupant(npcId);
                config.func_76185_a();
                // Guards are removed only once the cell has no occupants left.
                if (c.isEmpty())
                    GuardSpawner.despawnGuardsForCell(world, c.getId());
                break;
            }
        }
        // Identity is dropped even when no cell held the UUID; this is how sweep clears ids that
        // no cell holds.
        npcPrisoners.remove(npcId);
        notablePrisoners.remove(npcId);
        if (removeEntity)
        {
            net.minecraft.entity.Entity e = world.func_217461_a(npcId);
            if (e != null)
                e.func_70106_y();
        }
        // Clears the tracker's out-of-cell count so a released prisoner leaves no escape count
        // behind.
        net.Jalverix.zitoenpiece.events.impeldown.PrisonerNpcTracker.forget(npcId);
    }

    /** Removes every NPC prisoner and its entity. Returns the number removed. */
    public static int clearAll(ServerWorld world)
    {
        // Iterates a copy because release removes from npcPrisoners inside the loop; notables are
        // not cleared, and the returned count is every crowd id, whether or not its entity was
        // found.
        List<UUID> copy = new ArrayList<>(npcPrisoners);
        for (UUID id : copy)
            release(world, id, true);
        return copy.size();
    }

    /**
     * Reconciles identity with reality: drops ghosts (no cell holds them, or
     * the entity is gone in a loaded area) and spawns or despawns guards for
     * cells whose area is loaded.
     */
    public static void sweep(ServerWorld world)
    {
        ImpelDownConfig config = ImpelDownConfig.get(world);

        // Copies both sets because release modifies them while this loop runs.
        List<UUID> tracked = new ArrayList<>(npcPrisoners);
        tracked.addAll(notablePrisoners);
        List<UUID> stale = new ArrayList<>();
        for (UUID id : tracked)
        {
            Cell cell = null;
            for (Cell c : config.getAllCells())
            {
                if (c.hasOccupant(id))
                {
                    cell = c;
                    break;
                }
            }
            // An id that no cell holds is stale, whether or not its chunk is loaded.
            if (cell == null)
            {
                stale.add(id);
                continue;
            }
            // Only judge entities whose chunk is loaded; unloaded areas
            // will be handled when a player walks near them.
            if (!world.func_195588_v(cell.getSpawnPos()))
                continue;
            // In a loaded area, an id with no entity found, or whose entity fails the liveness
            // check, is stale.
            net.minecraft.entity.Entity e = world.func_217461_a(id);
            if (e == null || !e.func_70089_S())
                stale.add(id);
        }
        // removeEntity is false, so any entity that still exists stays in the world; only its
        // records are cleared.
        for (UUID id : stale)
            release(world, id, false);

        // Loaded-area guard lifecycle only
        for (Cell c : config.getAllCells())
        {
            // Guards are only spawned or despawned for loaded cells; cells in unloaded areas keep
            // whatever guards they have.
            if (!world.func_195588_v(c.getSpawnPos()))
                continue;
            if (c.isEmpty())
                GuardSpawner.despawnGuardsForCell(world, c.getId());
            else
                GuardSpawner.spawnGuardsForCell(world, c);
        }
    }

    @SubscribeEvent
    public static void onDeath(net.minecraftforge.event.entity.living.LivingDeathEvent event)
    {
        // Client-side deaths are ignored, so the ServerWorld cast below only runs for server
        // worlds.
        if (event.getEntity().field_70170_p.field_72995_K)
            return;
        UUID id = event.getEntity().func_110124_au();
        if (!isTracked(id))
            return;
        // The dying entity goes away by itself; just clear identity
        release((ServerWorld) event.getEntity().field_70170_p, id, false);
    }

    /**
     * Writes each set as a list of UUID strings under the keys Npcs and Notables.
     */
    public static CompoundNBT saveNBT()
    {
        CompoundNBT nbt = new CompoundNBT();
        ListNBT list = new ListNBT();
        for (UUID id : npcPrisoners)
            list.add(StringNBT.func_229705_a_(id.toString()));
        nbt.func_218657_a("Npcs", list);

        ListNBT notables = new ListNBT();
        for (UUID id : notablePrisoners)
            notables.add(StringNBT.func_229705_a_(id.toString()));
        nbt.func_218657_a("Notables", notables);
        return nbt;
    }

    public static void loadNBT(CompoundNBT nbt)
    {
        // Clearing first makes a load replace the sets rather than merge into them.
        npcPrisoners.clear();
        // Tag type 8 reads string entries; an entry that fails UUID parsing is skipped, so one bad
        // entry drops only itself.
        ListNBT list = nbt.func_150295_c("Npcs", 8);
        for (int i = 0; i < list.size(); i++)
            try
            {
                npcPrisoners.add(UUID.fromString(list.func_150307_f(i)));
            }
            catch (Exception ignored)
            {
            }
        notablePrisoners.clear();
        ListNBT notables = nbt.func_150295_c("Notables", 8);
        for (int i = 0; i < notables.size(); i++)
            try
            {
                notablePrisoners.add(UUID.fromString(notables.func_150307_f(i)));
            }
            catch (Exception ignored)
            {
            }
    }

    /** Cheap name generator so the population isn't faceless. */
    static final class PrisonerNames
    {
        private static final String[] FIRST =
                { "Gorbo", "Krell", "Dax", "Muto", "Venn", "Sarkis", "Ordo", "Belko", "Tarn", "Isko", "Rufo", "Zeddi", "Halberd", "Cassio", "Munro" };
        private static final String[] LAST =
                { "Crane", "Vosh", "Marrow", "Kelp", "Grist", "Nail", "Tide", "Rook", "Skell", "Bramm", "Cinder", "Vex", "Hollow", "Drake", "Pike" };
        private static final String[] EPITHET =
                { "the Unrepentant", "the Ninth Knot", "Saltjaw", "the Quiet", "Twice-Sentenced", "of the Broken Mast", "Ironmouth", "the Debtor" };

        static String generate(Random random, int level)
        {
            String name = FIRST[random.nextInt(FIRST.length)] + " " + LAST[random.nextInt(LAST.length)];
            // Level 4 and above always gets an epithet; lower levels get one when nextInt(4) is 0,
            // a 1-in-4 chance.
            if (level >= 4 || random.nextInt(4) == 0)
                name += " " + EPITHET[random.nextInt(EPITHET.length)];
            return name;
        }
    }
}
