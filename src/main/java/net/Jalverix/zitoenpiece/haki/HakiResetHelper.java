package net.Jalverix.zitoenpiece.haki;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiMasteryCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiSubStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiMasteryData;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiSubStats;
import net.Jalverix.zitoenpiece.data.hakisystem.ITrainingData;
import net.Jalverix.zitoenpiece.data.hakisystem.TrainingDataCapability;
import net.Jalverix.zitoenpiece.haki.willpower.IWillpowerData;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerLogic;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncTrainingDataPacket;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncWillpowerStatePacketFull;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Server-only single entry point for fully resetting a player's haki
 * investment.
 *
 * Steps run in this order:
 *
 *   1. Cancel any in-progress trainings ({@link TrainingDataCapability});
 *      the player is told how many were cancelled.
 *
 *   2. Refund every Willpower-tree talent the player unlocked and remove
 *      the abilities those talents granted.
 *
 *   3. Reset every Haki Mastery tier to 0.
 *
 *   4. Return all allocated Haki sub-stat points to the pool.
 *
 * Each step is independent; if a capability is missing the step is
 * skipped.
 */
public final class HakiResetHelper {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private HakiResetHelper() {}

    /**
     * Fully resets a player's haki investment: cancels active trainings,
     * refunds all willpower talents, zeroes every mastery tier and returns
     * all sub-stat points to the pool.
     *
     * @param player target player; no-op if null or on the client side
     * @param notify when true, sends chat lines describing what was reset
     */
    public static void fullReset(ServerPlayerEntity player, boolean notify) {
        // Every step below mutates capability data and sends sync packets, so client-side worlds
        // are rejected before anything runs.
        if (player == null || player.field_70170_p.field_72995_K) return;

        // Order matters: the willpower refund removes talent-granted abilities before resetMastery
        // recomputes mastery from the player's abilities, so those abilities are not counted
        // again.
        cancelTrainings(player, notify);
        refundWillpower(player, notify);
        resetMastery(player, notify);
        resetSubStats(player, notify);
        WillpowerLogic.recalculateAndSync(player);
    }

    private static void cancelTrainings(ServerPlayerEntity player, boolean notify) {
        ITrainingData td = TrainingDataCapability.get(player);
        if (td == null) return;
        // With no active training there is no sync packet and no chat line, even when notify is
        // true.
        if (!td.hasActiveTraining()) return;
        // Read before clearAllTrainings so the message reports how many were cancelled.
        int cancelled = td.getActiveTrainingCount();
        td.clearAllTrainings();
        // Mark dirty and push the cleared state to the client.
        td.setDirty(true);
        new SyncTrainingDataPacket(td).sendToClient(player);
        if (notify) {
            player.func_145747_a(new StringTextComponent(TextFormatting.GOLD
                + "Cancelled " + cancelled + " active training"
                + (cancelled == 1 ? "" : "s") + "."), player.func_110124_au());
        }
    }

    private static void refundWillpower(ServerPlayerEntity player, boolean notify) {
        // If the willpower capability is absent, this block is skipped, but the Strength Sense
        // removal and the refund message below still run.
        WillpowerDataCapability.get(player).ifPresent(cap -> {
            // Remove the abilities granted by unlocked talents before the
            // tree is wiped by refundAll().
            IAbilityData abilityData = AbilityDataCapability.get(player);
            if (abilityData != null) {
                for (String tid : cap.getUnlockedTalentIds()) {
                    // Talents without a corresponding ability, or whose ability is not currently
                    // unlocked, are left alone.
                    AbilityCore<?> correspondingAbility = WillpowerPurchaseLogic.getCorrespondingAbility(tid);
                    if (correspondingAbility != null
                            && abilityData.hasUnlockedAbility(correspondingAbility)) {
                        abilityData.removeUnlockedAbility(correspondingAbility);
                    }
                }
            }
            cap.refundAll();
            ModNetwork.sendToPlayer(new SyncWillpowerStatePacketFull(cap), player);
        });

        // Also remove the Strength Sense passive from the ability capability.
        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData != null) {
            abilityData.removePassiveAbility(ModAbilities.KENBUNSHOKU_STRENGTH_SENSE_PASSIVE.get());
        }

        // Sent even when nothing was actually refunded.
        if (notify) {
            player.func_145747_a(new StringTextComponent(TextFormatting.GOLD
                + "Your Willpower talents have been refunded!"), player.func_110124_au());
        }
    }

    private static void resetMastery(ServerPlayerEntity player, boolean notify) {
        IHakiMasteryData masteryData = HakiMasteryCapability.get(player);
        if (masteryData == null) return;

        // Every tier setter is listed by hand; a tier added to IHakiMasteryData stays unreset
        // unless it is added here.
        masteryData.setHardeningTier(0);
        masteryData.setImbuingTier(0);
        masteryData.setFullBodyHardeningTier(0);
        masteryData.setEmissionTier(0);
        masteryData.setInternalDestructionTier(0);
        masteryData.setAuraTier(0);
        masteryData.setFutureSightTier(0);
        masteryData.setHaoshokuTier(0);
        masteryData.setInfusionTier(0);
        masteryData.setStrengthSenseTier(0);
        masteryData.setSuppressionTier(0);
        masteryData.setIntentSenseTier(0);
        masteryData.setClairvoyanceTier(0);
        masteryData.setEffectNullificationTier(0);
        masteryData.setTransmissionTier(0);
        masteryData.setObservationKillerTier(0);
        masteryData.setEmissionBlockTier(0);
        masteryData.setEmissionShockwaveTier(0);
        masteryData.setForesightTier(0);
        masteryData.setGuardTier(0);

        // Recompute mastery from the player's abilities, then sync to the client.
        HakiMasteryManager.updateMasteryFromAbilities(player);
        HakiMasteryManager.syncToClient(player);

        if (notify) {
            player.func_145747_a(new StringTextComponent(TextFormatting.GOLD
                + "Your Haki Mastery progress has been reset!"), player.func_110124_au());
        }
    }

    private static void resetSubStats(ServerPlayerEntity player, boolean notify) {
        IHakiSubStats subStats = HakiSubStatsCapability.get(player);
        // A missing capability also suppresses both chat lines.
        if (subStats == null) return;
        // Detach every allocation into the pool and re-enable allocation
        // mode so the player can immediately redistribute.
        subStats.resetAllToPool();
        subStats.setAllocationMode(true);
        // Re-sync to client so the Haki Stats UI reflects the pool instantly.
        HakiSubStatsManager.syncToClient(player);
        // Push the updated stats to MMNM.
        HakiSubStatsManager.syncToMMNM(player);
        if (notify) {
            player.func_145747_a(new StringTextComponent(TextFormatting.GOLD
                + "Your Haki sub-stats have been reset! You have "
                + String.format("%.0f", subStats.getUnallocatedPool())
                + " points to reallocate."), player.func_110124_au());
            player.func_145747_a(new StringTextComponent(TextFormatting.GOLD
                + "Open your Haki Stats screen and click on bars to allocate points."),
                player.func_110124_au());
        }
    }
}
