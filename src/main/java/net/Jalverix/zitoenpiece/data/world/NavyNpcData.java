/*
 * Records, per world, where NPCs of each Role were placed, together with the spawned entity UUID
 * and the last spawn time, plus a set of structure keys already handled. Entries are keyed by role
 * name and packed position, so each role can appear at most once per block. All public methods
 * synchronize on the instance, and get returns the shared copy through func_215752_a under
 * DATA_NAME. func_189551_b and func_76184_a write and read both collections as NBT lists.
 */
package net.Jalverix.zitoenpiece.data.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MutableBoundingBox;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

public class NavyNpcData extends WorldSavedData {

    public enum Role {
        RECRUITER,
        INSTRUCTOR,
        WG_AGENT
    }

    /**
     * Only role is final, so callers holding an Entry from getEntries can change pos, entityUUID
     * and lastSpawnTime in place; changing pos does not change the map key the entry was stored
     * under.
     */
    public static class Entry {
        public final Role role;
        public BlockPos pos;
        public UUID entityUUID;
        public long lastSpawnTime;

        public Entry(Role role, BlockPos pos) {
            this.role = role;
            this.pos = pos;
            this.entityUUID = null;
            // lastSpawnTime starts at 0 until a caller sets it.
            this.lastSpawnTime = 0L;
        }
    }

    private static final String DATA_NAME = "zitoenpiece_navy_npcs";

    // key: role name + ":" + packed pos long
    private final Map<String, Entry> entries = new HashMap<>();

    // processed structure keys
    private final Set<String> processedStructures = new HashSet<>();

    public NavyNpcData() {
        super(DATA_NAME);
    }

    public static NavyNpcData get(ServerWorld world) {
        return world.func_73046_m().func_241755_D_().func_217481_x()
                .func_215752_a(NavyNpcData::new, DATA_NAME);
    }

    public synchronized void addEntry(Role role, BlockPos pos, UUID spawnedUUID) {
        // For example, RECRUITER at a position that packs to 123 gives the key "RECRUITER:123"; if
        // that key already exists, the call does nothing and the first UUID is kept.
        String key = role.name() + ":" + pos.func_218275_a();
        if (entries.containsKey(key))
            return;
        Entry e = new Entry(role, pos.func_185334_h());
        e.entityUUID = spawnedUUID;
        entries.put(key, e);
        this.func_76185_a();
    }

    public synchronized boolean isStructureProcessed(String structureKey) {
        return processedStructures.contains(structureKey);
    }

    public synchronized void markStructureProcessed(String structureKey) {
        processedStructures.add(structureKey);
        this.func_76185_a();
    }

    /**
     * Scans every entry and returns true as soon as box.func_175898_b accepts one entry's
     * position; it returns false when there are no entries.
     */
    public synchronized boolean hasEntryWithin(MutableBoundingBox box) {
        for (Entry e : entries.values()) {
            if (box.func_175898_b(e.pos))
                return true;
        }
        return false;
    }

    public synchronized List<Entry> getEntries() {
        // A new list is returned, so adding to or removing from it leaves the map untouched, but
        // the Entry objects themselves are shared.
        return new ArrayList<>(entries.values());
    }

    @Override
    public synchronized void func_76184_a(CompoundNBT nbt) {
        entries.clear();
        processedStructures.clear();

        ListNBT list = nbt.func_150295_c("Entries", 10);
        for (int i = 0; i < list.size(); ++i) {
            CompoundNBT tag = list.func_150305_b(i);
            try {
                // An unknown role name makes valueOf throw IllegalArgumentException, and that
                // entry is skipped.
                Role role = Role.valueOf(tag.func_74779_i("Role"));
                BlockPos pos = BlockPos.func_218283_e(tag.func_74763_f("Pos"));
                Entry entry = new Entry(role, pos);
                if (tag.func_186855_b("EntityUUID")) {
                    entry.entityUUID = tag.func_186857_a("EntityUUID");
                }
                entry.lastSpawnTime = tag.func_74763_f("LastSpawn");
                // The key is rebuilt in the same format as in addEntry, so later duplicate checks
                // match loaded entries.
                entries.put(role.name() + ":" + pos.func_218275_a(), entry);
            } catch (IllegalArgumentException ignored) {
            }
        }

        // Only string-typed elements are read into processedStructures.
        ListNBT strList = nbt.func_150295_c("Processed",
                net.minecraftforge.common.util.Constants.NBT.TAG_STRING);
        for (int i = 0; i < strList.size(); ++i) {
            processedStructures.add(strList.func_150307_f(i));
        }
    }

    @Override
    public synchronized CompoundNBT func_189551_b(CompoundNBT nbt) {
        ListNBT list = new ListNBT();
        for (Entry e : entries.values()) {
            CompoundNBT tag = new CompoundNBT();
            tag.func_74778_a("Role", e.role.name());
            // The position is stored as its packed long, matching the key format and the
            // BlockPos.func_218283_e call on load.
            tag.func_74772_a("Pos", e.pos.func_218275_a());
            if (e.entityUUID != null) {
                tag.func_186854_a("EntityUUID", e.entityUUID);
            }
            tag.func_74772_a("LastSpawn", e.lastSpawnTime);
            list.add(tag);
        }
        nbt.func_218657_a("Entries", list);

        ListNBT strList = new ListNBT();
        for (String s : processedStructures) {
            strList.add(StringNBT.func_229705_a_(s));
        }
        nbt.func_218657_a("Processed", strList);

        return nbt;
    }
}
