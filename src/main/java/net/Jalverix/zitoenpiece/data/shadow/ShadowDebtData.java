/*
 * Holds the pending player ids in a HashSet and writes them as a pending list of compounds, each
 * with a player UUID. get returns the shared instance stored under DATA_NAME and creates an empty
 * one through the no-arg constructor if none exists. addPending and clearPending flag the data for
 * saving only when the set really changed.
 */
package net.Jalverix.zitoenpiece.data.shadow;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Persists, in the overworld's saved data, the set of players with a
 * pending shadow debt.
 */
public class ShadowDebtData extends WorldSavedData {

    private static final String DATA_NAME = "zitoenpiece_shadow_debt";

    private final Set<UUID> pending = new HashSet<>();

    public ShadowDebtData() {
        super(DATA_NAME);
    }

    public static ShadowDebtData get(ServerWorld world) {
        return world.func_73046_m().func_241755_D_().func_217481_x().func_215752_a(ShadowDebtData::new, DATA_NAME);
    }

    public void addPending(UUID playerId) {
        if (pending.add(playerId)) {
            func_76185_a();
        }
    }

    public boolean isPending(UUID playerId) {
        return pending.contains(playerId);
    }

    /**
     * Returns true only if the id was pending, so callers can tell a cleared debt apart from no
     * debt at all.
     */
    public boolean clearPending(UUID playerId) {
        if (pending.remove(playerId)) {
            func_76185_a();
            return true;
        }
        return false;
    }

    public int getPendingCount() {
        return pending.size();
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // Loading replaces the set, and entries lacking a player UUID are skipped.
        pending.clear();
        ListNBT list = nbt.func_150295_c("pending", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundNBT entry = list.func_150305_b(i);
            if (entry.func_186855_b("player")) {
                pending.add(entry.func_186857_a("player"));
            }
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        ListNBT list = new ListNBT();
        // The ids come out in HashSet order, so the saved order is not stable from one save to the
        // next.
        for (UUID id : pending) {
            CompoundNBT entry = new CompoundNBT();
            entry.func_186854_a("player", id);
            list.add(entry);
        }
        nbt.func_218657_a("pending", list);
        return nbt;
    }
}
