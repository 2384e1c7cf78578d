package net.Jalverix.zitoenpiece.data.honor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.PlayerEntity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Tracks combat interactions between players to determine who initiated the fight.
 * Uses a timeout to prevent stale combat records.
 */
public class CombatTracker {
    
    private static final Logger LOGGER = LogManager.getLogger("zitoenpiece");
    
    // Combat memory timeout: 5 minutes (300000ms)
    private static final long COMBAT_TIMEOUT = 300000L;
    
    // Map: ordered "uuid:uuid" pair key -> UUID of first aggressor
    private static final Map<String, UUID> firstAggressor = new HashMap<>();
    
    // Map: ordered "uuid:uuid" pair key -> timestamp of first aggressor
    private static final Map<String, Long> combatTimestamps = new HashMap<>();

    /**
     * Sorts the two UUIDs so A hitting B and B hitting A share one key, the smaller UUID first.
     * Each key holds both UUID strings, which lets clear find a player's pairs by substring.
     */
    private static String getPairKey(UUID a, UUID b) {
        // Always order UUIDs to ensure same key regardless of who attacks who
        if (a.compareTo(b) < 0) {
            return a + ":" + b;
        } else {
            return b + ":" + a;
        }
    }

    public static void markFirstAggressor(PlayerEntity attacker, PlayerEntity victim) {
        if (attacker == null || victim == null) return;
        
        // Prevent self-combat tracking
        if (attacker.func_110124_au().equals(victim.func_110124_au())) return;
        
        // Stale pairs are pruned only here, on a new hit. wasFirstAggressor does not prune, so an
        // expired pair still answers until the next tracked attack.
        cleanupStaleEntries();
        
        String pairKey = getPairKey(attacker.func_110124_au(), victim.func_110124_au());
        
        // Only mark if not already tracked (preserve first aggressor)
        if (!firstAggressor.containsKey(pairKey)) {
            firstAggressor.put(pairKey, attacker.func_110124_au());
            // Store when this combat pairing started
            combatTimestamps.put(pairKey, System.currentTimeMillis());
            LOGGER.debug("[Honor] Combat tracked: {} attacked {} first", 
                attacker.func_200200_C_().getString(), victim.func_200200_C_().getString());
        }
    }

    /**
     * Returns false when no pair is stored, because equals(null) is false.
     */
    public static boolean wasFirstAggressor(PlayerEntity killer, PlayerEntity victim) {
        if (killer == null || victim == null) return false;
        
        String pairKey = getPairKey(killer.func_110124_au(), victim.func_110124_au());
        UUID aggressor = firstAggressor.get(pairKey);
        boolean result = killer.func_110124_au().equals(aggressor);
        LOGGER.debug("[Honor] Checking aggressor: killer={}, victim={}, storedAggressor={}, wasFirst={}", 
            killer.func_200200_C_().getString(), victim.func_200200_C_().getString(), aggressor, result);
        return result;
    }
    
    /**
     * Clear combat tracking for a specific player (e.g., on death or respawn)
     */
    public static void clear(PlayerEntity player) {
        if (player == null) return;
        
        UUID playerId = player.func_110124_au();
        String playerStr = playerId.toString();
        
        // Remove all pairs involving this player
        firstAggressor.entrySet().removeIf(entry -> entry.getKey().contains(playerStr));
        combatTimestamps.entrySet().removeIf(entry -> entry.getKey().contains(playerStr));
        
        LOGGER.debug("[Honor] Cleared combat tracking for {}", player.func_200200_C_().getString());
    }
    
    /**
     * Same removal as clear, but keyed by a bare UUID for callers without an entity.
     */
    public static void clearVictim(UUID victimId) {
        if (victimId == null) return;
        
        String victimStr = victimId.toString();
        firstAggressor.entrySet().removeIf(entry -> entry.getKey().contains(victimStr));
        combatTimestamps.entrySet().removeIf(entry -> entry.getKey().contains(victimStr));
    }
    
    /**
     * Remove combat records that are older than COMBAT_TIMEOUT
     */
    private static void cleanupStaleEntries() {
        long now = System.currentTimeMillis();
        
        // firstAggressor is trimmed inside this removeIf so both maps keep identical keys. A pair
        // marked at t=0 is dropped by a hit at t=300001 ms.
        combatTimestamps.entrySet().removeIf(entry -> {
            if (now - entry.getValue() > COMBAT_TIMEOUT) {
                firstAggressor.remove(entry.getKey());
                return true;
            }
            return false;
        });
    }
    
    /**
     * Debug: Get current combat tracking info for a player
     */
    public static String getDebugInfo(PlayerEntity player) {
        if (player == null) return "null player";
        
        UUID playerId = player.func_110124_au();
        String playerStr = playerId.toString();
        StringBuilder sb = new StringBuilder(player.func_200200_C_().getString() + ": ");
        
        boolean found = false;
        for (Map.Entry<String, UUID> entry : firstAggressor.entrySet()) {
            if (entry.getKey().contains(playerStr)) {
                Long timestamp = combatTimestamps.get(entry.getKey());
                // Age is in whole seconds, or -1 when the pair has no timestamp.
                long age = timestamp != null ? (System.currentTimeMillis() - timestamp) / 1000 : -1;
                sb.append("Pair=").append(entry.getKey())
                  .append(", Aggressor=").append(entry.getValue())
                  .append(", Age=").append(age).append("s; ");
                found = true;
            }
        }
        
        if (!found) {
            sb.append("No combat tracked");
        }
        
        return sb.toString();
    }
}
