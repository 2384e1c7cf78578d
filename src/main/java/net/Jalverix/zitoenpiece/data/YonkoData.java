/*
 * Stores, per server, the list of up to four players holding the Yonko rank, plus per-player
 * tracking state keyed by UUID. That state covers promotion time, strikes, sub-strikes, graces,
 * last crew size, territory count, bounty and doriki threshold flags, and last online time.
 * Mutators mark the data dirty with func_76185_a so func_189551_b writes it, and func_76184_a
 * reads it back. Three sub-strikes make one strike, and graces absorb strikes before they count. A
 * defense duel win removes two strikes and refills graces once strikes reach zero.
 */
package net.Jalverix.zitoenpiece.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

public class YonkoData extends WorldSavedData {
    /**
     * Caps yonkoList through canAddYonko.
     */
    public static final int MAX_YONKO = 4;
    /**
     * Used only as the fallback when the configured strike limit cannot be read.
     */
    public static final int MAX_STRIKES = 5;
    public static final int MAX_GRACES = 2;
    public static final int SUB_STRIKES_PER_STRIKE = 3;
    private static final String DATA_NAME = "zitoenpiece_yonko";

    /**
     * Any exception while reading the config value falls back to MAX_STRIKES.
     */
    public static int getMaxStrikes() {
        try {
            return JalverixPieceConfig.COMMON.yonkoMaxStrikes.get();
        } catch (Exception e) {
            return MAX_STRIKES;
        }
    }

    /**
     * The initial capacity is only a sizing hint; canAddYonko enforces the actual limit.
     */
    private final List<UUID> yonkoList = new ArrayList<>(MAX_YONKO);
    private final Map<UUID, Long> promotionTimes = new HashMap<>();
    private final Map<UUID, Integer> strikes = new HashMap<>();
    private final Map<UUID, Integer> lastKnownCrewSize = new HashMap<>();
    private final Map<UUID, Integer> lastKnownTerritoryCount = new HashMap<>();
    private final Map<UUID, Boolean> lastBountyAboveThreshold = new HashMap<>();
    private final Map<UUID, Boolean> lastDorikiAboveThreshold = new HashMap<>();
    private final Map<UUID, Integer> graces = new HashMap<>();
    private final Map<UUID, Integer> subStrikes = new HashMap<>();
    private final Map<UUID, Long> lastOnlineTime = new HashMap<>();

    public YonkoData() {
        super(DATA_NAME);
    }

    /**
     * The given world is used only to reach the server, so every dimension gets the same instance.
     * It is created with the no-arg constructor on first use.
     */
    public static YonkoData get(ServerWorld world) {
        return world.func_73046_m().func_241755_D_().func_217481_x()
                .func_215752_a(YonkoData::new, DATA_NAME);
    }

    public boolean isYonko(UUID uuid) {
        return yonkoList.contains(uuid);
    }

    public boolean getLastDorikiAboveThreshold(UUID uuid) {
        // Defaults to true for players with no entry, so an untracked player counts as above the
        // threshold.
        return lastDorikiAboveThreshold.getOrDefault(uuid, true);
    }

    public boolean canAddYonko() {
        return yonkoList.size() < MAX_YONKO;
    }

    /**
     * Returns false when four players already hold the rank or this player already does. It sets
     * promotion time and zero strikes, but the other tracked values need initializeTracking.
     */
    public boolean addYonko(UUID uuid) {
        if (canAddYonko() && !isYonko(uuid)) {
            yonkoList.add(uuid);
            promotionTimes.put(uuid, System.currentTimeMillis());
            strikes.put(uuid, 0);
            func_76185_a();
            return true;
        }
        return false;
    }

    /**
     * Does nothing for non-members. A member loses the promotion time and every tracked value via
     * clearTracking.
     */
    public void removeYonko(UUID uuid) {
        if (yonkoList.remove(uuid)) {
            promotionTimes.remove(uuid);
            clearTracking(uuid);
            func_76185_a();
        }
    }

    public int getStrikes(UUID uuid) {
        return strikes.getOrDefault(uuid, 0);
    }

    /**
     * Adds straight to strikes without grace absorption or any upper limit;
     * addStrikesWithGraceAbsorb is the absorbing path.
     */
    public void addStrikes(UUID uuid, int amount) {
        int current = getStrikes(uuid);
        strikes.put(uuid, current + amount);
        func_76185_a();
    }

