package net.Jalverix.zitoenpiece.haki;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiSubStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiSubStats;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncHakiSubStatsPacket;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

import xyz.pixelatedw.mineminenomi.config.CommonConfig;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

/**
 * Static utility class for managing IHakiSubStats lifecycle events.
 * Handles migration, syncing to MMNM, and client sync.
 *
 * The sub-stat totals are written into MMNM's HakiDataCapability
 * as Busoshoku and Kenbunshoku EXP.
 */
public class HakiSubStatsManager {

    /**
     * If migration is needed (old player with MMNM EXP, no substats),
     * converts old EXP into sub-stat EXP evenly.
     */
    public static void migrateIfNeeded(PlayerEntity player) {
        if (player.field_70170_p.field_72995_K)
            return;

        IHakiSubStats subStats = HakiSubStatsCapability.get(player);
        if (subStats == null)
            return;

        // Already migrated or new system — skip
        if (subStats.isMigrated())
            return;

        IHakiData hakiData = HakiDataCapability.get(player);
        if (hakiData == null)
            return;

        // If limit is infinite, skip migration — player starts fresh with new system
        float maxHaki = CommonConfig.INSTANCE.getHakiExpLimit();
        // Limits at or above 1.0737418E09F count as infinite. Migration is then marked done
        // without copying any old EXP, and the client is still synced so it sees the flag.
        if (maxHaki >= 1.0737418E09F) {
            subStats.setMigrated(true);
            System.out.println("[HakiSubStats] Infinite mode — skipping migration for "
                    + player.func_200200_C_().getString() + ", starting fresh");
            syncToClient(player);
            return;
        }

        float currentBusoExp = hakiData.getBusoshokuHakiExp();
        float currentKenExp = hakiData.getKenbunshokuHakiExp();

        // Each type's EXP is split evenly over its three sub-stats, so they add back up to the old
        // total, within float rounding. For example, 300 Buso EXP gives 100 each to endurance,
        // power and hardness.
        float busoPerStat = currentBusoExp / 3.0f;
        float kenPerStat = currentKenExp / 3.0f;

        subStats.setBusoEndurance(busoPerStat);
        subStats.setBusoPower(busoPerStat);
        subStats.setBusoHardness(busoPerStat);
        subStats.setKenAwareness(kenPerStat);
        subStats.setKenSense(kenPerStat);
        subStats.setKenFocus(kenPerStat);

        // Hao sub-stats have no old EXP to come from, so they start at zero.
        subStats.setHaoIntensity(0);
        subStats.setHaoDominance(0);
        subStats.setHaoControl(0);

        // This is set only after every sub-stat is written. Later calls return at the isMigrated
        // check, so the split runs once per player.
        subStats.setMigrated(true);
        System.out.println("[HakiSubStats] Migrated " + player.func_200200_C_().getString()
                + " - Buso: " + currentBusoExp + " -> " + busoPerStat + " each"
                + " - Ken: " + currentKenExp + " -> " + kenPerStat + " each");

        // Sync to client
        syncToClient(player);
    }

    // ========== MMNM SYNC ==========

    /**
     * Writes the summed sub-stat EXP into MMNM's haki data,
     * capped by the configured EXP limit.
     */
    public static void syncToMMNM(PlayerEntity player) {
        if (player.field_70170_p.field_72995_K)
            return;

        IHakiSubStats subStats = HakiSubStatsCapability.get(player);
        if (subStats == null)
            return;

        IHakiData hakiData = HakiDataCapability.get(player);
        if (hakiData == null)
            return;

        float totalBuso = subStats.getTotalBusoExp();
        float totalKen = subStats.getTotalKenExp();

        // Config cap - limit total EXP to the configured limit
        float maxHakiPerType = CommonConfig.INSTANCE.getHakiExpLimit();
        // The configured limit applies only when it lies strictly between 0 and 1.0737418E09F.
        // Zero, negative or infinite limits fall back to the fixed 100000 cap. For example, a
        // limit of 5000 turns a total of 7200 into 5000.
        if (maxHakiPerType > 0 && maxHakiPerType < 1.0737418E09F) {
            totalBuso = Math.min(totalBuso, maxHakiPerType);
            totalKen = Math.min(totalKen, maxHakiPerType);
        } else {
            // If limit is zero or infinite, cap at a fixed 100000 instead
            totalBuso = Math.min(totalBuso, 100000f);
            totalKen = Math.min(totalKen, 100000f);
        }

        // Update MMNM's capability with final EXP total
        hakiData.setBusoshokuHakiExp(totalBuso);
        hakiData.setKenbunshokuHakiExp(totalKen);
    }

    // ========== CLIENT SYNC ==========

    /**
     * Send sub-stats data to the client.
     */
    public static void syncToClient(PlayerEntity player) {
        if (player.field_70170_p.field_72995_K)
            return;
        // Early returns leave the dirty flag set, so a later syncIfDirty tries again.
        if (!(player instanceof ServerPlayerEntity))
            return;

        IHakiSubStats subStats = HakiSubStatsCapability.get(player);
        if (subStats == null)
            return;

        // The dirty flag is cleared only after the packet has been handed to ModNetwork.
        ModNetwork.sendToPlayer(
                new SyncHakiSubStatsPacket(subStats),
                (ServerPlayerEntity) player);

        // Reset dirty flag after sync
        subStats.setDirty(false);
    }

    /**
     * Syncs to MMNM and the client.
     * Only syncs if dirty.
     */
    public static void syncIfDirty(PlayerEntity player) {
        if (player.field_70170_p.field_72995_K)
            return;

        IHakiSubStats subStats = HakiSubStatsCapability.get(player);
        if (subStats == null)
            return;

        // syncToClient is what clears the flag. Without it, both syncs would repeat on every call.
        if (subStats.isDirty()) {
            syncToMMNM(player);
            syncToClient(player);
        }
    }

    // ========== UTILITY ==========

    /**
     * Get the EXP multiplier from config.
     */
    public static float getHakiMultiplier() {
        return (float) CommonConfig.INSTANCE.getHakiExpMultiplier();
    }

    /**
     * Get the max haki EXP limit from config.
     */
    public static float getMaxHakiExp(PlayerEntity player) {
        return CommonConfig.INSTANCE.getHakiExpLimit();
    }

    /**
     * Get what percentage of the max a substat is filled.
     */
    public static float getSubStatPercentage(float subStatValue, PlayerEntity player) {
        float max = getMaxHakiExp(player);
        // A zero or negative limit gives 0 instead of dividing by it. The result is not clamped,
        // so values above the limit exceed 100; 250 of 1000 gives 25.
        if (max <= 0)
            return 0;
        return (subStatValue / max) * 100f;
    }
}
