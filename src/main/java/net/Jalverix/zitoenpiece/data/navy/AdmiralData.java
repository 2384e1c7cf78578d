/*
 * Keeps a server-wide, saved roster of at most MAX_ADMIRALS player UUIDs, with per-player records
 * of promotion time, codename, strike count, last online time, an inactivity-strike flag, a
 * pending-demotion flag and a last doriki-above-threshold flag. addAdmiral and removeAdmiral
 * create and drop these records together, while the single-field setters change one map at a time
 * and call func_76185_a after each change. func_76184_a rebuilds every map from NBT, and
 * func_189551_b writes each map back as a compound keyed by UUID string, with the roster as a
 * string list.
 */
package net.Jalverix.zitoenpiece.data.navy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Every map is keyed by player UUID, but only admiralList decides who is an admiral; the other
 * maps may hold entries for anyone a setter was called with, and those entries are saved too.
 */
public class AdmiralData extends WorldSavedData {
    public static final int MAX_ADMIRALS = 3;
    private static final String DATA_NAME = "zitoenpiece_admirals";

    /**
     * The capacity argument only presizes the list; the cap on admirals is enforced by
     * canAddAdmiral, not by the list.
     */
    private final List<UUID> admiralList = new ArrayList<>(MAX_ADMIRALS);
    private final Map<UUID, Long> promotionTimes = new HashMap<>();
    private final Map<UUID, String> codenames = new HashMap<>();
    private final Map<UUID, Integer> strikes = new HashMap<>();
    private final Map<UUID, Long> lastOnlineTime = new HashMap<>();
    private final Map<UUID, Boolean> inactivityStrikeGiven = new HashMap<>();
    private final Map<UUID, Boolean> pendingDemotion = new HashMap<>();
    private final Map<UUID, Boolean> lastDorikiAboveThreshold = new HashMap<>();

    public AdmiralData() {
        super(DATA_NAME);
    }

    /**
     * Looks the instance up under DATA_NAME, passing the constructor as the factory, so every
     * caller shares one object for the whole server rather than one per world.
     */
    public static AdmiralData get(ServerWorld world) {
        return world.func_73046_m().func_241755_D_().func_217481_x()
                .func_215752_a(AdmiralData::new, DATA_NAME);
    }

    public boolean isAdmiral(UUID playerId) {
        return admiralList.contains(playerId);
    }

    public boolean canAddAdmiral() {
        return admiralList.size() < MAX_ADMIRALS;
    }

    /**
     * Negative if a loaded roster holds more than MAX_ADMIRALS, since func_76184_a does not cap
     * the list.
     */
    public int getOpenSlots() {
        return MAX_ADMIRALS - admiralList.size();
    }

    public boolean addAdmiral(UUID playerId, String codename) {
        // This flag is set to true before the checks run, so it is written even when the add is
        // refused.
        lastDorikiAboveThreshold.put(playerId, true);
        // Refuses when the roster is full or the player is already listed; with 3 admirals, the
        // call returns false and changes nothing else.
        if (!canAddAdmiral() || isAdmiral(playerId)) {
            return false;
        }
        admiralList.add(playerId);
        // Promotion time and last online time both start at the same moment, so a new admiral is
        // not treated as inactive right away.
        promotionTimes.put(playerId, System.currentTimeMillis());
        codenames.put(playerId, codename);
        strikes.put(playerId, 0);
        lastOnlineTime.put(playerId, System.currentTimeMillis());
        inactivityStrikeGiven.put(playerId, false);
        pendingDemotion.put(playerId, false);
        func_76185_a();
        return true;
    }

    /**
     * Drops the doriki flag for any player, but the other records and func_76185_a are touched
     * only when the player was actually on the roster.
     */
    public void removeAdmiral(UUID playerId) {
        lastDorikiAboveThreshold.remove(playerId);
        if (admiralList.remove(playerId)) {
            promotionTimes.remove(playerId);
            codenames.remove(playerId);
            strikes.remove(playerId);
            lastOnlineTime.remove(playerId);
            inactivityStrikeGiven.remove(playerId);
            pendingDemotion.remove(playerId);
            func_76185_a();
        }
    }

