/*
 * Persists one CompoundNBT per owner UUID in the overworld's saved-data storage under a fixed
 * name, written as a list of Owner/Data compounds. get() returns the instance that storage loads
 * or creates, or null when there is no server or overworld. Writers replace or remove entries, and
 * each actual change flags the data for saving.
 */
package net.Jalverix.zitoenpiece.blades.df;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * World-level backup of infused weapon data.
 * Keyed by owner UUID.
 */
public class InfusedWeaponBackupData extends WorldSavedData {

    private static final String NAME = "zitoenpiece_weapon_backups";
    private static final String TAG_LIST = "Backups";
    private static final String TAG_OWNER = "Owner";
    private static final String TAG_DATA = "Data";

    /**
     * setBackup stores the given compound itself, so later edits to that compound also change the
     * backup.
     */
    private final Map<UUID, CompoundNBT> backups = new HashMap<>();

    public InfusedWeaponBackupData() {
        super(NAME);
    }

    @Nullable
    public static InfusedWeaponBackupData get() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return null;

        ServerWorld overworld = server.func_71218_a(World.field_234918_g_);
        if (overworld == null) return null;

        // Stored in the overworld's data storage
        return overworld.func_217481_x().func_215752_a(
                InfusedWeaponBackupData::new,
                NAME
        );
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        backups.clear();
        // Type 10 is the NBT compound tag, so list elements of other types are not read. The map
        // is cleared first, so loading replaces entries rather than merging them, and entries
        // failing the Owner check are skipped.
        ListNBT list = nbt.func_150295_c(TAG_LIST, 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundNBT entry = list.func_150305_b(i);
            if (!entry.func_186855_b(TAG_OWNER)) continue;

            UUID owner = entry.func_186857_a(TAG_OWNER);
            CompoundNBT data = entry.func_74775_l(TAG_DATA);
            backups.put(owner, data);
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        ListNBT list = new ListNBT();
        for (Map.Entry<UUID, CompoundNBT> entry : backups.entrySet()) {
            CompoundNBT compound = new CompoundNBT();
            compound.func_186854_a(TAG_OWNER, entry.getKey());
            compound.func_218657_a(TAG_DATA, entry.getValue());
            list.add(compound);
        }
        nbt.func_218657_a(TAG_LIST, list);
        return nbt;
    }

    @Nullable
    public CompoundNBT getBackup(UUID owner) {
        // A null owner gives null, the same result as no backup.
        if (owner == null) return null;
        return backups.get(owner);
    }

    public boolean hasBackup(UUID owner) {
        return owner != null && backups.containsKey(owner);
    }

    public void setBackup(UUID owner, CompoundNBT data) {
        // A null owner or null data is ignored without flagging a save.
        if (owner == null || data == null) return;
        backups.put(owner, data);
        func_76185_a();
    }

    public void removeBackup(UUID owner) {
        if (owner == null) return;
        // Flags for saving only when an entry actually existed.
        if (backups.remove(owner) != null) {
            func_76185_a();
        }
    }
}
