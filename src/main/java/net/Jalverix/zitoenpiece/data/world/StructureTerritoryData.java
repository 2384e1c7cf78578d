package net.Jalverix.zitoenpiece.data.world;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.DimensionSavedDataManager;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Persists structure -> territory bindings for dynamic faction territory creation,
 * so a structure's territory is tracked and never recreated.
 *
 * States:
 *   STATE_CLAIMED   — a claim binding exists under territoryId
 *   STATE_DENIED    — the structure was denied a claim
 *   STATE_DESTROYED — structure was destroyed; territory was deleted;
 *                     mark so it is never re-created here
 *
 * The faction field tracks which faction owns this structure.
 */
public class StructureTerritoryData extends WorldSavedData {

    /**
     * Passed both to the superclass and to the lookup in get(), so both must use this same name.
     */
    private static final String DATA_NAME = "zitoenpiece_structure_territories";

    /**
     * Stored as a raw byte, and loading does not check it against these three values.
     */
    public static final byte STATE_CLAIMED   = 1;
    public static final byte STATE_DENIED    = 2;
    /** Structure was destroyed — territory deleted. */
    public static final byte STATE_DESTROYED = 3;

    public static class StructureRecord {
        /** Uniquely identifies one structure instance. */
        public final String structureKey;
        public byte state;
        /** Empty string unless the structure is claimed. */
        public String territoryId;
        /** Owning faction; empty string when unknown. */
        public String faction;

        public StructureRecord(String structureKey, byte state, String territoryId, String faction) {
            this.structureKey = structureKey;
            this.state = state;
            // territoryId and faction are never null after construction, so they can be saved
            // directly.
            this.territoryId = territoryId != null ? territoryId : "";
            this.faction = faction != null ? faction : "";
        }
    }

    private final Map<String, StructureRecord> records = new HashMap<>();

    public StructureTerritoryData() { super(DATA_NAME); }

    // ===== Factory =====

    public static StructureTerritoryData get(ServerWorld world) {
        DimensionSavedDataManager storage = world.func_73046_m().func_241755_D_().func_217481_x();
        return storage.func_215752_a(StructureTerritoryData::new, DATA_NAME);
    }

    // ===== Helpers =====

    @Nullable
    public StructureRecord getRecord(String structureKey) {
        return records.get(structureKey);
    }

    public boolean isTracked(String structureKey) {
        // True for a record in any state, including denied and destroyed.
        return records.containsKey(structureKey);
    }

    /** Records a claimed structure bound to the given territory and faction. */
    public void markClaimed(String structureKey, String territoryId, String faction) {
        // Replaces any earlier record for this key outright, including a destroyed one.
        records.put(structureKey, new StructureRecord(structureKey, STATE_CLAIMED, territoryId, faction));
        func_76185_a();
    }

    public void markDenied(String structureKey) {
        // A denial drops both the territory and the faction.
        records.put(structureKey, new StructureRecord(structureKey, STATE_DENIED, "", ""));
        func_76185_a();
    }

    /**
     * Removes the persisted record for a structure so it can be evaluated again
     * from scratch.
     */
    public void clearRecord(String structureKey) {
        // An untracked key leaves everything unchanged.
        if (records.remove(structureKey) != null) func_76185_a();
    }

    /** Marks a structure as permanently destroyed. The faction field is preserved. */
    public void markDestroyed(String structureKey) {
        StructureRecord existing = records.get(structureKey);
        String faction = existing != null ? existing.faction : "";
        // A destroyed record loses its territory id but keeps whatever faction was stored. An
        // untracked key gets an empty faction.
        records.put(structureKey, new StructureRecord(structureKey, STATE_DESTROYED, "", faction));
        func_76185_a();
    }

    // ===== NBT =====

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        records.clear();
        ListNBT list = nbt.func_150295_c("Structures", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundNBT e = list.func_150305_b(i);
            String key = e.func_74779_i("Key");
            // If a key appears more than once in the list, the later entry replaces the earlier
            // one.
            records.put(key, new StructureRecord(
                    key,
                    e.func_74771_c("State"),
                    e.func_74779_i("TerritoryId"),
                    e.func_74779_i("Faction")));
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        ListNBT list = new ListNBT();
        for (StructureRecord r : records.values()) {
            CompoundNBT e = new CompoundNBT();
            e.func_74778_a("Key", r.structureKey);
            e.func_74774_a("State", r.state);
            e.func_74778_a("TerritoryId", r.territoryId);
            e.func_74778_a("Faction", r.faction);
            list.add(e);
        }
        nbt.func_218657_a("Structures", list);
        return nbt;
    }
}
