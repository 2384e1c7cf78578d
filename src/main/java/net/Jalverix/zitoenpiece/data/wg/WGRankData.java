package net.Jalverix.zitoenpiece.data.wg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Server-wide source of truth for WG ranks. Holders are stored per rank as
 * ordered {@link UUID} lists so multi-holder ranks are natively supported.
 * Players and named NPCs occupy the same keyed table. Display names are
 * cached per UUID for GUI / log output without re-resolving the entity.
 *
 * Only occupied ranks appear in the NBT.
 */
public class WGRankData extends WorldSavedData {

    /**
     * Passed to both the constructor and the lookup in get; the two must stay identical.
     */
    private static final String DATA_NAME = "zitoenpiece_wg_ranks";

    /** rank → ordered list of holder UUIDs. Insertion order: oldest appointment first. */
    private final Map<WGRank, List<UUID>> holders = new EnumMap<>(WGRank.class);

    /**
     * Succession reservations: rank → (UUID → expiry tick).
     *
     * Cleared by {@link #pruneReservations} or {@link #releaseReservation}.
     */
    private final Map<WGRank, Map<UUID, Long>> reservations = new EnumMap<>(WGRank.class);

    /** UUID → display name, refreshed on every assign and used by GUI / logs. */
    private final Map<UUID, String> names = new HashMap<>();

    public WGRankData() { super(DATA_NAME); }

    public static WGRankData get(ServerWorld world) {
        return world.func_73046_m().func_241755_D_().func_217481_x()
            .func_215752_a(WGRankData::new, DATA_NAME);
    }

    private List<UUID> listFor(WGRank rank) {
        // Creates and keeps an empty list even on reads such as holds or getFilledSlots; save
        // skips those empty lists. A null rank throws, because EnumMap refuses null keys.
        return holders.computeIfAbsent(rank, r -> new ArrayList<>());
    }

    /** Holders of {@code rank}, oldest-first. Unmodifiable. */
    public List<UUID> getHolders(WGRank rank) {
        if (rank == null) return Collections.emptyList();
        // Read-only view, so it reflects later assigns and removals.
        return Collections.unmodifiableList(listFor(rank));
    }

