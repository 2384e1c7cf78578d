package net.Jalverix.zitoenpiece.events.hakisystem;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiType;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.haki.GiftedHelper;
import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.config.CommonConfig;

/**
 * Eligibility checks for Conqueror's Haki, based on the configured
 * Haoshoku unlock logic.
 */
public class ConquerorEligibilityHelper {
    
    /**
     * Initial eligibility check.
     */
    public static boolean checkInitialEligibility(PlayerEntity player, IAwakeningStats stats) {
        // Awakened or qualified players always pass, before any config lookup, so a later config
        // change does not take this away.
        if(stats.isHaoAwakened() || stats.isConqQualified()) {
            return true;
        }

        // A recorded failure is final here, because no branch below clears it.
        if(stats.hasFailedConqCheck()) {
            return false;
        }

        CommonConfig.HaoshokuUnlockLogic logic = CommonConfig.INSTANCE.getHaoshokuUnlockLogic();

        switch(logic) {
            case NONE:
                // NONE records a failure, so later calls stop at the check above even if the
                // config later switches to another mode.
                stats.setFailedConqCheck(true);
                return false;
                
            case RANDOM:
                // For RANDOM, any player whose roll is marked done passes. For TRUE_RANDOM, a
                // failed roll was already caught by the failure check above.
                return stats.hasRolledConqEligibility();
                
            case EXPERIENCE:
            case COMBINED:
                return true;
            
            // Putting default before TRUE_RANDOM does not change which case matches.
            default:
                return false;

            case TRUE_RANDOM:
                return stats.hasRolledConqEligibility();
        }
    }
    
    /**
     * Check if the Conqueror awakening score has reached the stored threshold.
     */
    public static boolean meetsExperienceRequirement(IAwakeningStats stats) {
        // The comparison is inclusive: a score of 100 against a threshold of 100 passes.
        return stats.getConqAwakeningScore() >= stats.getConqAwakeningThreshold();
    }

    /**
     * Variant that compares against the player's effective Haoshoku threshold
     * from {@link GiftedHelper}.
     */
    public static boolean meetsExperienceRequirement(PlayerEntity player, IAwakeningStats stats) {
        // This uses the GiftedHelper threshold, not the stored one, so the two overloads can give
        // different answers for the same stats.
        float threshold = GiftedHelper.getEffectiveThreshold(
                player,
                stats,
                HakiType.HAOSHOKU);
        return stats.getConqAwakeningScore() >= threshold;
    }
    
    /**
     * Full check for whether player can currently qualify/awaken Haoshoku.
     */
    public static boolean canQualifyForConqueror(PlayerEntity player, IAwakeningStats stats) {
        // Already awakened
        if(stats.isHaoAwakened()) {
            return false; 
        }
        
        // Already qualified
        if(stats.isConqQualified()) {
            return true;
        }
        
        // Check initial eligibility
        if(!checkInitialEligibility(player, stats)) {
            return false;
        }
        
        CommonConfig.HaoshokuUnlockLogic logic = CommonConfig.INSTANCE.getHaoshokuUnlockLogic();
        
        switch(logic) {
            case RANDOM:
                // RANDOM just needs the roll to pass
                return true;
                
            case EXPERIENCE:
            case COMBINED:
                // Experience mode needs to meet the score threshold
                return meetsExperienceRequirement(player, stats);

            case TRUE_RANDOM:
                // Pass the roll
                return true;
                
            case NONE:
            default:
                return false;
        }
    }
    
    /**
     * Check and set eligibility on first join.
     */
    public static void rollFirstJoinEligibility(PlayerEntity player, IAwakeningStats stats) {
        // Every named mode sets the roll flag, so for those modes this runs at most once per
        // player.
        if(stats.isHaoAwakened() || stats.isConqQualified()) {
            return;
        }

        if(stats.hasRolledConqEligibility()) {
            return;
        }
        
        CommonConfig.HaoshokuUnlockLogic logic = CommonConfig.INSTANCE.getHaoshokuUnlockLogic();

        switch(logic) {
            case NONE:
                // No one can ever get it
                stats.setFailedConqCheck(true);
                stats.setRolledConqEligibility(true);
                break;
                
            case RANDOM:
                // Only mark the roll as done
                stats.setRolledConqEligibility(true);
                break;
                
            case EXPERIENCE:
            case COMBINED:
                // Everyone is potentially eligible, have to meet requirements in-game
                stats.setRolledConqEligibility(true);
                break;
                
            case TRUE_RANDOM:
                // 30% chance
                boolean passed = player.func_70681_au().nextFloat() < 0.3f;
                stats.setRolledConqEligibility(true);
                if(!passed) {
                    stats.setFailedConqCheck(true);
                }
                break;
                
            // Unknown modes set no flags, so the roll is tried again on the next call.
            default:
        }
    }
    
    /**
     * Get the description for the current unlock logic (for UI display).
     */
    public static String getUnlockLogicDescription() {
        // This is display text only. EXPERIENCE and COMBINED share the same wording.
        CommonConfig.HaoshokuUnlockLogic logic = CommonConfig.INSTANCE.getHaoshokuUnlockLogic();

        switch(logic) {
            case NONE:
                return "Conqueror's Haki is disabled on this server.";
            case RANDOM:
                return "Conqueror's Haki is only available to pre-determined players.";
            case EXPERIENCE:
                return "Conqueror's Haki can be awakened by defeating powerful enemies.";
            case COMBINED:
                return "Conqueror's Haki can be awakened by defeating powerful enemies.";
            case TRUE_RANDOM:
                return "Conqueror's Haki has a 30% chance to be available on first join.";

            default:
                return "Unknown unlock logic.";
        }
    }
}
