/*
 * Keeps the prison's persistent state in one saved-data object that gameplay code fetches through
 * get, then queries and edits: cells, anchors tied to cells, door links, sealed levels, the prison
 * and labor boxes, snitch cooldowns, pending frees and the two role-holder UUIDs. Every mutator
 * marks the data dirty so it is written back on the next save. A lazily built per-type anchor
 * index serves getAnchorsOfType and is dropped whenever the anchor map changes. Loading clears
 * each collection and rebuilds it from NBT. When no new-format cells are found, an older
 * level-grouped list is turned into cells.
 */
package net.Jalverix.zitoenpiece.data.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.impeldown.Anchor;
import net.Jalverix.zitoenpiece.data.impeldown.AnchorType;
import net.Jalverix.zitoenpiece.data.impeldown.Cell;
import net.Jalverix.zitoenpiece.events.impeldown.LaborEvent;
import net.Jalverix.zitoenpiece.events.impeldown.PrisonEventManager;
import net.Jalverix.zitoenpiece.events.impeldown.PrisonPopulation;
import net.Jalverix.zitoenpiece.worldevent.events.ShiryuTraitorEvent;
import net.Jalverix.zitoenpiece.worldevent.events.WardenTrialEvent;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.common.util.Constants;

/**
 * World-wide saved state for the prison: cells, anchors, door links, sealed levels, the prison and
 * labor regions, snitch cooldowns and role holders. Its NBT also carries the static state of
 * PrisonPopulation, ShiryuTraitorEvent, WardenTrialEvent, LaborEvent and PrisonEventManager, so
 * those load and save together with this object.
 */
public class ImpelDownConfig extends WorldSavedData
{
    /**
     * Key under which the object is stored and looked up in the world's data storage; get and the
     * constructor must use the same string or a fresh empty instance would be created.
     */
    private static final String DATA_NAME = "zitoenpiece_impeldown";

    // Cooldown udávání: "snitcherUuid|targetUuid" -> čas, do kdy cooldown trvá.
    private final Map<String, Long> snitchCooldowns = new HashMap<>();

    // Buňky (UUID -> Cell)
    private final Map<UUID, Cell> cellsById = new HashMap<>();
    // Anchory (UUID -> Anchor)
    private final Map<UUID, Anchor> anchorsById = new HashMap<>();
    // Zapečetěné levely (level -> pozice ventilu, kterým byl zapečetěn).
    private final Map<Integer, BlockPos> sealedLevels = new HashMap<>();

    /** UUIDs of players marked as pending free. Cleared by consumePendingFree. */
    private final Set<UUID> pendingFrees = new HashSet<>();


    // Door positions: cellId -> Set<door BlockPos>.
    private final Map<UUID, Set<BlockPos>> cellDoors = new HashMap<>();

    /**
     * Defaults to false, and loading a tag without "Enabled" also yields false.
     */
    private boolean enabled = false;
    private BlockPos entrancePos = null;
    /**
     * Radius in blocks of the spherical entrance zone; setEntrance keeps it at 1 or more, and
     * loading falls back to 5 when the key is absent.
     */
    private int entranceRadius = 5;

    /** Prison region box for isInPrison checks. Null = uses cell bounds. */
    private BlockPos prisonMin = null;
    /**
     * setPrisonRegion stores the corners sorted per axis, so min always holds the smaller
     * coordinate; the inclusive box test in isInPrison depends on that order.
     */
    private BlockPos prisonMax = null;

    /**
     * Persisted under "ShiryuEventConsumed"; a missing key loads as false.
     */
    private boolean shiryuEventConsumed = false;

    /** Labor prison region. */
    private BlockPos laborMin = null;
    /**
     * Sorted per axis like the prison box; the two corners are saved as separate keys, and
     * hasLaborRegion needs both present.
     */
    private BlockPos laborMax = null;
    /**
     * Accumulates through addToStockpile with no upper bound and is saved as a long.
     */
    private long laborStockpile = 0;

    // Cached index: anchorsByTypeCache[AnchorType] = list. Lazy-init.
    // Invalidated when anchors are added/removed.
    private transient Map<AnchorType, List<Anchor>> anchorsByTypeCache = null;

    /** UUID aktuálního Shiryu. Null = žádný. */
    private @javax.annotation.Nullable java.util.UUID shiryuUuid = null;

    /** UUID aktuálního Magellana. Null = žádný. */
    private @javax.annotation.Nullable java.util.UUID magellanUuid = null;

