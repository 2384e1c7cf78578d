package net.Jalverix.zitoenpiece.data.piratestatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;
import net.minecraft.stats.Stats;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * WorldSavedData that tracks world-unique pirate achievements.
 *
 * - Supernova: won by every pirate who reaches SUPERNOVA_BOUNTY_REQUIRED bounty within
 *   SUPERNOVA_WINDOW_TICKS of playtime after their registration. If they fail to reach it in time,
 *   they are permanently excluded from supernova competition in this world.
 * - Worst Generation: automatically assigned (up to WORST_GEN_MAX_SLOTS players) to
 *   players who win supernova.
 */
public class PirateAchievementData extends WorldSavedData
{
    /** 8 hours of playtime × 20 ticks/second = 576 000 ticks */
    public static final int SUPERNOVA_WINDOW_TICKS = 576000;

    /** 100 000 000 beli required to qualify for supernova */
    public static final long SUPERNOVA_BOUNTY_REQUIRED = 100_000_000L;

    /** Maximum number of players that fill the Worst Generation slots */
    public static final int WORST_GEN_MAX_SLOTS = 11;

    /**
     * Lookup key used by get; it is distinct from the key in EmperorAchievementData.
     */
    private static final String DATA_NAME = "zitoenpiece_pirate_achievements";

    /** Playtime ticks recorded at each player's registration (start of their supernova window) */
    private final Map<UUID, Integer> startPlaytimeTicks = new HashMap<>();

    /** All players who have won supernova */
    private final Set<UUID> supernovas = new LinkedHashSet<>();

    /** Players whose supernova window expired without reaching the bounty */
    private final Set<UUID> windowExpired = new HashSet<>();

    /** Players honorifically bearing the worst generation title */
    private final List<UUID> worstGeneration = new ArrayList<>();

    // =========================================================================

    public PirateAchievementData()
    {
        super(DATA_NAME);
    }

    public static PirateAchievementData get(ServerWorld world)
    {
        return world.func_73046_m()
                .func_241755_D_()
                .func_217481_x()
                .func_215752_a(PirateAchievementData::new, DATA_NAME);
    }

    // =========================================================================
    // Player registration
    // =========================================================================

    /**
     * Registers a player with the given playtime (in ticks) as the anchor for the supernova window.
     * Safe to call repeatedly — subsequent calls for the same player are ignored.
     */
    public void registerPlayerStart(UUID playerUUID, int currentPlaytimeTicks)
    {
        // The first registration wins; later calls never move the window start.
        if (!this.startPlaytimeTicks.containsKey(playerUUID))
        {
            this.startPlaytimeTicks.put(playerUUID, currentPlaytimeTicks);
            this.func_76185_a();
        }
    }

    /**
     * Resets achievement data for a player — removes them from registration, supernovas,
     * worst generation, and window expiration tracking.
     */
    public void resetPlayer(UUID playerUUID)
    {
        // Removing the player from every collection lets a later registerPlayerStart open a fresh
        // window. A freed Worst Generation slot goes to the next new supernova.
        this.startPlaytimeTicks.remove(playerUUID);
        this.supernovas.remove(playerUUID);
        this.windowExpired.remove(playerUUID);
        this.worstGeneration.remove(playerUUID);
        this.func_76185_a();
    }

    // =========================================================================
    // Supernova detection
    // =========================================================================

    /**
     * Checks whether the given player has qualified for supernova based on their current
     * bounty and how much playtime has passed since their registration.
     *
     * @return true if this call awarded supernova to the player
     */
    public boolean checkAndAwardSupernova(ServerPlayerEntity player)
    {
        UUID uuid = player.func_110124_au();

        // Already awarded
        if (this.supernovas.contains(uuid)) return false;

        // Permanently excluded — window expired without reaching the bounty
        if (this.windowExpired.contains(uuid)) return false;

        // Must be registered
        if (!this.startPlaytimeTicks.containsKey(uuid)) return false;

        // Only registered players who are neither awarded nor expired reach this point.
        int startTicks = this.startPlaytimeTicks.get(uuid);

        // Measure elapsed playtime since registration
        int currentTicks = player.func_147099_x().func_77444_a(Stats.field_199092_j.func_199076_b(Stats.field_188097_g));
        // For example, registered at 100,000 and now at 676,001 gives 576,001 elapsed, just past
        // the window.
        int elapsed = currentTicks - startTicks;

        // The comparison is strict, so exactly SUPERNOVA_WINDOW_TICKS elapsed still qualifies.
        // Expiry is only recorded when this method runs, and it is checked before bounty. A
        // qualifying bounty first seen after the window therefore never awards.
        if (elapsed > SUPERNOVA_WINDOW_TICKS)
        {
            // Window has closed and they never reached the bounty — disqualify permanently
            this.windowExpired.add(uuid);
            this.func_76185_a();
            return false;
        }

        // Still within the window — only evaluate actual pirates
        IEntityStats stats = EntityStatsCapability.get(player);
        // Non-pirates inside the window return false without being excluded, so they can still
        // qualify while time remains.
        if (stats == null || !stats.isPirate()) return false;

        // The threshold is inclusive: exactly 100,000,000 beli qualifies.
        if (stats.getBounty() >= SUPERNOVA_BOUNTY_REQUIRED)
        {
            this.awardSupernova(uuid);
            return true;
        }

        return false;
    }

