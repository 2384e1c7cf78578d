package net.Jalverix.zitoenpiece.data.honor;

import net.minecraft.entity.player.PlayerEntity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helper class for interacting with honor capability
 */
public class HonorHelper {
    
    private static final Logger LOGGER = LogManager.getLogger("zitoenpiece");

    /**
     * Get honor data safely (may return null if capability not present)
     */
    public static IHonorData get(PlayerEntity player) {
        // Null when the player is null, the capability is not injected, or it is not attached to
        // this player.
        if (player == null || HonorCapability.HONOR_CAP == null) return null;
        return player.getCapability(HonorCapability.HONOR_CAP).orElse(null);
    }

    /**
     * Get honor data or throw if missing
     */
    public static IHonorData getOrThrow(PlayerEntity player) {
        // A null player also throws an IllegalStateException, naming "null".
        IHonorData data = get(player);
        if (data == null) {
            throw new IllegalStateException("Honor capability not present on player: " + 
                (player != null ? player.func_200200_C_().getString() : "null"));
        }
        return data;
    }

    /**
     * Get player's current honor
     */
    public static int getHonor(PlayerEntity player) {
        IHonorData data = get(player);
        // A player without the capability reads as 0, which counts as Honorable.
        return data != null ? data.getHonor() : 0;
    }

    /**
     * Add honor to player
     */
    public static void addHonor(PlayerEntity player, int amount) {
        IHonorData data = get(player);
        // Without the capability this does nothing and logs nothing.
        if (data != null) {
            data.addHonor(amount);
            LOGGER.debug("[Honor] Added {} honor to {}, new value: {}", amount, 
                player.func_200200_C_().getString(), data.getHonor());
        }
    }

    /**
     * Reduce honor from player
     */
    public static void reduceHonor(PlayerEntity player, int amount) {
        IHonorData data = get(player);
        if (data != null) {
            data.reduceHonor(amount);
            LOGGER.debug("[Honor] Reduced {} honor from {}, new value: {}", amount, 
                player.func_200200_C_().getString(), data.getHonor());
        }
    }

    /**
     * Set honor directly
     */
    public static void setHonor(PlayerEntity player, int value) {
        IHonorData data = get(player);
        if (data != null) {
            data.setHonor(value);
            LOGGER.debug("[Honor] Set {} honor to {}", 
                player.func_200200_C_().getString(), value);
        }
    }

    /**
     * Check if player is below dishonorable threshold (< 0)
     */
    public static boolean isDishonorable(PlayerEntity player) {
        // Any value below 0 counts, so every Forsaken player is also dishonorable.
        return HonorStatus.isDishonorable(getHonor(player));
    }

    /**
     * Check if player is below forsaken threshold (<= -5)
     */
    public static boolean isForsaken(PlayerEntity player) {
        // Matches HonorStatus: -5 and every lower value are Forsaken.
        return HonorStatus.isForsaken(getHonor(player));
    }

    /**
     * Get player's status description
     */
    public static String getStatus(PlayerEntity player) {
        return HonorStatus.getStatus(getHonor(player));
    }

    /**
     * Get formatted status string
     */
    public static String getFormattedStatus(PlayerEntity player) {
        return HonorStatus.getFormattedStatus(getHonor(player));
    }
}