    // ── Singleton access ───────────────────────────────────────────────────
    public ImpelDownConfig()
    {
        // Passes the storage key to the saved-data base class; get uses this constructor as the
        // factory when nothing is stored yet.
        super(DATA_NAME);
    }

    public static ImpelDownConfig get(ServerWorld world)
    {
        // Resolves through the server to its main world's data storage, so every ServerWorld
        // passed in yields the same shared instance, created on first use.
        return world.func_73046_m().func_241755_D_().func_217481_x()
                .func_215752_a(ImpelDownConfig::new, DATA_NAME);
    }

    // ── pendingFree ────────────────────────────────────────────────────────
    public void markPendingFree(UUID player)
    {
        // Adding an already-marked player leaves the set unchanged but still marks the data dirty.
        this.pendingFrees.add(player);
        this.func_76185_a();
    }

    public boolean consumePendingFree(UUID player)
    {
        // Returns true once per mark, so a caller can act on a pending free exactly once; the data
        // is only marked dirty when an entry was actually removed.
        boolean removed = this.pendingFrees.remove(player);
        if (removed) this.func_76185_a();
        return removed;
    }

    // ── Prison region ──────────────────────────────────────────────────────
    public boolean hasPrisonRegion() { return this.prisonMin != null && this.prisonMax != null; }
    public boolean isShiryuEventConsumed() { return this.shiryuEventConsumed; }
    public void setShiryuEventConsumed(boolean v) { this.shiryuEventConsumed = v; this.func_76185_a(); }

    // ── Enabled flag ─────────────────────────────────────────────────────────
    public boolean isEnabled() { return this.enabled; }
    public void setEnabled(boolean v) { this.enabled = v; this.func_76185_a(); }

    // ── Entrance ─────────────────────────────────────────────────────────────
    public @javax.annotation.Nullable BlockPos getEntrancePos() { return this.entrancePos; }
    public int getEntranceRadius() { return this.entranceRadius; }
    public boolean hasEntrance() { return this.entrancePos != null; }
    public @javax.annotation.Nullable BlockPos getPrisonMin() { return this.prisonMin; }
    public @javax.annotation.Nullable BlockPos getPrisonMax() { return this.prisonMax; }

    public void setEntrance(BlockPos pos, int radius)
    {
        this.entrancePos = pos;
        // Clamps the radius, so 0 or -3 becomes 1 while 8 stays 8.
        this.entranceRadius = Math.max(1, radius);
        this.func_76185_a();
    }

    public boolean isWithinEntrance(BlockPos pos)
    {
        if (this.entrancePos == null) return false;
        double dx = pos.func_177958_n() - this.entrancePos.func_177958_n();
        double dy = pos.func_177956_o() - this.entrancePos.func_177956_o();
        double dz = pos.func_177952_p() - this.entrancePos.func_177952_p();
        // Inclusive sphere test on squared distances: with radius 5, an offset of (3, 4, 0) gives
        // 9 + 16 = 25 <= 25 and counts as inside.
        return dx * dx + dy * dy + dz * dz <= this.entranceRadius * this.entranceRadius;
    }



    public void setPrisonRegion(BlockPos cornerA, BlockPos cornerB)
    {
        // A null corner clears both bounds, which makes isInPrison fall back to the cell boxes.
        if (cornerA == null || cornerB == null) { this.prisonMin = null; this.prisonMax = null; this.func_76185_a(); return; }
        // Sorts each axis independently: corners (10, 70, -5) and (2, 40, 3) give min (2, 40, -5)
        // and max (10, 70, 3).
        this.prisonMin = new BlockPos(Math.min(cornerA.func_177958_n(), cornerB.func_177958_n()),
                Math.min(cornerA.func_177956_o(), cornerB.func_177956_o()),
                Math.min(cornerA.func_177952_p(), cornerB.func_177952_p()));
        this.prisonMax = new BlockPos(Math.max(cornerA.func_177958_n(), cornerB.func_177958_n()),
                Math.max(cornerA.func_177956_o(), cornerB.func_177956_o()),
                Math.max(cornerA.func_177952_p(), cornerB.func_177952_p()));
        this.func_76185_a();
    }

    private void invalidateAnchorCache() { this.anchorsByTypeCache = null; }

