/*
 * Persists, per player UUID, the set of territory ID strings that player has discovered, as one
 * saved-data object fetched through get. discover and forget change the sets and mark the data
 * dirty only when something actually changed. func_76184_a rebuilds the map from NBT, and
 * func_189551_b writes it back as a list of per-player compounds.
 */
package net.Jalverix.zitoenpiece.data.world;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.DimensionSavedDataManager;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Remembers which territories each player has discovered.
 *
 * Kept on Overworld only.
 */
public class TerritoryDiscoveryData extends WorldSavedData
{
    /**
     * Key under which the storage manager saves and finds this data; changing it means existing
     * discoveries are no longer found.
     */
    private static final String DATA_NAME = "zitoenpiece_territory_discovery";

    /** player UUID to the territory IDs they know. */
    private final Map<UUID, Set<String>> discovered = new HashMap<>();

    public TerritoryDiscoveryData() { super(DATA_NAME); }

    public static TerritoryDiscoveryData get(ServerWorld world)
    {
        // Storage comes from the server's overworld rather than the passed world, so calls from
        // any dimension share one instance.
        DimensionSavedDataManager storage = world.func_73046_m().func_241755_D_().func_217481_x();
        // The constructor reference supplies an empty instance when nothing is saved yet.
        return storage.func_215752_a(TerritoryDiscoveryData::new, DATA_NAME);
    }

    // =============================================
    // Queries
    // =============================================

    /** Whether this player already knows about the given territory. */
    public boolean hasDiscovered(UUID playerUUID, String territoryId)
    {
        Set<String> set = this.discovered.get(playerUUID);
        // A player with no set counts as having discovered nothing.
        return set != null && set.contains(territoryId);
    }

    // =============================================
    // Mutations
    // =============================================

    /** Record a territory as known. Returns true if this was new. */
    public boolean discover(UUID playerUUID, String territoryId)
    {
        // Null or empty IDs are rejected before any set is created, so they never add an empty
        // entry for a player.
        if (territoryId == null || territoryId.isEmpty()) return false;
        Set<String> set = this.discovered.computeIfAbsent(playerUUID, k -> new HashSet<>());
        boolean added = set.add(territoryId);
        // Marking dirty only on a real addition means rediscovering a known territory returns
        // false and triggers no save.
        if (added) this.func_76185_a();
        return added;
    }

    /** The IDs a player knows about, unmodifiable. */
    public Set<String> getDiscovered(UUID playerUUID)
    {
        Set<String> set = this.discovered.get(playerUUID);
        // The unmodifiable wrapper is a live view, so it reflects later discover and forget calls
        // for that player.
        return set == null ? Collections.emptySet() : Collections.unmodifiableSet(set);
    }

    /** Drop a territory from every player's knowledge. */
    public void forget(String territoryId)
    {
        boolean changed = false;
        for (Set<String> set : this.discovered.values())
        {
            // Players left with an empty set keep their map entry and are still written on save.
            if (set.remove(territoryId)) changed = true;
        }
        if (changed) this.func_76185_a();
    }

    // =============================================
    // NBT
    // =============================================

    @Override
    public void func_76184_a(CompoundNBT nbt)
    {
        // Clearing first makes a load replace the current state instead of merging into it.
        this.discovered.clear();
        ListNBT list = nbt.func_150295_c("Players", 10);
        for (int i = 0; i < list.size(); i++)
        {
            CompoundNBT playerNBT = list.func_150305_b(i);
            // Entries without a stored Player UUID are skipped rather than failing the whole load.
            if (!playerNBT.func_186855_b("Player")) continue;
            UUID uuid = playerNBT.func_186857_a("Player");
            Set<String> ids = new HashSet<>();
            ListNBT idList = playerNBT.func_150295_c("Territories", 8);
            for (int j = 0; j < idList.size(); j++)
            {
                ids.add(idList.func_150307_f(j));
            }
            this.discovered.put(uuid, ids);
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt)
    {
        ListNBT list = new ListNBT();
        // Each player becomes one compound holding their UUID and a string list of IDs, gathered
        // under Players.
        for (Map.Entry<UUID, Set<String>> entry : this.discovered.entrySet())
        {
            CompoundNBT playerNBT = new CompoundNBT();
            playerNBT.func_186854_a("Player", entry.getKey());
            ListNBT idList = new ListNBT();
            for (String id : entry.getValue())
            {
                idList.add(StringNBT.func_229705_a_(id));
            }
            playerNBT.func_218657_a("Territories", idList);
            list.add(playerNBT);
        }
        nbt.func_218657_a("Players", list);
        return nbt;
    }
}
