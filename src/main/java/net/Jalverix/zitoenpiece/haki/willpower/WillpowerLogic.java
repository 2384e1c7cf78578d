package net.Jalverix.zitoenpiece.haki.willpower;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiSubStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiSubStats;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncWillpowerPacket;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Utility class for willpower token calculations.
 * Token sources:
 * - Stat tokens = (peakPoolPercent / 10) * 2, capped at 20
 * - Doriki tokens = (playerDoriki / 1000), capped at 10
 * - Buso tokens = 2 when Buso awakening learned
 * - Ken tokens = 2 when Ken awakening learned
 */
public class WillpowerLogic {

    /**
     * Calculate stat tokens from the current pool usage percent.
     * Formula: (poolPercent / 10) * 2, capped at 20
     * 
     * @param player The player
     * @return Stat tokens for the current pool usage
     */
    public static int calculateTokensFromPool(PlayerEntity player) {
        if (player == null) return 0;
        
        IHakiSubStats subStats = HakiSubStatsCapability.get(player);
        if (subStats == null) return 0;
        
        // This uses the current pool usage, not the stored peak, so the result can be lower than
        // the tokens already earned.
        float poolPercent = subStats.getPoolUsagePercent();
        
        // (poolPercent / 10) * 2, cap at 20
        int steps = (int) (poolPercent / 10.0f);
        int tokens = steps * 2;
        
        return Math.min(tokens, 20);
    }

    /**
     * Update stat tokens based on current pool usage (peak tracking).
     * Only increases tokens (never removes them).
     * 
     * @param player The player
     */
    public static void updateTokensFromPool(PlayerEntity player) {
        if (player == null || player.field_70170_p.field_72995_K) return;
        
        IHakiSubStats subStats = HakiSubStatsCapability.get(player);
        if (subStats == null) return;
        
        float currentPoolPercent = subStats.getPoolUsagePercent();
        
        // This syncs on every call, even when the peak did not rise.
        WillpowerDataCapability.get(player).ifPresent(wp -> {
            wp.updatePeakIfHigher(currentPoolPercent);
            syncTokens(player);
        });
    }

    // ===== Doriki Token Methods =====

    /**
     * Calculate Doriki tokens earned from player's current Doriki.
     * Formula: floor(Doriki / 1000), capped at 10
     * 
     * @param player The player
     * @return Total Doriki tokens earned
     */
    public static int calculateDorikiTokens(PlayerEntity player) {
        if (player == null) return 0;
        
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null) return 0;
        
        double doriki = stats.getDoriki();
        // Partial thousands are dropped. For example, 2500 doriki gives 2 tokens and 15000 gives
        // 15, which is capped to 10.
        int tokens = (int) (doriki / 1000.0);
        
        return Math.min(tokens, 10);
    }

    /**
     * Update Doriki tokens based on current Doriki (never decreases).
     * 
     * @param player The player
     */
    public static void updateDorikiTokens(PlayerEntity player) {
        if (player == null || player.field_70170_p.field_72995_K) return;
        
        int tokensEarned = calculateDorikiTokens(player);
        
        WillpowerDataCapability.get(player).ifPresent(wp -> {
            // The setter would accept a lower value, so this check is what keeps doriki tokens
            // from ever decreasing. A sync is sent only when the count rises.
            if (tokensEarned > wp.getDorikiTokensEarned()) {
                wp.setDorikiTokensEarned(tokensEarned);
                syncTokens(player);
            }
        });
    }

    // ===== Awakening Token Methods =====

    /**
     * Award awakening tokens when Buso or Ken is learned.
     * Each call gives 2 tokens.
     * 
     * @param player The player
     * @param isBuso True if awarding Buso tokens
     * @param isKen True if awarding Ken tokens
     */
    public static void awardAwakeningTokens(PlayerEntity player, boolean isBuso, boolean isKen) {
        if (player == null || player.field_70170_p.field_72995_K) return;
        // Passing both flags in one call still awards only 2 tokens. Buso and Ken need separate
        // calls to get 2 each.
        if (!isBuso && !isKen) return;
        
        WillpowerDataCapability.get(player).ifPresent(wp -> {
            wp.awardAwakeningTokens(2);
            syncTokens(player);
        });
    }

    // ===== Sync =====

    /**
     * Sync willpower token data to the client.
     * 
     * @param player The player to sync to
     */
    public static void syncTokens(PlayerEntity player) {
        // The cast to ServerPlayerEntity below relies on this early return when field_72995_K is
        // set.
        if (player == null || player.field_70170_p.field_72995_K) return;
        
        WillpowerDataCapability.get(player).ifPresent(wp -> {
            ModNetwork.sendToPlayer(
                new SyncWillpowerPacket(
                    wp.getStatTokensEarned(),
                    wp.getStatTokensSpent(),
                    wp.getBossTokensEarned(),
                    wp.getBossTokensSpent(),
                    wp.getDorikiTokensEarned(),
                    wp.getDorikiTokensSpent(),
                    wp.getAwakeningTokensEarned(),
                    wp.getAwakeningTokensSpent()
                ),
                (ServerPlayerEntity) player
            );
        });
    }

    /**
     * Recalculate and sync all tokens.
     * Sets peak pool percent to the current value (for stat tokens) and updates Doriki tokens.
     * 
     * @param player The player
     */
    public static void recalculateAndSync(PlayerEntity player) {
        if (player == null || player.field_70170_p.field_72995_K) return;
        
        // Update peak pool percent tracking
        IHakiSubStats subStats = HakiSubStatsCapability.get(player);
        // A missing sub-stats capability also skips the doriki update at the end.
        if (subStats == null) return;
        
        float currentPoolPercent = subStats.getPoolUsagePercent();
        
        WillpowerDataCapability.get(player).ifPresent(wp -> {
            // This can lower the stored peak, but earned stat tokens are kept, because the
            // recalculation only raises them.
            wp.setPeakPoolPercent(currentPoolPercent);
            syncTokens(player);
        });
        
        // Update Doriki tokens
        updateDorikiTokens(player);
    }
}