    /**
     * Builds the type index from the anchor map only when it is missing; callers that change
     * anchorsById must call invalidateAnchorCache or this index goes stale.
     */
    private Map<AnchorType, List<Anchor>> anchorTypeCache()
    {
        if (this.anchorsByTypeCache == null)
        {
            // EnumMap keeps one list per anchor type; types with no anchors get no entry, which
            // getAnchorsOfType turns into an empty list.
            Map<AnchorType, List<Anchor>> map = new java.util.EnumMap<>(AnchorType.class);
            for (Anchor a : this.anchorsById.values())
                map.computeIfAbsent(a.getType(), t -> new ArrayList<>()).add(a);
            this.anchorsByTypeCache = map;
        }
        return this.anchorsByTypeCache;
    }

    public boolean removeCell(UUID cellId)
    {
        Cell cell = this.cellsById.remove(cellId);
        if (cell == null) return false;
        // Drops only anchors bound to this cell; anchors with a null cellId or another cell's id
        // survive because the comparison is made on cellId.
        this.anchorsById.values().removeIf(a -> cellId.equals(a.getCellId()));
        this.cellDoors.remove(cellId);
        // The anchor map just shrank, so the type index must be rebuilt on next use.
        this.invalidateAnchorCache();
        this.func_76185_a();
        return true;
    }

    // ── Sealed levels ──────────────────────────────────────────────────────

    /** Je level zapečetěný? */
    public boolean isLevelSealed(int level)
    {
        return this.sealedLevels.containsKey(level);
    }

    /** Zapečetí level a uloží pozici ventilu, kterým byl zapečetěn. */
    public void sealLevel(int level, BlockPos valvePos)
    {
        // Sealing an already sealed level replaces the stored valve position.
        this.sealedLevels.put(level, valvePos);
        this.func_76185_a();
    }

    // ── Práce ────────────────────────────────────────────────────────────────
    public boolean hasLaborRegion() { return this.laborMin != null && this.laborMax != null; }

    public void setLaborRegion(BlockPos a, BlockPos b)
    {
        if (a == null || b == null) { this.laborMin = null; this.laborMax = null; this.func_76185_a(); return; }
        this.laborMin = new BlockPos(Math.min(a.func_177958_n(),b.func_177958_n()), Math.min(a.func_177956_o(),b.func_177956_o()), Math.min(a.func_177952_p(),b.func_177952_p()));
        this.laborMax = new BlockPos(Math.max(a.func_177958_n(),b.func_177958_n()), Math.max(a.func_177956_o(),b.func_177956_o()), Math.max(a.func_177952_p(),b.func_177952_p()));
        this.func_76185_a();
    }

    public boolean isInLaborRegion(BlockPos pos)
    {
        if (!this.hasLaborRegion()) return false;
        // Inclusive on every axis, so a position equal to either corner counts as inside.
        return pos.func_177958_n() >= this.laborMin.func_177958_n() && pos.func_177958_n() <= this.laborMax.func_177958_n()
            && pos.func_177956_o() >= this.laborMin.func_177956_o() && pos.func_177956_o() <= this.laborMax.func_177956_o()
            && pos.func_177952_p() >= this.laborMin.func_177952_p() && pos.func_177952_p() <= this.laborMax.func_177952_p();
    }

    public long getLaborStockpile() { return this.laborStockpile; }
    /**
     * The amount is added as given and the data marked dirty.
     */
    public void addToStockpile(long amount) { this.laborStockpile += amount; this.func_76185_a(); }

    public boolean isSnitchOnCooldown(UUID snitcher, UUID target, long now)
    {
        // The key joins the two UUIDs with "|" in snitcher-then-target order, so a cooldown on A
        // against B does not cover B against A.
        Long until = this.snitchCooldowns.get(snitcher + "|" + target);
        // Active while now is strictly before the stored time: with until = 1000, now = 999 is on
        // cooldown and now = 1000 is not. Entries stay in the map after expiry.
        return until != null && now < until;
    }

    public void setSnitchCooldown(UUID snitcher, UUID target, long until)
    {
        // Overwrites any earlier deadline for the same pair, even a later one.
        this.snitchCooldowns.put(snitcher + "|" + target, until);
        this.func_76185_a();
    }

    public void unsealLevel(int level)
    {
        // Removing an unsealed level is a no-op apart from marking the data dirty.
        this.sealedLevels.remove(level);
        this.func_76185_a();
    }

    /** Pozice ventilu, kterým byl level zapečetěn (nebo null). */
    public BlockPos getSealingValve(int level)
    {
        return this.sealedLevels.get(level);
    }

    // ── Cells ──────────────────────────────────────────────────────────────

    /** Vrátí buňku dle UUID (nebo null). */
    public @Nullable Cell getCell(UUID cellId)
    {
        return this.cellsById.get(cellId);
    }

