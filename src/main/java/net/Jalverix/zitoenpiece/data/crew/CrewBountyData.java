/*
 * Keeps a world-level snapshot of each player's bounty, keyed by UUID, and sums those snapshots
 * into a crew total. updateBounty writes values and calls func_76185_a only on a change, while the
 * two overridden NBT methods move the map to and from a "Bounties" compound keyed by UUID strings.
 */
package net.Jalverix.zitoenpiece.data.crew;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

public class CrewBountyData extends WorldSavedData {

    private static final String DATA_NAME = "zitoenpiece_crew_bounties";
    private final Map<UUID, Long> bountySnapshots = new HashMap<>();

    public CrewBountyData() { super(DATA_NAME); }

    public static CrewBountyData get(ServerWorld world) {
        return world.func_73046_m().func_241755_D_().func_217481_x()
                .func_215752_a(CrewBountyData::new, DATA_NAME);
    }

    public void updateBounty(UUID playerUUID, long bounty) {
        Long old = bountySnapshots.get(playerUUID);
        // Since bounty is a primitive, old is unboxed and compared by value, so an unchanged
        // bounty skips both the put and func_76185_a.
        if (old == null || old != bounty) {
            bountySnapshots.put(playerUUID, bounty);
            func_76185_a();
        }
    }

    public long getBounty(UUID playerUUID) {
        return bountySnapshots.getOrDefault(playerUUID, 0L);
    }

    /**
     * Players with no snapshot count as 0, so an empty list gives 0; e.g. snapshots 500 and 1200
     * plus one unknown member give 1700.
     */
    public long computeCrewBounty(Iterable<UUID> memberUUIDs) {
        long total = 0L;
        for (UUID uuid : memberUUIDs) {
            total += getBounty(uuid);
        }
        return total;
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        bountySnapshots.clear();
        CompoundNBT entries = nbt.func_74775_l("Bounties");
        for (String key : entries.func_150296_c()) {
            // Keys that are not valid UUID strings are skipped instead of aborting the whole read.
            try {
                UUID uuid = UUID.fromString(key);
                bountySnapshots.put(uuid, entries.func_74763_f(key));
            } catch (IllegalArgumentException ignored) {}
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        CompoundNBT entries = new CompoundNBT();
        for (Map.Entry<UUID, Long> entry : bountySnapshots.entrySet()) {
            entries.func_74772_a(entry.getKey().toString(), entry.getValue());
        }
        nbt.func_218657_a("Bounties", entries);
        return nbt;
    }
}
