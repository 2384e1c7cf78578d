/*
 * Models one prison cell: an inclusive block box, a spawn point, a capacity of at least 1 and a
 * set of occupant UUIDs. The public constructor normalizes the two corners and stamps the creation
 * time. Loading instead goes through a private constructor that keeps the stored corners and time.
 * serializeNBT always writes the current key layout, while deserializeNBT also accepts older data
 * that holds a Radius or a single Occupant.
 */
package net.Jalverix.zitoenpiece.data.impeldown;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.math.BlockPos;

/**
 * A cell is an axis-aligned bounding box plus a capacity-and-occupants set.
 *
 * Containment is a 3D AABB test anywhere within (minCorner, maxCorner).
 */
public class Cell {

    private final UUID id;
    private final int level;
    /**
     * getOccupants returns this same live set, so changes made through it skip the capacity check
     * in addOccupant.
     */
    private final Set<UUID> occupants = new HashSet<>();
    private final long createdAt;

    private BlockPos spawnPos;
    private BlockPos minCorner;
    private BlockPos maxCorner;
    private int capacity;

    public Cell(UUID id, int level, BlockPos spawnPos, BlockPos corner1, BlockPos corner2, int capacity) {
        this.id = id;
        this.level = level;
        this.spawnPos = spawnPos;
        // Capacity is clamped, so 0 or a negative value becomes 1.
        this.capacity = Math.max(1, capacity);
        // Example: corners (5,10,2) and (1,12,8) give min (1,10,2) and max (5,12,8).
        normalizeCorners(corner1, corner2);
        this.createdAt = System.currentTimeMillis();
    }

    /**
     * Corners are stored exactly as given, without normalizing. Only deserializeNBT calls this,
     * passing corners that were already normalized when saved.
     */
    private Cell(UUID id, int level, BlockPos spawnPos, BlockPos min, BlockPos max, int capacity, long createdAt) {
        this.id = id;
        this.level = level;
        this.spawnPos = spawnPos;
        this.minCorner = min;
        this.maxCorner = max;
        this.capacity = Math.max(1, capacity);
        this.createdAt = createdAt;
    }

    public static Cell deserializeNBT(CompoundNBT tag) {
        UUID id = tag.func_186857_a("Id");
        int level = tag.func_74762_e("Level");
        BlockPos spawn = BlockPos.func_218283_e(tag.func_74763_f("SpawnPos"));
        BlockPos min;
        BlockPos max;
        if (tag.func_74764_b("MinCorner") && tag.func_74764_b("MaxCorner")) {
            min = BlockPos.func_218283_e(tag.func_74763_f("MinCorner"));
            max = BlockPos.func_218283_e(tag.func_74763_f("MaxCorner"));
        } else {
            // Migration path: legacy cells stored only `Radius` — convert to a centred AABB.
            int r = tag.func_74764_b("Radius") ? tag.func_74762_e("Radius") : 10;
            // Example: spawn (100,64,100) with Radius 3 gives min (97,61,97) and max (103,67,103).
            // With no Radius key, r defaults to 10.
            min = spawn.func_177982_a(-r, -r, -r);
            max = spawn.func_177982_a(r, r, r);
        }
        // A missing Capacity loads as 1, and a missing CreatedAt takes the load time.
        int capacity = tag.func_74764_b("Capacity") ? tag.func_74762_e("Capacity") : 1;
        long createdAt = tag.func_74764_b("CreatedAt") ? tag.func_74763_f("CreatedAt") : System.currentTimeMillis();

        Cell cell = new Cell(id, level, spawn, min, max, capacity, createdAt);
        ListNBT list = tag.func_150295_c("Occupants", 10);
        for (int i = 0; i < list.size(); i++) {
            // Occupants are added directly, not through addOccupant, so capacity is not enforced
            // here. A stored set larger than capacity stays as it is, and isFull then reports
            // true.
            cell.occupants.add(list.func_150305_b(i).func_186857_a("U"));
        }
        // Migration: legacy single `Occupant` becomes the first occupant.
        if (list.isEmpty() && tag.func_186855_b("Occupant")) {
            cell.occupants.add(tag.func_186857_a("Occupant"));
        }
        return cell;
    }