    /** Všechny buňky napříč levely. */
    public java.util.Collection<Cell> getAllCells()
    {
        // Read-only view over the live map values, so it reflects cells added or removed later.
        return Collections.unmodifiableCollection(this.cellsById.values());
    }

    /** Všechny buňky daného levelu. */
    public List<Cell> getCellsOnLevel(int level)
    {
        // Filters every cell on each call and returns a new list the caller may modify.
        return this.cellsById.values().stream()
                .filter(c -> c.getLevel() == level)
                .collect(Collectors.toList());
    }

    /** Nejbližší buňka (dle spawnPos) k dané pozici, v rámci maxRadius. */
    public @Nullable Cell findNearestCell(BlockPos near, int maxRadius)
    {
        Cell nearest = null;
        // Casting before multiplying keeps a large radius from overflowing int; maxRadius 10 gives
        // a limit of 100.0 squared blocks.
        double nearestDistSq = (double) maxRadius * maxRadius;
        for (Cell c : this.cellsById.values())
        {
            double dx = c.getSpawnPos().func_177958_n() - near.func_177958_n();
            double dy = c.getSpawnPos().func_177956_o() - near.func_177956_o();
            double dz = c.getSpawnPos().func_177952_p() - near.func_177952_p();
            double d = dx * dx + dy * dy + dz * dz;
            // Using <= lets a cell exactly at the radius qualify; on equal distances the later one
            // in map order wins.
            if (d <= nearestDistSq) { nearestDistSq = d; nearest = c; }
        }
        return nearest;
    }

    /** Vrátí volnou buňku: nejdřív hledá na daném levelu, pak na vyšších
     *  levelech (až do 6) a nakonec na nižších. {@code null} = žádná volná buňka. */
    public @Nullable Cell pickAvailableCell(int level, Random random)
    {
        // Search order for level 3 is 3, 4, 5, 6, 2, 1; each level is tried in full before moving
        // on.
        Cell found = this.pickVacantOnLevel(level, random);
        if (found != null) return found;
        // Pokud původní level je plný, zkus okolní levely
        for (int l = level + 1; l <= 6; l++)
        {
            found = this.pickVacantOnLevel(l, random);
            if (found != null) return found;
        }
        // For a level above 6 the upward loop does not run and only lower levels are tried; for
        // level 1 or below the downward loop is skipped.
        for (int l = level - 1; l >= 1; l--)
        {
            found = this.pickVacantOnLevel(l, random);
            if (found != null) return found;
        }
        return null;
    }

    /** Vrátí UUID aktuálního Shiryu (null = žádný). */
    public @javax.annotation.Nullable java.util.UUID getShiryuUuid() { return this.shiryuUuid; }

    /** Nastaví UUID aktuálního Shiryu (null = žádný). */
    public void setShiryuUuid(@javax.annotation.Nullable java.util.UUID id)
    {
        this.shiryuUuid = id;
        this.func_76185_a();
    }

    /** Je nastavené UUID Shiryu? */
    public boolean hasShiryu() { return this.shiryuUuid != null; }

    /** Vytvoří novou buňku. Vrací referenci.
     * @param level Level vězení.
     * @param spawnPos Výchozí respawn pozice.
     * @param cornerA Jeden roh AABB.
     * @param cornerB Druhý roh AABB.
     * @param capacity Kapacita vězňů. */
    public Cell createCell(int level, BlockPos spawnPos, BlockPos cornerA, BlockPos cornerB, int capacity)
    {
        UUID id = UUID.randomUUID();
        // A fresh random UUID keys the cell; it starts with the given bounds and capacity.
        Cell cell = new Cell(id, level, spawnPos, cornerA, cornerB, capacity);
        this.cellsById.put(id, cell);
        this.func_76185_a();
        return cell;
    }

    /** Vybere náhodnou neplnou buňku ve zvoleném levelu.
     * Vrací null, pokud žádná volná buňka neexistuje v daném levelu. */
    private Cell pickVacantOnLevel(int level, Random random)
    {
        List<Cell> avail = this.cellsById.values().stream()
                .filter(c -> c.getLevel() == level && !c.isFull())
                .collect(Collectors.toList());
        if (avail.isEmpty()) return null;
        // avail is non-empty here, so nextInt gets a positive bound and every vacant cell on the
        // level is equally likely.
        return avail.get(random.nextInt(avail.size()));
    }

    /** Kolik volných buněk existuje ve světě. */
    public int getVacantCellCount()
    {
        return (int) this.cellsById.values().stream().filter(c -> !c.isFull()).count();
    }