    public void removeStrikes(UUID uuid, int amount) {
        int current = getStrikes(uuid);
        // Floored at zero: 1 strike minus 3 leaves 0.
        strikes.put(uuid, Math.max(0, current - amount));
        func_76185_a();
    }

    public void setLastDorikiAboveThreshold(UUID uuid, boolean above) {
        lastDorikiAboveThreshold.put(uuid, above);
        func_76185_a();
    }

    public void resetStrikes(UUID uuid) {
        // Drops the entry instead of storing 0; getStrikes still reports 0.
        strikes.remove(uuid);
        func_76185_a();
    }

    public long getLastOnlineTime(UUID uuid) {
        // An untracked player reports the current time, so they look as if they were just online.
        return lastOnlineTime.getOrDefault(uuid, System.currentTimeMillis());
    }

    public void updateLastOnlineTime(UUID uuid) {
        lastOnlineTime.put(uuid, System.currentTimeMillis());
        func_76185_a();
    }

    public int getLastKnownCrewSize(UUID uuid) {
        return lastKnownCrewSize.getOrDefault(uuid, 0);
    }

    public int getGraces(UUID uuid) {
        return graces.getOrDefault(uuid, 0);
    }

    public void setLastKnownCrewSize(UUID uuid, int size) {
        lastKnownCrewSize.put(uuid, size);
        func_76185_a();
    }

    public void setGraces(UUID uuid, int amount) {
        // Clamped to 0..MAX_GRACES: 5 becomes 2 and -1 becomes 0.
        graces.put(uuid, Math.max(0, Math.min(amount, MAX_GRACES)));
        func_76185_a();
    }

    public int getLastKnownTerritoryCount(UUID uuid) {
        return lastKnownTerritoryCount.getOrDefault(uuid, 0);
    }

    public void setLastKnownTerritoryCount(UUID uuid, int count) {
        lastKnownTerritoryCount.put(uuid, count);
        func_76185_a();
    }

    public boolean getLastBountyAboveThreshold(UUID uuid) {
        return lastBountyAboveThreshold.getOrDefault(uuid, true);
    }

    public void awardGracesIfEligible(UUID uuid) {
        // Tops graces up to the maximum only for a player with no strikes.
        if (getStrikes(uuid) == 0 && getGraces(uuid) < MAX_GRACES) {
            setGraces(uuid, MAX_GRACES);
        }
    }

    public void setLastBountyAboveThreshold(UUID uuid, boolean above) {
        lastBountyAboveThreshold.put(uuid, above);
        func_76185_a();
    }

    /**
     * Resets every per-player value to its starting state, but leaves yonkoList and promotionTimes
     * untouched.
     */
    public void initializeTracking(UUID uuid, int crewSize, int territoryCount) {
        lastKnownCrewSize.put(uuid, crewSize);
        lastKnownTerritoryCount.put(uuid, territoryCount);
        lastBountyAboveThreshold.put(uuid, true);
        strikes.put(uuid, 0);
        lastDorikiAboveThreshold.put(uuid, true);
        graces.put(uuid, 0);
        subStrikes.put(uuid, 0);
        lastOnlineTime.put(uuid, System.currentTimeMillis());
        func_76185_a();
    }

    /**
     * Removes every per-player value except promotionTimes, and marks dirty even if nothing was
     * present.
     */
    public void clearTracking(UUID uuid) {
        strikes.remove(uuid);
        lastKnownCrewSize.remove(uuid);
        lastKnownTerritoryCount.remove(uuid);
        lastBountyAboveThreshold.remove(uuid);
        lastDorikiAboveThreshold.remove(uuid);
        graces.remove(uuid);
        subStrikes.remove(uuid);
        lastOnlineTime.remove(uuid);
        func_76185_a();
    }

    public int getSubStrikes(UUID uuid) {
        return subStrikes.getOrDefault(uuid, 0);
    }

    public void addSubStrike(UUID uuid) {
        // Counts 1 and 2 are stored. On the third call current reaches 3, the counter resets to 0,
        // and one strike goes through grace absorption.
        int current = getSubStrikes(uuid) + 1;
        if (current >= SUB_STRIKES_PER_STRIKE) {
            subStrikes.put(uuid, 0);
            addStrikesWithGraceAbsorb(uuid, 1);
        } else {
            subStrikes.put(uuid, current);
        }
        func_76185_a();
    }

    public void resetSubStrikes(UUID uuid) {
        subStrikes.remove(uuid);
        func_76185_a();
    }

