package net.Jalverix.zitoenpiece.events.hakisystem;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiSubStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiSubStats;
import net.Jalverix.zitoenpiece.haki.HakiSubStatsManager;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.enums.HakiType;
import xyz.pixelatedw.mineminenomi.api.events.stats.HakiExpEvent;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

/**
 * Intercepts MMNM's {@link HakiExpEvent} to route flat EXP gains to our 6 sub-stats.
 *
 * <p>For migrated players, the flat EXP gain is cancelled and the full amount is
 * distributed equally across the 3 sub-stats of the matching category:
 * <ul>
 *   <li>{@link HakiType#BUSOSHOKU} → Endurance + Power + Hardness (EXP/3 each)</li>
 *   <li>{@link HakiType#KENBUNSHOKU} → Awareness + Sense + Focus (EXP/3 each)</li>
 * </ul>
 *
 * <p>EXP gain is blocked entirely while the player has unallocated points, or if the
 * player hasn't awakened the corresponding haki type.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class HakiExpInterceptor {

    /**
     * Re-entrancy guard: syncing the sub-stats into MMNM may fire another Pre event,
     * which would otherwise re-enter this handler and apply the sub-stats twice.
     */
    private static boolean isSyncing = false;

    /**
     * HIGH runs after HakiLockHandler's HIGHEST gate on the same event, so a gain cancelled there
     * is dropped by the check below.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onHakiExpPre(HakiExpEvent.Pre event) {
        // A gain already cancelled by a higher-priority handler is left untouched.
        if (event.isCanceled()) return;
        if (isSyncing) return;
        PlayerEntity player = event.getPlayer();
        if (player.field_70170_p.field_72995_K) return;

        IHakiSubStats subStats = HakiSubStatsCapability.get(player);
        if (subStats == null) return;

        // Don't intercept until the player's data has been migrated
        if (!subStats.isMigrated()) return;

        // Block EXP gain while there are points left to allocate.
        // Threshold is 0.5 (not 1.0) to tolerate floating-point drift in the pool.
        if (subStats.getUnallocatedPool() >= 0.5F) {
            // The whole gain is discarded, not held back until the pool is allocated.
            event.setCanceled(true);
            return;
        }

        // Awakening gate: block gains for a haki type that isn't awakened yet
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        // Without awakening data this gate is skipped and the gain is still rerouted.
        if (stats != null) {
            HakiType type = event.getHakiType();
            if (type == HakiType.BUSOSHOKU && !stats.isBusoAwakened()) {
                event.setCanceled(true);
                return;
            }
            if (type == HakiType.KENBUNSHOKU && !stats.isKenAwakened()) {
                event.setCanceled(true);
                return;
            }
        }

        float expGain = event.getHakiExp();
        HakiType type = event.getHakiType();

        // Cancel MMNM's flat gain and reroute to sub-stats (equal 3-way split)
        event.setCanceled(true);

        // Example: a gain of 9 adds 3 to each sub-stat; a gain of 10 adds about 3.333 each, so the
        // float total can differ slightly from 10.
        float perSubStat = expGain / 3.0F;
        if (type == HakiType.BUSOSHOKU) {
            subStats.alterBusoEndurance(perSubStat);
            subStats.alterBusoPower(perSubStat);
            subStats.alterBusoHardness(perSubStat);
        } else if (type == HakiType.KENBUNSHOKU) {
            subStats.alterKenAwareness(perSubStat);
            subStats.alterKenSense(perSubStat);
            subStats.alterKenFocus(perSubStat);
        }

        // Sync the composite totals into MMNM's capability; the guard prevents
        // a nested Pre event from re-applying the sub-stats.
        isSyncing = true;
        // The finally block clears the guard even if the sync throws. If it stayed true, every
        // later Pre event would return early and MMNM's flat gain would apply unrouted.
        try {
            HakiSubStatsManager.syncToMMNM(player);
        } finally {
            isSyncing = false;
        }
    }

    /**
     * After the EXP event has been processed, mark our capability dirty
     * so the new sub-stats get synced.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onHakiExpPost(HakiExpEvent.Post event) {
        PlayerEntity player = event.getPlayer();
        if (player.field_70170_p.field_72995_K) return;

        IHakiSubStats subStats = HakiSubStatsCapability.get(player);
        if (subStats == null) return;

        // Mark dirty so the new sub-stats are synced to the client
        subStats.setDirty(true);
    }

    /**
     * Brings our sub-stats back in line with MMNM's haki EXP after it was changed
     * outside of this interceptor.
     *
     * <p>If MMNM's EXP is <b>higher</b>: the difference is split equally across
     * the 3 sub-stats of that haki type.
     *
     * <p>If MMNM's EXP is <b>lower</b>: all sub-stats of that type are scaled
     * proportionally so the composite total matches MMNM.
     */
    public static void resyncFromMMNM(PlayerEntity player) {
        if (player.field_70170_p.field_72995_K) return;

        IHakiSubStats subStats = HakiSubStatsCapability.get(player);
        IHakiData hakiData = HakiDataCapability.get(player);
        if (subStats == null || hakiData == null) return;

        float mmnmBuso = hakiData.getBusoshokuHakiExp();
        float mmnmKen = hakiData.getKenbunshokuHakiExp();
        float ourBuso = subStats.getTotalBusoExp();
        float ourKen = subStats.getTotalKenExp();

        // Increase: split the difference equally
        if (mmnmBuso > ourBuso) {
            float diff = mmnmBuso - ourBuso;
            float perStat = diff / 3.0F;
            subStats.alterBusoEndurance(perStat);
            subStats.alterBusoPower(perStat);
            subStats.alterBusoHardness(perStat);
        }
        if (mmnmKen > ourKen) {
            float diff = mmnmKen - ourKen;
            float perStat = diff / 3.0F;
            subStats.alterKenAwareness(perStat);
            subStats.alterKenSense(perStat);
            subStats.alterKenFocus(perStat);
        }

        // Decrease: scale proportionally to match MMNM's total
        if (mmnmBuso < ourBuso && ourBuso > 0.0F) {
            float ratio = mmnmBuso / ourBuso;
            subStats.setBusoEndurance(subStats.getBusoEndurance() * ratio);
            subStats.setBusoPower(subStats.getBusoPower() * ratio);
            subStats.setBusoHardness(subStats.getBusoHardness() * ratio);
        }
        if (mmnmKen < ourKen && ourKen > 0.0F) {
            float ratio = mmnmKen / ourKen;
            subStats.setKenAwareness(subStats.getKenAwareness() * ratio);
            subStats.setKenSense(subStats.getKenSense() * ratio);
            subStats.setKenFocus(subStats.getKenFocus() * ratio);
        }

        // Push the updated sub-stats to the client
        HakiSubStatsManager.syncToClient(player);
    }
}