    /** Najde buňku, ve které player sedí (dle occupants). Vrátí null pokud ne. */
    public @Nullable Cell getCellOfPrisoner(UUID prisonerId)
    {
        for (Cell c : this.cellsById.values())
            if (c.hasOccupant(prisonerId)) return c;
        return null;
    }

    /** Vrátí UUID Magellana (nebo null). */
    public @javax.annotation.Nullable java.util.UUID getMagellanUuid() { return this.magellanUuid; }

    /** Nastaví UUID Magellana. */
    public void setMagellanUuid(@javax.annotation.Nullable java.util.UUID id)
    {
        this.magellanUuid = id;
        this.func_76185_a();
    }

    public boolean hasMagellan() { return this.magellanUuid != null; }

    /** Celkový počet buněk. */
    public int getTotalCellCount()
    {
        return this.cellsById.size();
    }

    // ── Anchors ────────────────────────────────────────────────────────────

    /** Přidá anchor (volitelně navázaný na buňku). Vrací anchor. */
    public Anchor addAnchor(AnchorType type, BlockPos pos, int level, @Nullable UUID cellId)
    {
        UUID id = UUID.randomUUID();
        Anchor anchor = new Anchor(id, type, pos, level, cellId);
        // New anchors get a random id, and the type index is invalidated on the next line so
        // getAnchorsOfType sees them.
        this.anchorsById.put(id, anchor);
        this.invalidateAnchorCache();
        this.func_76185_a();
        return anchor;
    }

    /** Smaže anchor podle UUID. */
    public boolean removeAnchor(UUID anchorId)
    {
        // Only an actual removal invalidates the index and marks the data dirty; an unknown id
        // returns false with no side effects.
        if (this.anchorsById.remove(anchorId) != null)
        {
            this.invalidateAnchorCache();
            this.func_76185_a();
            return true;
        }
        return false;
    }

    /** Všechny anchory. */
    public java.util.Collection<Anchor> getAllAnchors()
    {
        return Collections.unmodifiableCollection(this.anchorsById.values());
    }

    /** Anchory daného levelu. */
    public List<Anchor> getAnchorsOnLevel(int level)
    {
        return this.anchorsById.values().stream()
                .filter(a -> a.getLevel() == level)
                .collect(Collectors.toList());
    }

    /** Anchory patřící k dané buňce. */
    public List<Anchor> getAnchorsForCell(UUID cellId)
    {
        return this.anchorsById.values().stream()
                .filter(a -> cellId.equals(a.getCellId()))
                .collect(Collectors.toList());
    }


    public void linkDoor(UUID cellId, BlockPos doorPos)
    {
        // Creates the cell's door set on first link; linking the same position twice keeps a
        // single entry.
        this.cellDoors.computeIfAbsent(cellId, k -> new HashSet<>()).add(doorPos);
        this.func_76185_a();
    }

    public void unlinkDoor(BlockPos doorPos)
    {
        // Removes the position from every cell's set; a set emptied this way stays in the map,
        // which cellHasDoor treats as no door.
        for (Set<BlockPos> set : this.cellDoors.values()) set.remove(doorPos);
        this.func_76185_a();
    }

    public boolean cellHasDoor(UUID cellId)
    {
        Set<BlockPos> set = this.cellDoors.get(cellId);
        // A cell with no entry and a cell whose set was emptied both answer false.
        return set != null && !set.isEmpty();
    }

    public java.util.Set<BlockPos> getAllDoorPositions()
    {
        // Returns a new merged set, so callers may modify it without touching the stored links.
        java.util.Set<BlockPos> out = new java.util.HashSet<>();
        for (Set<BlockPos> set : this.cellDoors.values()) out.addAll(set);
        return out;
    }

    /** Vrátí anchory daného typu. */
    public List<Anchor> getAnchorsOfType(AnchorType type)
    {
        // Served from the lazy type index rather than a scan of all anchors.
        List<Anchor> list = this.anchorTypeCache().get(type);
        // The returned list is a read-only view of the cached list; after any add or remove, the
        // index is rebuilt as new lists and an earlier returned view no longer tracks changes.
        return list == null ? Collections.emptyList() : Collections.unmodifiableList(list);
    }

    /** Vrátí anchory daného typu filtrované podle cellId. */
    public List<Anchor> getAnchorsOfTypeForCell(AnchorType type, UUID cellId)
    {
        // Scans all anchors directly instead of the type index, matching both type and owning
        // cell.
        return this.anchorsById.values().stream()
                .filter(a -> a.getType() == type && cellId.equals(a.getCellId()))
                .collect(Collectors.toList());
    }

