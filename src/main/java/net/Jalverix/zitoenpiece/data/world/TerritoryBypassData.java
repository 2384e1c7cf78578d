/*
 * Holds a set of player UUIDs in saved data, where membership means bypass is on. toggle flips a
 * player in or out, and the static isBypassing lets callers check a player without a world at
 * hand. Reads and writes replace the whole set from and to an NBT list of UUIDs.
 */
package net.Jalverix.zitoenpiece.data.world;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.NBTUtil;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Tracks players toggled into "territory bypass" mode, stored with the
 * overworld's saved data.
 */
public class TerritoryBypassData extends WorldSavedData
{
    private static final String DATA_NAME = "zitoenpiece_territory_bypass";

    private final Set<UUID> bypassing = new HashSet<>();

    public TerritoryBypassData()
    {
        super(DATA_NAME);
    }

    public static TerritoryBypassData get(ServerWorld world)
    {
        return world.func_73046_m().func_241755_D_().func_217481_x()
                .func_215752_a(TerritoryBypassData::new, DATA_NAME);
    }

    /**
     * Returns false for a null player or one with no server; otherwise it reaches the shared
     * instance through the player's server, so the answer does not depend on the player's
     * dimension.
     */
    public static boolean isBypassing(ServerPlayerEntity player)
    {
        if (player == null) return false;
        net.minecraft.world.World w = player.func_184102_h() != null
                ? player.func_184102_h().func_241755_D_() : null;
        if (!(w instanceof ServerWorld)) return false;
        return get((ServerWorld) w).isBypassing(player.func_110124_au());
    }

    public boolean isBypassing(UUID playerUUID)
    {
        return this.bypassing.contains(playerUUID);
    }

    /** Toggle bypass for a player; returns the new state. */
    public boolean toggle(UUID playerUUID)
    {
        boolean nowOn;
        // An absent UUID is added and true is returned, while a present one is removed and false
        // is returned, so two calls restore the original state.
        if (this.bypassing.contains(playerUUID))
        {
            this.bypassing.remove(playerUUID);
            nowOn = false;
        }
        else
        {
            this.bypassing.add(playerUUID);
            nowOn = true;
        }
        this.func_76185_a();
        return nowOn;
    }

    public Set<UUID> getBypassing()
    {
        // Returns a copy, so callers' changes never reach the stored set.
        return new HashSet<>(this.bypassing);
    }

    @Override
    public void func_76184_a(CompoundNBT nbt)
    {
        // Clearing first makes the read replace the set rather than add to it.
        this.bypassing.clear();
        ListNBT list = nbt.func_150295_c("Bypassing", 11);
        for (int i = 0; i < list.size(); i++)
            this.bypassing.add(NBTUtil.func_186860_b(list.get(i)));
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt)
    {
        ListNBT list = new ListNBT();
        // HashSet iteration order is unspecified, so the saved list order can vary; the read side
        // does not depend on it.
        for (UUID uuid : this.bypassing)
            list.add(NBTUtil.func_240626_a_(uuid));
        nbt.func_218657_a("Bypassing", list);
        return nbt;
    }
}