    /**
     * A player with no recorded time reads as online right now, so elapsed time computed from the
     * result is 0 rather than huge.
     */
    public long getLastOnlineTime(UUID playerId) {
        return lastOnlineTime.getOrDefault(playerId, System.currentTimeMillis());
    }

    public void setLastOnlineTime(UUID playerId, long time) {
        lastOnlineTime.put(playerId, time);
        func_76185_a();
    }

    public boolean hasInactivityStrike(UUID playerId) {
        return inactivityStrikeGiven.getOrDefault(playerId, false);
    }

    public void setInactivityStrike(UUID playerId, boolean hasStrike) {
        inactivityStrikeGiven.put(playerId, hasStrike);
        func_76185_a();
    }

    public boolean isPendingDemotion(UUID playerId) {
        return pendingDemotion.getOrDefault(playerId, false);
    }

    public void setPendingDemotion(UUID playerId, boolean pending) {
        pendingDemotion.put(playerId, pending);
        func_76185_a();
    }

    public int getCurrentAdmiralCount() {
        return admiralList.size();
    }

    /**
     * The returned list is a read-only view, so it reflects later adds and removes but callers
     * cannot change the roster through it.
     */
    public List<UUID> getAdmiralList() {
        return Collections.unmodifiableList(admiralList);
    }

    /**
     * 0 means no promotion on record.
     */
    public long getPromotionTime(UUID playerId) {
        return promotionTimes.getOrDefault(playerId, 0L);
    }

    public String getCodename(UUID playerId) {
        return codenames.getOrDefault(playerId, "");
    }

    public void setCodename(UUID playerId, String codename) {
        codenames.put(playerId, codename);
        func_76185_a();
    }

    /**
     * Scans every stored codename with an exact, case-sensitive match, including codenames of
     * players who are no longer admirals if setCodename was used for them.
     */
    public boolean isCodenameTaken(String codename) {
        return codenames.containsValue(codename);
    }

    public int getStrikes(UUID playerId) {
        return strikes.getOrDefault(playerId, 0);
    }

    public void addStrike(UUID playerId) {
        int current = getStrikes(playerId);
        strikes.put(playerId, current + 1);
        func_76185_a();
    }

    /**
     * Clamped at zero: 2 becomes 1, but 0 stays 0.
     */
    public void removeStrike(UUID playerId) {
        int current = getStrikes(playerId);
        strikes.put(playerId, Math.max(0, current - 1));
        func_76185_a();
    }

    public void resetStrikes(UUID playerId) {
        strikes.put(playerId, 0);
        func_76185_a();
    }

    /**
     * Defaults to true for unknown players, matching the value addAdmiral stores.
     */
    public boolean getLastDorikiAboveThreshold(UUID playerId) {
        return lastDorikiAboveThreshold.getOrDefault(playerId, true);
    }

