package net.Jalverix.zitoenpiece.data.piratestatus;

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
import net.minecraft.world.storage.WorldSavedData;

/**
 * Worldsaved data that persists Emperor-tier achievements (EP sources 5-7).
 * <ul>
 *   <li>Source 5: Black Blade forged — per-player flag</li>
 *   <li>Source 6: Kill ANY Yonko's Commander (1st-3rd) — cumulative count</li>
 *   <li>Source 7: Defeat Shamrock / Shanks / Mihawk — unique boss IDs</li>
 * </ul>
 */
public class EmperorAchievementData extends WorldSavedData
{
    // ===== Boss Identifiers — use these strings to track/award boss kills =====
    public static final String BOSS_SHAMROCK = "shamrock";
    public static final String BOSS_SHANKS   = "shanks";
    public static final String BOSS_MIHAWK   = "mihawk";

    /**
     * The same key is passed to super and to the lookup in get; the two must match for saved data
     * to be found.
     */
    private static final String DATA_NAME = "zitoenpiece_emperor_achievements";

    /** Source 5: players who have forged a Black Blade */
    private final Set<UUID> blackBladeForgers = new HashSet<>();

    /** Source 6: cumulative Yonko's Commander kill count per player (1st, 2nd, 3rd — any Yonko) */
    private final Map<UUID, Integer> yonkoCommanderKills = new HashMap<>();

    /** Source 7: unique boss IDs killed per player */
    private final Map<UUID, Set<String>> bossKills = new HashMap<>();

    // =========================================================================

    public EmperorAchievementData()
    {
        super(DATA_NAME);
    }

    public static EmperorAchievementData get(ServerWorld world)
    {
        // Looks up the stored instance under DATA_NAME, with the no-argument constructor passed as
        // the factory.
        return world.func_73046_m()
                .func_241755_D_()
                .func_217481_x()
                .func_215752_a(EmperorAchievementData::new, DATA_NAME);
    }

    // =========================================================================
    // Source 6: Yonko's Commander Kills
    // =========================================================================

    /** Returns the number of Yonko's Commanders the player has ever killed. */
    public int getYonkoCommanderKillCount(UUID uuid)
    {
        return this.yonkoCommanderKills.getOrDefault(uuid, 0);
    }

    /** Call when this player kills any Yonko's Commander (1st, 2nd, or 3rd). */
    public void recordYonkoCommanderKill(UUID killerUUID)
    {
        // A missing entry counts as 0, so the first kill stores 1. Each call adds exactly one,
        // with no cap.
        this.yonkoCommanderKills.put(killerUUID, this.getYonkoCommanderKillCount(killerUUID) + 1);
        this.func_76185_a();
    }

    // =========================================================================
    // Source 5: Black Blade Forging
    // =========================================================================

    public boolean hasForgedBlackBlade(UUID uuid)
    {
        return this.blackBladeForgers.contains(uuid);
    }

    public void recordBlackBladeForge(UUID uuid)
    {
        // Set.add is false for a UUID already present, so a repeat forge leaves the data unchanged
        // and skips func_76185_a.
        if (this.blackBladeForgers.add(uuid))
        {
            this.func_76185_a();
        }
    }

    // =========================================================================
    // Source 7: Boss Kills — use BOSS_* constants above as the bossType arg
    // =========================================================================

    public boolean hasKilledBoss(UUID uuid, String bossType)
    {
        // A player with no entry has no set at all; null means no boss killed.
        Set<String> kills = this.bossKills.get(uuid);
        return kills != null && kills.contains(bossType);
    }

    public void recordBossKill(UUID uuid, String bossType)
    {
        // The set is created on a player's first record. bossType is not checked against the
        // BOSS_* constants, so any distinct string adds to the unique count. A repeat of the same
        // ID skips func_76185_a.
        Set<String> kills = this.bossKills.computeIfAbsent(uuid, k -> new HashSet<>());
        if (kills.add(bossType))
        {
            this.func_76185_a();
        }
    }

    /** Number of unique bosses killed. */
    public int getUniqueBossKillCount(UUID uuid)
    {
        Set<String> kills = this.bossKills.get(uuid);
        return kills != null ? kills.size() : 0;
    }

    /** The set of unique boss IDs this player has killed. */
    public Set<String> getKilledBosses(UUID uuid)
    {
        // Callers get the stored set itself when one exists, and an immutable empty set otherwise.
        return this.bossKills.getOrDefault(uuid, Collections.emptySet());
    }

    // =========================================================================
    // NBT
    // =========================================================================

    @Override
    public void func_76184_a(CompoundNBT nbt)
    {
        this.blackBladeForgers.clear();
        this.bossKills.clear();

        // Tag type 8 reads string entries. An entry that isn't a valid UUID string is dropped
        // without an error.
        ListNBT forgerList = nbt.func_150295_c("BlackBladeForgers", 8);
        for (int i = 0; i < forgerList.size(); i++)
        {
            try { this.blackBladeForgers.add(UUID.fromString(forgerList.func_150307_f(i))); }
            catch (IllegalArgumentException ignored) {}
        }

        CompoundNBT ycKills = nbt.func_74775_l("YonkoCommanderKills");
        // Keys are UUID strings. A malformed key skips only that entry.
        for (String key : ycKills.func_150296_c())
        {
            try { this.yonkoCommanderKills.put(UUID.fromString(key), ycKills.func_74762_e(key)); }
            catch (IllegalArgumentException ignored) {}
        }

        CompoundNBT killsNBT = nbt.func_74775_l("BossKills");
        for (String uuidStr : killsNBT.func_150296_c())
        {
            try
            {
                UUID uuid = UUID.fromString(uuidStr);
                // A malformed UUID key drops that player's whole boss list. Boss IDs are read as
                // strings, matching what the save writes.
                ListNBT bossList = killsNBT.func_150295_c(uuidStr, 8);
                Set<String> kills = new HashSet<>();
                for (int i = 0; i < bossList.size(); i++)
                    kills.add(bossList.func_150307_f(i));
                this.bossKills.put(uuid, kills);
            }
            catch (IllegalArgumentException ignored) {}
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt)
    {
        ListNBT forgerList = new ListNBT();
        for (UUID uuid : this.blackBladeForgers)
            forgerList.add(StringNBT.func_229705_a_(uuid.toString()));
        // Tag names written here must match those read in func_76184_a.
        nbt.func_218657_a("BlackBladeForgers", forgerList);

        CompoundNBT ycKills = new CompoundNBT();
        for (Map.Entry<UUID, Integer> entry : this.yonkoCommanderKills.entrySet())
            ycKills.func_74768_a(entry.getKey().toString(), entry.getValue());
        nbt.func_218657_a("YonkoCommanderKills", ycKills);

        CompoundNBT killsNBT = new CompoundNBT();
        for (Map.Entry<UUID, Set<String>> entry : this.bossKills.entrySet())
        {
            ListNBT bossList = new ListNBT();
            for (String boss : entry.getValue())
                bossList.add(StringNBT.func_229705_a_(boss));
            // Each player is stored as a UUID-string key holding a list of boss ID strings.
            killsNBT.func_218657_a(entry.getKey().toString(), bossList);
        }
        nbt.func_218657_a("BossKills", killsNBT);

        return nbt;
    }
}