    // Graces are consumed first; returns the number of strikes actually added.
    public int addStrikesWithGraceAbsorb(UUID uuid, int amount) {
        // Example: 2 graces and amount 3 absorb 2, leaving graces 0 and remaining 1. Strikes rise
        // by 1 and the method returns 1.
        int remaining = amount;

        int currentGraces = getGraces(uuid);
        if (currentGraces > 0) {
            int absorbed = Math.min(currentGraces, remaining);
            setGraces(uuid, currentGraces - absorbed);
            remaining -= absorbed;
        }

        // When graces absorb everything, strikes stay untouched and 0 is returned.
        if (remaining > 0) {
            int current = getStrikes(uuid);
            strikes.put(uuid, current + remaining);
            func_76185_a();
        }

        return remaining;
    }

    public int getCurrentYonkoCount() {
        return yonkoList.size();
    }

    public List<UUID> getYonkoList() {
        // A read-only view that still reflects later changes to the list.
        return Collections.unmodifiableList(yonkoList);
    }

    public void onDefenseDuelWin(UUID uuid) {
        int current = getStrikes(uuid);
        // Example: 3 strikes become 1. 1 becomes 0, and the check below then refills graces to 2.
        int newStrikes = Math.max(0, current - 2);
        strikes.put(uuid, newStrikes);

        if (newStrikes == 0) {
            awardGracesIfEligible(uuid);
        }

        func_76185_a();
    }

    public long getPromotionTime(UUID uuid) {
        // 0 for players never promoted or already removed.
        return promotionTimes.getOrDefault(uuid, 0L);
    }

    /**
     * Only yonkoList and promotionTimes are cleared first. Values read for the other maps are put
     * over whatever those maps already hold.
     */
    @Override
    public void func_76184_a(CompoundNBT nbt) {
        yonkoList.clear();
        promotionTimes.clear();

        // Type 8 selects string tags. Entries that are not valid UUID strings are skipped.
        ListNBT list = nbt.func_150295_c("YonkoList", 8);
        for (int i = 0; i < list.size(); i++) {
            try {
                UUID uuid = UUID.fromString(list.func_150307_f(i));
                yonkoList.add(uuid);
            } catch (IllegalArgumentException ignored) {}
        }

        // Each per-player map is stored as a compound keyed by UUID string. Keys that fail to
        // parse are skipped individually.
        CompoundNBT gracesNBT = nbt.func_74775_l("Graces");
        for (String key : gracesNBT.func_150296_c()) {
            try {
                UUID uuid = UUID.fromString(key);
                graces.put(uuid, gracesNBT.func_74762_e(key));
            } catch (IllegalArgumentException ignored) {}
        }

        CompoundNBT subStrikesNBT = nbt.func_74775_l("SubStrikes");
        for (String key : subStrikesNBT.func_150296_c()) {
            try {
                UUID uuid = UUID.fromString(key);
                subStrikes.put(uuid, subStrikesNBT.func_74762_e(key));
            } catch (IllegalArgumentException ignored) {}
        }

        CompoundNBT times = nbt.func_74775_l("PromotionTimes");
        for (String key : times.func_150296_c()) {
            try {
                UUID uuid = UUID.fromString(key);
                promotionTimes.put(uuid, times.func_74763_f(key));
            } catch (IllegalArgumentException ignored) {}
        }

        CompoundNBT strikesNBT = nbt.func_74775_l("Strikes");
        for (String key : strikesNBT.func_150296_c()) {
            try {
                UUID uuid = UUID.fromString(key);
                strikes.put(uuid, strikesNBT.func_74762_e(key));
            } catch (IllegalArgumentException ignored) {}
        }

        CompoundNBT dorikiFlags = nbt.func_74775_l("LastDorikiAbove");
        for (String key : dorikiFlags.func_150296_c()) {
            try {
                UUID uuid = UUID.fromString(key);
                lastDorikiAboveThreshold.put(uuid, dorikiFlags.func_74767_n(key));
            } catch (IllegalArgumentException ignored) {}
        }

        CompoundNBT crewSizes = nbt.func_74775_l("LastCrewSize");
        for (String key : crewSizes.func_150296_c()) {
            try {
                UUID uuid = UUID.fromString(key);
                lastKnownCrewSize.put(uuid, crewSizes.func_74762_e(key));
            } catch (IllegalArgumentException ignored) {}
        }

        CompoundNBT terrCounts = nbt.func_74775_l("LastTerritoryCount");
        for (String key : terrCounts.func_150296_c()) {
            try {
                UUID uuid = UUID.fromString(key);
                lastKnownTerritoryCount.put(uuid, terrCounts.func_74762_e(key));
            } catch (IllegalArgumentException ignored) {}
        }

        // Last online and promotion times are read as longs, matching how func_189551_b writes
        // them.
        CompoundNBT onlineTimes = nbt.func_74775_l("LastOnlineTime");
        for (String key : onlineTimes.func_150296_c()) {
            try {
                UUID uuid = UUID.fromString(key);
                lastOnlineTime.put(uuid, onlineTimes.func_74763_f(key));
            } catch (IllegalArgumentException ignored) {}
        }

        CompoundNBT bountyFlags = nbt.func_74775_l("LastBountyAbove");
        for (String key : bountyFlags.func_150296_c()) {
            try {
                UUID uuid = UUID.fromString(key);
                lastBountyAboveThreshold.put(uuid, bountyFlags.func_74767_n(key));
            } catch (IllegalArgumentException ignored) {}
        }
    }

