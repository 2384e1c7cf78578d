/*
 * Keeps a per-player map of restore tags in a saved-data file attached to the overworld, so the
 * tags survive a restart. Callers get the shared instance through get, store a participant's tag
 * with put, and take it back once with remove; contains checks without consuming. Each change
 * flags the data for saving, and the read and write overrides turn the map into an "Entries" list
 * of UUID/Data compounds and back.
 */
package net.Jalverix.zitoenpiece.worldevent.colosseum;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Crash-recovery persistence for colosseum participant restoration.
 * Stores per-participant restore NBT in a WorldSavedData file.
 */
public class ColosseumRestoreData extends WorldSavedData {

    /**
     * Serves as both the file name and the lookup key in get, so renaming it leaves restore tags
     * already on disk unread.
     */
    private static final String DATA_NAME = "zitoenpiece_colosseum_restores";

    private final Map<UUID, CompoundNBT> entries = new HashMap<>();

    public ColosseumRestoreData() {
        super(DATA_NAME);
    }

    /**
     * Always goes through the overworld's storage, so every dimension shares one instance; the
     * constructor is used only when none exists yet.
     */
    public static ColosseumRestoreData get(MinecraftServer server) {
        return server.func_241755_D_()
                .func_217481_x()
                .func_215752_a(ColosseumRestoreData::new, DATA_NAME);
    }

    /**
     * Store restore data for a participant.
     */
    public void put(UUID uuid, CompoundNBT tag) {
        entries.put(uuid, tag);
        func_76185_a();
    }

    /**
     * Retrieve and remove restore data for a participant (one-time restore).
     */
    @Nullable
    public CompoundNBT remove(UUID uuid) {
        CompoundNBT tag = entries.remove(uuid);
        // Only an actual removal flags the data, so asking for an absent UUID causes no save.
        if (tag != null) func_76185_a();
        return tag;
    }

    public boolean contains(UUID uuid) {
        return entries.containsKey(uuid);
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // Clearing first drops entries from any earlier load; list entries without a UUID are
        // skipped silently.
        entries.clear();
        ListNBT list = nbt.func_150295_c("Entries", 10); // 10 = CompoundNBT tag type
        for (int i = 0; i < list.size(); i++) {
            CompoundNBT entry = list.func_150305_b(i);
            if (entry.func_186855_b("UUID")) {
                entries.put(entry.func_186857_a("UUID"), entry.func_74775_l("Data"));
            }
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        ListNBT list = new ListNBT();
        for (Map.Entry<UUID, CompoundNBT> entry : entries.entrySet()) {
            CompoundNBT tag = new CompoundNBT();
            tag.func_186854_a("UUID", entry.getKey());
            tag.func_218657_a("Data", entry.getValue());
            list.add(tag);
        }
        nbt.func_218657_a("Entries", list);
        return nbt;
    }
}