    /** Je pozice ve vězení? Pokud je nastaven prison region, rozhoduje jen ten, jinak buňky. */
    public boolean isInPrison(BlockPos pos)
    {
        // When a prison box is set it alone decides, so positions inside a cell but outside the
        // box return false.
        if (this.prisonMin != null && this.prisonMax != null)
        {
            return pos.func_177958_n() >= this.prisonMin.func_177958_n() && pos.func_177958_n() <= this.prisonMax.func_177958_n()
                    && pos.func_177956_o() >= this.prisonMin.func_177956_o() && pos.func_177956_o() <= this.prisonMax.func_177956_o()
                    && pos.func_177952_p() >= this.prisonMin.func_177952_p() && pos.func_177952_p() <= this.prisonMax.func_177952_p();
        }
        // Without a box, any cell whose bounds contain the position counts.
        for (Cell c : this.cellsById.values()) if (c.containsPosition(pos)) return true;
        return false;
    }

    /** Nejbližší anchor k dané pozici v daném radiusu. */
    public @Nullable Anchor findNearestAnchor(BlockPos near, int maxRadius)
    {
        Anchor nearest = null;
        // Same squared-radius limit as findNearestCell; maxRadius 4 accepts anchors up to 16
        // squared blocks away.
        double nearestDistSq = (double) maxRadius * maxRadius;
        for (Anchor a : this.anchorsById.values())
        {
            BlockPos p = a.getPos();
            double dx = p.func_177958_n() - near.func_177958_n();
            double dy = p.func_177956_o() - near.func_177956_o();
            double dz = p.func_177952_p() - near.func_177952_p();
            double d = dx * dx + dy * dy + dz * dz;
            if (d <= nearestDistSq) { nearestDistSq = d; nearest = a; }
        }
        return nearest;
    }

    // ── NBT ───────────────────────────────────────────────────────────────