    private void awardSupernova(UUID uuid)
    {
        // The LinkedHashSet keeps award order, and that order carries into the saved list.
        this.supernovas.add(uuid);

        // Also honorifically assign Worst Generation slot (up to 11 players)
        if (this.worstGeneration.size() < WORST_GEN_MAX_SLOTS && !this.worstGeneration.contains(uuid))
        {
            // A slot is added only while fewer than 11 are used, so the twelfth supernova onward
            // gets none. An emptied slot goes to the next new supernova, not an earlier one.
            this.worstGeneration.add(uuid);
        }

        this.func_76185_a();
    }

    // =========================================================================
    // Public queries
    // =========================================================================

    public boolean isSupernova(UUID uuid)
    {
        return this.supernovas.contains(uuid);
    }

    public boolean isWorstGeneration(UUID uuid)
    {
        return this.worstGeneration.contains(uuid);
    }

    public boolean hasWindowExpired(UUID uuid)
    {
        return this.windowExpired.contains(uuid);
    }

    /** Returns true if this player has been registered for the supernova window. */
    public boolean isRegistered(UUID uuid)
    {
        return this.startPlaytimeTicks.containsKey(uuid);
    }

    /**
     * Returns the remaining ticks a player has to reach the supernova bounty.
     * Returns -1 if the player has not been registered.
     * Returns 0 if the window has already expired or supernova has been awarded.
     */
    public int getRemainingTicks(ServerPlayerEntity player)
    {
        UUID uuid = player.func_110124_au();
        // -1 marks an unregistered player, distinct from 0 for awarded or expired.
        if (!this.startPlaytimeTicks.containsKey(uuid)) return -1;
        if (this.supernovas.contains(uuid) || this.windowExpired.contains(uuid)) return 0;
        int startTicks = this.startPlaytimeTicks.get(uuid);
        int currentTicks = player.func_147099_x().func_77444_a(Stats.field_199092_j.func_199076_b(Stats.field_188097_g));
        int elapsed = currentTicks - startTicks;
        // The result is clamped at 0, so a window that ran out before being marked expired also
        // reads 0. 500,000 elapsed leaves 76,000.
        return Math.max(0, SUPERNOVA_WINDOW_TICKS - elapsed);
    }

    public int getWorstGenerationCount()
    {
        return this.worstGeneration.size();
    }

    /** Read-only view of the worst generation members. */
    public List<UUID> getWorstGenerationList()
    {
        // This is a view backed by the live list, so later changes show through it.
        return Collections.unmodifiableList(this.worstGeneration);
    }

    // =========================================================================
    // NBT
    // =========================================================================

    @Override
    public void func_76184_a(CompoundNBT nbt)
    {
        // All four collections are cleared so a reload replaces the data rather than merging it.
        this.startPlaytimeTicks.clear();
        this.supernovas.clear();
        this.windowExpired.clear();
        this.worstGeneration.clear();

        // Load: uuid → start playtime ticks
        CompoundNBT starts = nbt.func_74775_l("StartPlaytime");
        for (String key : starts.func_150296_c())
        {
            try
            {
                this.startPlaytimeTicks.put(UUID.fromString(key), starts.func_74762_e(key));
            }
            catch (IllegalArgumentException ignored) {}
        }

        // Load: supernova winners
        ListNBT supernovaList = nbt.func_150295_c("Supernovas", 8);
        // Reading in list order restores award order into the LinkedHashSet.
        for (int i = 0; i < supernovaList.size(); i++)
        {
            try { this.supernovas.add(UUID.fromString(supernovaList.func_150307_f(i))); }
            catch (IllegalArgumentException ignored) {}
        }

        // Load: expired window players
        ListNBT expiredList = nbt.func_150295_c("WindowExpired", 8);
        for (int i = 0; i < expiredList.size(); i++)
        {
            try { this.windowExpired.add(UUID.fromString(expiredList.func_150307_f(i))); }
            catch (IllegalArgumentException ignored) {}
        }

        // Load: worst generation members
        ListNBT worstGenList = nbt.func_150295_c("WorstGeneration", 8);
        // List order is kept, so slot order survives a save and load. Malformed entries are
        // dropped.
        for (int i = 0; i < worstGenList.size(); i++)
        {
            try { this.worstGeneration.add(UUID.fromString(worstGenList.func_150307_f(i))); }
            catch (IllegalArgumentException ignored) {}
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt)
    {
        // Save: uuid → start playtime ticks
        CompoundNBT starts = new CompoundNBT();
        for (Map.Entry<UUID, Integer> entry : this.startPlaytimeTicks.entrySet())
        {
            // Tag names written here must match those read in func_76184_a.
            starts.func_74768_a(entry.getKey().toString(), entry.getValue());
        }
        nbt.func_218657_a("StartPlaytime", starts);

        // Save: supernova winners
        ListNBT supernovaList = new ListNBT();
        for (UUID uuid : this.supernovas)
        {
            supernovaList.add(StringNBT.func_229705_a_(uuid.toString()));
        }
        nbt.func_218657_a("Supernovas", supernovaList);

        // Save: expired window players
        ListNBT expiredList = new ListNBT();
        for (UUID uuid : this.windowExpired)
        {
            expiredList.add(StringNBT.func_229705_a_(uuid.toString()));
        }
        nbt.func_218657_a("WindowExpired", expiredList);

        // Save: worst generation members
        ListNBT worstGenList = new ListNBT();
        for (UUID uuid : this.worstGeneration)
        {
            worstGenList.add(StringNBT.func_229705_a_(uuid.toString()));
        }
        nbt.func_218657_a("WorstGeneration", worstGenList);

        return nbt;
    }
}