    /**
     * Writes each map under the same key names func_76184_a reads, so a renamed key here makes
     * that data load as empty.
     */
    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        ListNBT list = new ListNBT();
        for (UUID uuid : yonkoList) {
            // UUIDs are saved as strings so func_76184_a can parse them back with UUID.fromString.
            list.add(StringNBT.func_229705_a_(uuid.toString()));
        }
        nbt.func_218657_a("YonkoList", list);

        CompoundNBT times = new CompoundNBT();
        for (Map.Entry<UUID, Long> entry : promotionTimes.entrySet()) {
            times.func_74772_a(entry.getKey().toString(), entry.getValue());
        }
        nbt.func_218657_a("PromotionTimes", times);

        CompoundNBT strikesNBT = new CompoundNBT();
        for (Map.Entry<UUID, Integer> entry : strikes.entrySet()) {
            strikesNBT.func_74768_a(entry.getKey().toString(), entry.getValue());
        }
        nbt.func_218657_a("Strikes", strikesNBT);

        CompoundNBT gracesNBT = new CompoundNBT();
        for (Map.Entry<UUID, Integer> entry : graces.entrySet()) {
            gracesNBT.func_74768_a(entry.getKey().toString(), entry.getValue());
        }
        nbt.func_218657_a("Graces", gracesNBT);

        CompoundNBT subStrikesNBT = new CompoundNBT();
        for (Map.Entry<UUID, Integer> entry : subStrikes.entrySet()) {
            subStrikesNBT.func_74768_a(entry.getKey().toString(), entry.getValue());
        }
        nbt.func_218657_a("SubStrikes", subStrikesNBT);

        CompoundNBT onlineTimes = new CompoundNBT();
        for (Map.Entry<UUID, Long> entry : lastOnlineTime.entrySet()) {
            onlineTimes.func_74772_a(entry.getKey().toString(), entry.getValue());
        }
        nbt.func_218657_a("LastOnlineTime", onlineTimes);

        CompoundNBT dorikiFlags = new CompoundNBT();
        for (Map.Entry<UUID, Boolean> entry : lastDorikiAboveThreshold.entrySet()) {
            dorikiFlags.func_74757_a(entry.getKey().toString(), entry.getValue());
        }
        nbt.func_218657_a("LastDorikiAbove", dorikiFlags);

        CompoundNBT crewSizes = new CompoundNBT();
        for (Map.Entry<UUID, Integer> entry : lastKnownCrewSize.entrySet()) {
            crewSizes.func_74768_a(entry.getKey().toString(), entry.getValue());
        }
        nbt.func_218657_a("LastCrewSize", crewSizes);

        CompoundNBT terrCounts = new CompoundNBT();
        for (Map.Entry<UUID, Integer> entry : lastKnownTerritoryCount.entrySet()) {
            terrCounts.func_74768_a(entry.getKey().toString(), entry.getValue());
        }
        nbt.func_218657_a("LastTerritoryCount", terrCounts);

        CompoundNBT bountyFlags = new CompoundNBT();
        for (Map.Entry<UUID, Boolean> entry : lastBountyAboveThreshold.entrySet()) {
            bountyFlags.func_74757_a(entry.getKey().toString(), entry.getValue());
        }
        nbt.func_218657_a("LastBountyAbove", bountyFlags);

        return nbt;
    }
}