    /** Single-slot convenience: returns the first holder, or {@code null}. */
    @Nullable
    public UUID getSoleHolder(WGRank rank) {
        List<UUID> list = listFor(rank);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Reserve {@code rank} for {@code uuid} until {@code expiryTick}. Returns
     *  true iff the reservation was successfully placed (i.e. there was room,
     *  and rank is slot-based so reservation is meaningful). Overwrites any
     *  previous reservation by the same uuid for the same rank. */
    public boolean reserve(UUID uuid, WGRank rank, long expiryTick) {
        if (uuid == null || rank == null || !rank.isSlotBased()) return false;
        // Only current holders count toward the cap, so several reservations can sit on the last
        // free slot. Reservations are not written to NBT.
        if (!hasOpenSlot(rank)) return false;
        reservations.computeIfAbsent(rank, r -> new HashMap<>()).put(uuid, expiryTick);
        func_76185_a();
        return true;
    }

    /** Drop a reservation for {@code uuid} on {@code rank}, if any. */
    public void releaseReservation(UUID uuid, WGRank rank) {
        // A null rank finds no map and does nothing.
        Map<UUID, Long> m = reservations.get(rank);
        if (m != null && m.remove(uuid) != null) func_76185_a();
    }

    /** Drop every reservation whose expiry tick has passed. Idempotent. */
    public void pruneReservations(long currentTick) {
        boolean changed = false;
        for (Map<UUID, Long> m : reservations.values()) {
            // An expiry equal to currentTick counts as passed: expiry 100 is dropped at tick 100.
            // Per-rank maps left empty stay in place.
            changed |= m.values().removeIf(t -> t <= currentTick);
        }
        if (changed) func_76185_a();
    }

    /** Number of currently-occupied slots on {@code rank}. Counts entries in
     *  {@code holders} only. */
    public int getFilledSlots(WGRank rank) {
        return listFor(rank).size();
    }

    /** Number of currently-open slots on {@code rank}; unlimited for ranks
     *  that are not slot-based. */
    public int getOpenSlots(WGRank rank) {
        if (rank == null || !rank.isSlotBased()) return Integer.MAX_VALUE;
        int used = getFilledSlots(rank);
        // Clamped at 0 because loaded lists are not checked against slotCount. Example: CP0 with 3
        // holders gives 7 - 3 = 4.
        return Math.max(0, rank.getSlotCount() - used);
    }

    public boolean hasOpenSlot(WGRank rank) {
        return getOpenSlots(rank) > 0;
    }

    public boolean holds(UUID uuid, WGRank rank) {
        if (uuid == null || rank == null) return false;
        return listFor(rank).contains(uuid);
    }

    /** Single-holder convenience: the rank {@code uuid} holds, or {@code null}
     *  if they hold none. */
    @Nullable
    public WGRank getRankOf(UUID uuid) {
        if (uuid == null) return null;
        // EnumMap iterates in declaration order. If a loaded save lists a uuid under two ranks,
        // the earlier-declared rank is returned.
        for (Map.Entry<WGRank, List<UUID>> e : holders.entrySet()) {
            if (e.getValue().contains(uuid)) return e.getKey();
        }
        return null;
    }

    /** Cached display name for {@code uuid}, or empty if unknown. */
    public String getName(UUID uuid) { return names.getOrDefault(uuid, ""); }

    /** Seed a display name without assigning a slot. */
    public void setName(UUID uuid, String name) {
        // Null or empty names are ignored, so a blank never overwrites a cached name.
        if (uuid == null || name == null || name.isEmpty()) return;
        names.put(uuid, name);
        func_76185_a();
    }

    /**
     * Assign {@code uuid} to {@code rank}. Only slot-based ranks are stored;
     * refuses if the rank is full or the uuid is already a holder. Any other
     * rank the uuid held is dropped first. Does NOT touch devotion storage
     * or world effects.
     *
     * @param displayName cached for GUI listing; pass "" if unknown.
     * @return true on success.
     */
    public boolean assign(UUID uuid, WGRank rank, String displayName) {
        if (uuid == null || rank == null) return false;
        if (!rank.isSlotBased()) return false;               // linear ranks are not stored here
        if (holds(uuid, rank)) return false;                 // already a holder
        // Every refusal happens before clear, so a failed assign leaves any previous rank
        // untouched. Clear cannot change the target's count, since the uuid is not already a
        // holder there.
        if (!hasOpenSlot(rank)) return false;

        // A uuid holds at most one rank.
        clear(uuid);
        listFor(rank).add(uuid);
        // A null or empty name keeps the name cached before.
        if (displayName != null && !displayName.isEmpty()) names.put(uuid, displayName);

        func_76185_a();
        return true;
    }

    /** Remove {@code uuid} from {@code rank}'s holder list. No-op if absent. */
    public boolean remove(UUID uuid, WGRank rank) {
        if (uuid == null || rank == null) return false;
        // Affects only this rank; clear drops the uuid from every rank.
        boolean removed = listFor(rank).remove(uuid);
        if (removed) func_76185_a();
        return removed;
    }

    /** Drop {@code uuid} from every rank's holder list. */
    public void clear(UUID uuid) {
        if (uuid == null) return;
        boolean changed = false;
        for (List<UUID> list : holders.values()) {
            if (list.remove(uuid)) changed = true;
        }
        if (changed) func_76185_a();
    }

    /**
     * Forget everything about a uuid: drop its names cache entry and remove
     * it from every rank. Distinct from {@link #clear} which is the
     * less-aggressive "off the rank list but keep the name" primitive.
     */
    public void forget(UUID uuid) {
        clear(uuid);
        if (names.remove(uuid) != null) func_76185_a();
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // Holders and names are rebuilt from NBT; reservations are left as they were.
        holders.clear();
        names.clear();
        CompoundNBT ranksTag = nbt.func_74775_l("Ranks");
        for (String key : ranksTag.func_150296_c()) {
            WGRank rank;
            try {
                rank = WGRank.valueOf(key);
            } catch (IllegalArgumentException ex) {
                // Stale rank key from an older NBT — skip rather than crash the load.
                continue;
            }
            // The list is created before parsing, so a rank whose entries are all malformed loads
            // as empty. Slot counts and the one-rank-per-uuid rule are not re-checked on load.
            List<UUID> list = listFor(rank);
            // 8 = STRING tag type
            ListNBT uuidList = ranksTag.func_150295_c(key, 8);
            for (int i = 0; i < uuidList.size(); i++) {
                try {
                    list.add(UUID.fromString(uuidList.func_150307_f(i)));
                } catch (IllegalArgumentException ignored) {
                    // Malformed UUID — drop it.
                }
            }
        }
        CompoundNBT namesTag = nbt.func_74775_l("Names");
        for (String key : namesTag.func_150296_c()) {
            try {
                names.put(UUID.fromString(key), namesTag.func_74779_i(key));
            } catch (IllegalArgumentException ignored) {
                // Malformed UUID — drop it.
            }
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        CompoundNBT ranksTag = new CompoundNBT();
        for (Map.Entry<WGRank, List<UUID>> e : holders.entrySet()) {
            // Skips the empty lists that reads create, so only occupied ranks are written.
            if (e.getValue().isEmpty()) continue;
            ListNBT uuidList = new ListNBT();
            for (UUID u : e.getValue()) {
                uuidList.add(StringNBT.func_229705_a_(u.toString()));
            }
            ranksTag.func_218657_a(e.getKey().name(), uuidList);
        }
        nbt.func_218657_a("Ranks", ranksTag);
        CompoundNBT namesTag = new CompoundNBT();
        // Every cached name is written, including names of uuids that no longer hold a rank.
        for (Map.Entry<UUID, String> e : names.entrySet()) {
            namesTag.func_74778_a(e.getKey().toString(), e.getValue());
        }
        nbt.func_218657_a("Names", namesTag);
        return nbt;
    }
}
