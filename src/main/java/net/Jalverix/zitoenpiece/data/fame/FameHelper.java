package net.Jalverix.zitoenpiece.data.fame;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Helper class for Fame system calculations and validations
 */
public class FameHelper {
    
    /**
     * Check if a player's faction can earn fame
     * Only Marines, Bounty Hunters, and World Government can gain fame
     * @param player The player to check
     * @return true if this player's faction earns fame
     */
    public static boolean canGainFame(PlayerEntity player) {
        // Expects stats to be attached to the player. There is no null check.
        IEntityStats stats = EntityStatsCapability.get(player);
        return stats.isMarine() || stats.isBountyHunter() || stats.isWorldGovernment();
    }
    
    /**
     * Check if a player's faction uses fame system (can gain and lose fame)
     * Marines, Bounty Hunters, and World Government all use the fame system
     * @param player The player to check
     * @return true if this player's faction uses fame
     */
    public static boolean usesFame(PlayerEntity player) {
        IEntityStats stats = EntityStatsCapability.get(player);
        return stats.isMarine() || stats.isBountyHunter() || stats.isWorldGovernment();
    }
    
    /**
     * Check if a target can be killed for fame
     * Only Pirates and Revolutionaries give fame when killed
     * @param target The entity that was killed
     * @return true if this target gives fame when killed
     */
    public static boolean isValidFameTarget(LivingEntity target) {
        IEntityStats stats = EntityStatsCapability.get(target);
        return stats.isPirate() || stats.isRevolutionary();
    }
    
    /**
     * Calculate fame gain for killing a target
     * @param killer The player who killed
     * @param target The entity that was killed
     * @return Fame gain amount (0 if invalid)
     */
    public static long calculateFameGain(PlayerEntity killer, LivingEntity target) {
        // Check if killer faction can earn fame
        if (!canGainFame(killer)) {
            return 0L;
        }
        
        IEntityStats killerStats = EntityStatsCapability.get(killer);
        IEntityStats targetStats = EntityStatsCapability.get(target);
        
        // Check if target is valid (Pirate or Revolutionary)
        if (!targetStats.isPirate() && !targetStats.isRevolutionary()) {
            return 0L;
        }
        
        long fameGain = 0L;
        
        // Base fame from bounty (divide by 2)
        long bounty = targetStats.getBounty();
        if (bounty > 0) {
            // Example: a target with bounty 1000 and doriki 5000 gives 500 + 5000/10/10 = 550.
            fameGain = bounty / 2;
        }
        
        // Bonus fame from doriki
        double targetDoriki = targetStats.getDoriki();
        if (targetDoriki > 0) {
            // With no bounty the doriki share is not divided again, so doriki 5000 gives 500.
            long dorikiFame = (long)(targetDoriki / 10);
            
            // If target has bounty, divide doriki fame by 10
            if (bounty > 0) {
                dorikiFame = dorikiFame / 10;
            }
            
            fameGain += dorikiFame;
        }
        
        // Pirates without bounty/doriki get at least 1 fame
        if (fameGain < 1 && (targetStats.isPirate() || targetStats.isRevolutionary())) {
            // The floor of 1 is applied before the doriki scaling, so a much weaker target can
            // still end at 0, since (long)(1 * 0.5) is 0.
            fameGain = 1L;
        }
        
        // Reduce fame when the target is much weaker than the killer
        double killerDoriki = killerStats.getDoriki();
        if (killerDoriki > 0 && targetDoriki > 0) {
            // Example: a killer with doriki 20000 against a target with 5000 gives a ratio of
            // 0.25, which halves 550 to 275.
            double dorikiRatio = targetDoriki / killerDoriki;
            
            if (dorikiRatio < 0.1) { // Target is more than 10x weaker
                // The long cast truncates any fraction.
                fameGain = (long)(fameGain * 0.1);
            } else if (dorikiRatio < 0.5) { // Target is more than 2x weaker
                fameGain = (long)(fameGain * 0.5);
            }
            // If target is similar or stronger, no fame penalty
        }
        
        return Math.max(0, fameGain);
    }
    
    /**
     * Calculate fame loss for a specific reason
     * @param player The player losing fame
     * @param action The reason for the loss
     * @return Fame loss amount (always positive, will be subtracted)
     */
    public static long calculateFameLoss(PlayerEntity player, FameLossReason action) {
        // With no capability there is no loss.
        IFameData fameData = FameCapability.get(player);
        if (fameData == null) {
            return 0L;
        }
        
        long currentFame = fameData.getFame();
        
        switch (action) {
            case KILLED_MARINE:
            case KILLED_BOUNTY_HUNTER:
                // Lose 5% of current fame, minimum 100
                return Math.max(100L, currentFame / 20L);
                
            case KILLED_CIVILIAN:
                // Lose 2% of current fame, minimum 50
                return Math.max(50L, currentFame / 50L);
                
            case KILLED_WORLD_GOVT:
                // Lose 10% of current fame, minimum 500
                return Math.max(500L, currentFame / 10L);
                
            case DEATH_TO_PIRATE:
                // Lose 1% of current fame, minimum 10
                return Math.max(10L, currentFame / 100L);
                
            default:
                return 0L;
        }
    }
    
    /**
     * Format fame number for display (with K, M, B suffixes)
     * @param fame The fame amount
     * @return Formatted string
     */
    public static String getFormattedFame(long fame) {
        // Example: 1,234,567 gives "1.23M" and 1,500 gives "1.5K". String.format uses the default
        // locale, so the decimal separator can be a comma.
        if (fame >= 1_000_000_000L) {
            return String.format("%.2fB", fame / 1_000_000_000.0);
        } else if (fame >= 1_000_000L) {
            return String.format("%.2fM", fame / 1_000_000.0);
        } else if (fame >= 1_000L) {
            return String.format("%.1fK", fame / 1_000.0);
        } else {
            return String.valueOf(fame);
        }
    }
    
    /**
     * Enum for different fame loss reasons
     */
    public enum FameLossReason {
        KILLED_MARINE,           // Killed a Marine
        KILLED_BOUNTY_HUNTER,    // Killed a Bounty Hunter
        KILLED_CIVILIAN,         // Killed a Civilian
        KILLED_WORLD_GOVT,       // Killed World Government
        DEATH_TO_PIRATE          // Died to Pirate/Revolutionary
    }
}