    private void normalizeCorners(BlockPos a, BlockPos b) {
        this.minCorner = new BlockPos(
            Math.min(a.func_177958_n(), b.func_177958_n()),
            Math.min(a.func_177956_o(), b.func_177956_o()),
            Math.min(a.func_177952_p(), b.func_177952_p())
        );
        this.maxCorner = new BlockPos(
            Math.max(a.func_177958_n(), b.func_177958_n()),
            Math.max(a.func_177956_o(), b.func_177956_o()),
            Math.max(a.func_177952_p(), b.func_177952_p())
        );
    }

    public UUID getId()              { return id; }
    public int getLevel()            { return level; }
    public long getCreatedAt()       { return createdAt; }
    public BlockPos getSpawnPos()    { return spawnPos; }
    public void setSpawnPos(BlockPos pos) { this.spawnPos = pos; }

    public BlockPos getMinCorner()   { return minCorner; }
    public BlockPos getMaxCorner()   { return maxCorner; }
    public void setBounds(BlockPos a, BlockPos b) {
        normalizeCorners(a, b);
    }

    /**
     * Bounds are inclusive on every axis. With min (1,10,2) and max (5,12,8), position (5,12,8) is
     * inside but (6,12,8) is not.
     */
    public boolean containsPosition(BlockPos pos) {
        return pos.func_177958_n() >= minCorner.func_177958_n() && pos.func_177958_n() <= maxCorner.func_177958_n()
            && pos.func_177956_o() >= minCorner.func_177956_o() && pos.func_177956_o() <= maxCorner.func_177956_o()
            && pos.func_177952_p() >= minCorner.func_177952_p() && pos.func_177952_p() <= maxCorner.func_177952_p();
    }

    public int getCapacity()         { return capacity; }
    public void setCapacity(int c)   { this.capacity = Math.max(1, c); }

    public Set<UUID> getOccupants()  { return occupants; }
    public int getOccupantCount()    { return occupants.size(); }
    public boolean isFull()          { return occupants.size() >= capacity; }
    public boolean isEmpty()         { return occupants.isEmpty(); }
    public boolean hasOccupant(UUID id) { return occupants.contains(id); }

    /**
     * Returns true if the id is already present, even when the cell is full. This lets a prisoner
     * who is still listed be re-added. Example: with capacity 2 holding A and B, adding A returns
     * true, while adding C returns false and leaves the set unchanged.
     */
    public boolean addOccupant(UUID id) {
        if (occupants.contains(id)) return true;
        if (occupants.size() >= capacity) return false;
        occupants.add(id);
        return true;
    }
    public void removeOccupant(UUID id) { occupants.remove(id); }

    /**
     * Radius and Occupant are never written, so a cell saved here reloads through the corner and
     * list paths.
     */
    public CompoundNBT serializeNBT() {
        CompoundNBT tag = new CompoundNBT();
        tag.func_186854_a("Id", id);
        tag.func_74768_a("Level", level);
        tag.func_74772_a("SpawnPos", spawnPos.func_218275_a());
        tag.func_74772_a("MinCorner", minCorner.func_218275_a());
        tag.func_74772_a("MaxCorner", maxCorner.func_218275_a());
        tag.func_74768_a("Capacity", capacity);
        tag.func_74772_a("CreatedAt", createdAt);
        ListNBT occ = new ListNBT();
        for (UUID u : occupants) {
            CompoundNBT t = new CompoundNBT();
            t.func_186854_a("U", u);
            occ.add(t);
        }
        tag.func_218657_a("Occupants", occ);
        return tag;
    }
}