    @Override
    public void func_76184_a(CompoundNBT nbt)
    {
        // Load path: every collection is cleared and refilled, so loading twice into the same
        // object does not duplicate entries.
        this.enabled = nbt.func_74767_n("Enabled");
        if (nbt.func_74764_b("EntranceX"))
        {
            this.entrancePos = new BlockPos(nbt.func_74762_e("EntranceX"), nbt.func_74762_e("EntranceY"), nbt.func_74762_e("EntranceZ"));
        }
        else
        {
            this.entrancePos = null;
        }
        // Static population state is only replaced when the key exists; otherwise whatever it
        // already holds is kept.
        if (nbt.func_74764_b("Population")) PrisonPopulation.loadNBT(nbt.func_74775_l("Population"));
        // Old saves without a radius get the default 5 instead of 0.
        this.entranceRadius = nbt.func_74764_b("EntranceRadius") ? nbt.func_74762_e("EntranceRadius") : 5;
        // The anchor map is about to be rebuilt, so the type index is discarded first.
        this.invalidateAnchorCache();
        this.cellsById.clear();
        this.anchorsById.clear();


        // Labor corners are stored as packed block-position longs and decoded back; each missing
        // key leaves that corner null.
        this.laborMin = nbt.func_74764_b("LaborMin") ? BlockPos.func_218283_e(nbt.func_74763_f("LaborMin")) : null;
        this.laborMax = nbt.func_74764_b("LaborMax") ? BlockPos.func_218283_e(nbt.func_74763_f("LaborMax")) : null;
        this.laborStockpile = nbt.func_74763_f("LaborStockpile");

        this.snitchCooldowns.clear();
        ListNBT scList = nbt.func_150295_c("SnitchCooldowns", Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < scList.size(); i++)
        {
            CompoundNBT t = scList.func_150305_b(i);
            // Each entry restores one cooldown with its "snitcher|target" key and deadline.
            this.snitchCooldowns.put(t.func_74779_i("K"), t.func_74763_f("V"));
        }

        // cells (new format)
        ListNBT cellList = nbt.func_150295_c("Cells", Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < cellList.size(); i++)
        {
            Cell c = Cell.deserializeNBT(cellList.func_150305_b(i));
            // Entries that deserialize to null are skipped rather than failing the whole load.
            if (c != null) this.cellsById.put(c.getId(), c);
        }
        // anchors
        ListNBT anchorList = nbt.func_150295_c("Anchors", Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < anchorList.size(); i++)
        {
            Anchor a = Anchor.fromNBT(anchorList.func_150305_b(i));
            // Unreadable anchors are skipped the same way, keyed by their stored id.
            if (a != null) this.anchorsById.put(a.getId(), a);
        }

        // pendingFrees
        this.pendingFrees.clear();
        ListNBT pfList = nbt.func_150295_c("PendingFrees", Constants.NBT.TAG_STRING);
        for (int i = 0; i < pfList.size(); i++)
        {
            // Strings that are not valid UUIDs are dropped silently.
            try { this.pendingFrees.add(UUID.fromString(pfList.func_150307_f(i))); } catch (Exception ignored) {}
        }
        // backward compat: old level-grouped format → seed default cells
        if (nbt.func_74764_b("Levels") && this.cellsById.isEmpty())
        {
            // Old level-grouped data is converted only when the new "Cells" list gave no cells, so
            // a save holding both keeps the new cells and ignores the old list.
            ListNBT oldLevelList = nbt.func_150295_c("Levels", Constants.NBT.TAG_COMPOUND);
            for (int i = 0; i < oldLevelList.size(); i++)
            {
                CompoundNBT levelTag = oldLevelList.func_150305_b(i);
                int level = levelTag.func_74762_e("Level");
                ListNBT oldCells = levelTag.func_150295_c("Cells", Constants.NBT.TAG_COMPOUND);
                for (int j = 0; j < oldCells.size(); j++)
                {
                    CompoundNBT oldCell = oldCells.func_150305_b(j);
                    BlockPos pos = new BlockPos(oldCell.func_74762_e("X"), oldCell.func_74762_e("Y"), oldCell.func_74762_e("Z"));
                    int radius = 10;
                    // Each old position becomes a capacity-1 cell boxed by plus or minus 10 on
                    // each axis: (100, 50, 100) gives corners (90, 40, 90) and (110, 60, 110).
                    // createCell marks the data dirty, so the converted cells are written back in
                    // the new format on the next save.
                    createCell(level, pos,
                        pos.func_177982_a(-radius, -radius, -radius),
                        pos.func_177982_a( radius,  radius,  radius),
                        1);
                }
            }
        }

        // sealed levels
        this.sealedLevels.clear();
        if (nbt.func_74764_b("SealedLevels"))
        {
            ListNBT sealedList = nbt.func_150295_c("SealedLevels", Constants.NBT.TAG_COMPOUND);
            for (int i = 0; i < sealedList.size(); i++)
            {
                CompoundNBT entry = sealedList.func_150305_b(i);
                // A level sealed twice in the list keeps the last valve position read.
                this.sealedLevels.put(entry.func_74762_e("Level"), BlockPos.func_218283_e(entry.func_74763_f("Pos")));
            }
        }

        // Shiryu Traitor event
        if (nbt.func_74764_b("ShiryuEvent"))
        {
            ShiryuTraitorEvent.loadNBT(nbt.func_74775_l("ShiryuEvent"));
        }

        // Warden Trial
        if (nbt.func_74764_b("WardenTrial"))
        {
            WardenTrialEvent.loadNBT(nbt.func_74775_l("WardenTrial"));
        }

        // Labor
        if (nbt.func_74764_b("Labor"))
        {
            LaborEvent.loadNBT(nbt.func_74775_l("Labor"));
        }
        if (nbt.func_74764_b("PrisonEvent"))
        {
            // Unlike the other event states, this one is loaded into the instance
            // PrisonEventManager.get returns; each event state is only replaced when its key
            // exists.
            PrisonEventManager.get().loadNBT(nbt.func_74775_l("PrisonEvent"));
        }

        this.cellDoors.clear();
        ListNBT dl = nbt.func_150295_c("CellDoors", Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < dl.size(); i++)
        {
            CompoundNBT t = dl.func_150305_b(i);
            // Door links are stored flat, one compound per cell and door pair, and regrouped into
            // per-cell sets here.
            this.cellDoors.computeIfAbsent(t.func_186857_a("Cell"), k -> new HashSet<>())
                    .add(BlockPos.func_218283_e(t.func_74763_f("Pos")));
        }

        // Role UUIDs are optional; a missing key loads as null, meaning no holder.
        this.shiryuUuid = nbt.func_186855_b("ShiryuUuid") ? nbt.func_186857_a("ShiryuUuid") : null;
        this.magellanUuid = nbt.func_186855_b("MagellanUuid") ? nbt.func_186857_a("MagellanUuid") : null;
        this.prisonMin = nbt.func_74764_b("PrisonMin") ? BlockPos.func_218283_e(nbt.func_74763_f("PrisonMin")) : null;
        this.prisonMax = nbt.func_74764_b("PrisonMax") ? BlockPos.func_218283_e(nbt.func_74763_f("PrisonMax")) : null;
        // Prison box corners are read independently, and hasPrisonRegion needs both.
        this.shiryuEventConsumed = nbt.func_74767_n("ShiryuEventConsumed");
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt)
    {
        // Save path: optional values such as the entrance, region corners and role UUIDs are only
        // written when set, matching the key checks in the load path.
        nbt.func_74757_a("Enabled", this.enabled);
        if (this.entrancePos != null)
        {
            nbt.func_74768_a("EntranceX", this.entrancePos.func_177958_n());
            nbt.func_74768_a("EntranceY", this.entrancePos.func_177956_o());
            nbt.func_74768_a("EntranceZ", this.entrancePos.func_177952_p());
        }

        // The static event states are written on every save, so the load path finds their keys in
        // any save written by this method.
        nbt.func_218657_a("Population", PrisonPopulation.saveNBT());

        // Corners are packed into longs and written independently, mirroring the separate keys
        // read on load.
        if (this.laborMin != null) nbt.func_74772_a("LaborMin", this.laborMin.func_218275_a());
        if (this.laborMax != null) nbt.func_74772_a("LaborMax", this.laborMax.func_218275_a());
        nbt.func_74772_a("LaborStockpile", this.laborStockpile);

        ListNBT scList = new ListNBT();
        for (Map.Entry<String, Long> e : this.snitchCooldowns.entrySet())
        {
            CompoundNBT t = new CompoundNBT();
            t.func_74778_a("K", e.getKey());
            t.func_74772_a("V", e.getValue());
            scList.add(t);
        }
        nbt.func_218657_a("SnitchCooldowns", scList);

        // The radius is always written, so only saves from before it existed fall back to the
        // default 5.
        nbt.func_74768_a("EntranceRadius", this.entranceRadius);
        nbt.func_74757_a("ShiryuEventConsumed", this.shiryuEventConsumed);
        nbt.func_218657_a("WardenTrial", WardenTrialEvent.saveNBT());
        ListNBT cellList = new ListNBT();
        for (Cell c : this.cellsById.values()) cellList.add(c.serializeNBT());
        nbt.func_218657_a("Cells", cellList);

        nbt.func_218657_a("ShiryuEvent", ShiryuTraitorEvent.saveNBT());

        ListNBT anchorList = new ListNBT();
        for (Anchor a : this.anchorsById.values()) anchorList.add(a.toNBT());
        nbt.func_218657_a("Anchors", anchorList);

        ListNBT sealedList = new ListNBT();
        for (Map.Entry<Integer, BlockPos> e : this.sealedLevels.entrySet())
        {
            CompoundNBT entry = new CompoundNBT();
            entry.func_74768_a("Level", e.getKey());
            entry.func_74772_a("Pos", e.getValue().func_218275_a());
            sealedList.add(entry);
        }
        nbt.func_218657_a("SealedLevels", sealedList);

        // Flattens each cell's door set into one entry per door, keyed by the cell's UUID.
        ListNBT dl = new ListNBT();
        for (Map.Entry<UUID, Set<BlockPos>> e : this.cellDoors.entrySet())
        {
            for (BlockPos p : e.getValue())
            {
                CompoundNBT t = new CompoundNBT();
                t.func_186854_a("Cell", e.getKey());
                t.func_74772_a("Pos", p.func_218275_a());
                dl.add(t);
            }
        }
        nbt.func_218657_a("CellDoors", dl);

        if (this.shiryuUuid != null) nbt.func_186854_a("ShiryuUuid", this.shiryuUuid);
        if (this.magellanUuid != null) nbt.func_186854_a("MagellanUuid", this.magellanUuid);
        if (this.prisonMin != null) nbt.func_74772_a("PrisonMin", this.prisonMin.func_218275_a());
        if (this.prisonMax != null) nbt.func_74772_a("PrisonMax", this.prisonMax.func_218275_a());

        // PendingFrees
        ListNBT pfList = new ListNBT();
        for (UUID u : this.pendingFrees)
        {
            // Pending frees are stored as UUID strings, which the load path parses back and skips
            // when malformed.
            pfList.add(net.minecraft.nbt.StringNBT.func_229705_a_(u.toString()));
        }
        nbt.func_218657_a("PendingFrees", pfList);

        nbt.func_218657_a("Labor", LaborEvent.saveNBT());
        nbt.func_218657_a("PrisonEvent", PrisonEventManager.get().saveNBT());
        // Returns the same compound it received, now filled in.
        return nbt;
    }
}