    public void setLastDorikiAboveThreshold(UUID playerId, boolean above) {
        lastDorikiAboveThreshold.put(playerId, above);
        func_76185_a();
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // All maps are cleared first so that loading replaces the current state instead of merging
        // into it.
        lastDorikiAboveThreshold.clear();
        admiralList.clear();
        promotionTimes.clear();
        codenames.clear();
        strikes.clear();
        lastOnlineTime.clear();
        inactivityStrikeGiven.clear();
        pendingDemotion.clear();

        // 8 is the NBT tag type for strings
        ListNBT list = nbt.func_150295_c("AdmiralList", 8);
        // Entries that are not valid UUID strings are skipped silently; the roster is read in
        // saved order and no size cap is applied.
        for (int i = 0; i < list.size(); i++) {
            try {
                admiralList.add(UUID.fromString(list.func_150307_f(i)));
            } catch (IllegalArgumentException ignored) {
            }
        }

        // Each map section repeats the same pattern: parse the key as a UUID, read the typed value
        // and skip keys that fail to parse.
        CompoundNBT doriki = nbt.func_74775_l("LastDorikiAbove");
        for (String key : doriki.func_150296_c()) {
            try {
                lastDorikiAboveThreshold.put(UUID.fromString(key), doriki.func_74767_n(key));
            } catch (IllegalArgumentException ignored) {
            }
        }

        CompoundNBT times = nbt.func_74775_l("PromotionTimes");
        for (String key : times.func_150296_c()) {
            try {
                promotionTimes.put(UUID.fromString(key), times.func_74763_f(key));
            } catch (IllegalArgumentException ignored) {
            }
        }

        CompoundNBT names = nbt.func_74775_l("Codenames");
        for (String key : names.func_150296_c()) {
            try {
                codenames.put(UUID.fromString(key), names.func_74779_i(key));
            } catch (IllegalArgumentException ignored) {
            }
        }

        CompoundNBT strikesNbt = nbt.func_74775_l("Strikes");
        for (String key : strikesNbt.func_150296_c()) {
            try {
                strikes.put(UUID.fromString(key), strikesNbt.func_74762_e(key));
            } catch (IllegalArgumentException ignored) {
            }
        }

        CompoundNBT onlineTime = nbt.func_74775_l("LastOnlineTime");
        for (String key : onlineTime.func_150296_c()) {
            try {
                lastOnlineTime.put(UUID.fromString(key), onlineTime.func_74763_f(key));
            } catch (IllegalArgumentException ignored) {
            }
        }

        CompoundNBT inactivity = nbt.func_74775_l("InactivityStrikeGiven");
        for (String key : inactivity.func_150296_c()) {
            try {
                inactivityStrikeGiven.put(UUID.fromString(key), inactivity.func_74767_n(key));
            } catch (IllegalArgumentException ignored) {
            }
        }

        CompoundNBT pending = nbt.func_74775_l("PendingDemotion");
        for (String key : pending.func_150296_c()) {
            try {
                pendingDemotion.put(UUID.fromString(key), pending.func_74767_n(key));
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT compound) {
        ListNBT list = new ListNBT();
        // The roster is written as a list so its order survives a save and reload.
        for (UUID id : this.admiralList) {
            list.add(StringNBT.func_229705_a_(id.toString()));
        }
        compound.func_218657_a("AdmiralList", list);

        // Each map is written as its own compound whose keys are UUID strings, and those are the
        // same keys func_76184_a parses back.
        CompoundNBT times = new CompoundNBT();
        for (Map.Entry<UUID, Long> entry : this.promotionTimes.entrySet()) {
            times.func_74772_a(entry.getKey().toString(), entry.getValue());
        }
        compound.func_218657_a("PromotionTimes", times);

        CompoundNBT doriki = new CompoundNBT();
        for (Map.Entry<UUID, Boolean> entry : this.lastDorikiAboveThreshold.entrySet()) {
            doriki.func_74757_a(entry.getKey().toString(), entry.getValue());
        }
        compound.func_218657_a("LastDorikiAbove", doriki);

        CompoundNBT names = new CompoundNBT();
        for (Map.Entry<UUID, String> entry : this.codenames.entrySet()) {
            names.func_74778_a(entry.getKey().toString(), entry.getValue());
        }
        compound.func_218657_a("Codenames", names);

        CompoundNBT strikesNbt = new CompoundNBT();
        for (Map.Entry<UUID, Integer> entry : this.strikes.entrySet()) {
            strikesNbt.func_74768_a(entry.getKey().toString(), entry.getValue());
        }
        compound.func_218657_a("Strikes", strikesNbt);

        CompoundNBT onlineTime = new CompoundNBT();
        for (Map.Entry<UUID, Long> entry : this.lastOnlineTime.entrySet()) {
            onlineTime.func_74772_a(entry.getKey().toString(), entry.getValue());
        }
        compound.func_218657_a("LastOnlineTime", onlineTime);

        CompoundNBT inactivity = new CompoundNBT();
        for (Map.Entry<UUID, Boolean> entry : this.inactivityStrikeGiven.entrySet()) {
            inactivity.func_74757_a(entry.getKey().toString(), entry.getValue());
        }
        compound.func_218657_a("InactivityStrikeGiven", inactivity);

        // Every section written here has a matching read in func_76184_a under the same key name,
        // so adding a field means changing both methods.
        CompoundNBT pending = new CompoundNBT();
        for (Map.Entry<UUID, Boolean> entry : this.pendingDemotion.entrySet()) {
            pending.func_74757_a(entry.getKey().toString(), entry.getValue());
        }
        compound.func_218657_a("PendingDemotion", pending);
        return compound;
    }
}
