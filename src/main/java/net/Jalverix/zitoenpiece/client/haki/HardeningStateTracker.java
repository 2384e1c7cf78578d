package net.Jalverix.zitoenpiece.client.haki;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.PlayerEntity;

/**
 * Client-side tracker for players who are currently hardening.
 */
public class HardeningStateTracker {
    // Thread-safe map
    private static final Map<UUID, Boolean> hardeningActive = new ConcurrentHashMap<>();
    
    /**
     * Set hardening status for a player
     */
    public static void setHardeningActive(UUID playerUUID, boolean active) {
        if (active) {
            // Only active players are stored, and false removes the entry. A missing entry means
            // not hardening.
            hardeningActive.put(playerUUID, true);
        } else {
            hardeningActive.remove(playerUUID);
        }
    }
    
    /**
     * Check if a player is currently hardening
     */
    public static boolean isHardeningActive(PlayerEntity player) {
        if (player == null) return false;
        // The null guard here covers only the player overload.
        return hardeningActive.getOrDefault(player.func_110124_au(), false);
    }

    public static boolean isHardeningActive(UUID playerUUID) {
        // playerUUID must not be null. ConcurrentHashMap throws NullPointerException on null keys,
        // here and in put and remove.
        return hardeningActive.getOrDefault(playerUUID, false);
    }

    /**
     * Clear all hardening states
     */
    public static void clearAll() {
        hardeningActive.clear();
    }
    
    /**
     * Clear hardening state for a specific player
     */
    public static void removePlayer(UUID playerUUID) {
        hardeningActive.remove(playerUUID);
    }
}
