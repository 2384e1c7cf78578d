/*
 * Records, for each target UUID, the tick and the attacker UUID of the most recent hit, in two
 * concurrent maps that share the same keys. registerHit overwrites both entries, and clearHit
 * drops both. getLastHitTime returns -1 when no hit is known. prune removes stale entries from
 * both maps together, and size counts only the time map.
 */
package net.Jalverix.zitoenpiece.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class HakiClashTracker {
    private static final Map<UUID, Long>  lastAttackTime = new ConcurrentHashMap<>();
    private static final Map<UUID, UUID>  lastAttackedBy  = new ConcurrentHashMap<>();

    public static void registerHit(UUID targetUUID, UUID attackerUUID, long currentTick) {
        lastAttackTime.put(targetUUID, currentTick);
        lastAttackedBy.put(targetUUID, attackerUUID);
    }

    public static void clearHit(UUID entityUUID) {
        lastAttackTime.remove(entityUUID);
        lastAttackedBy.remove(entityUUID);
    }

    public static long getLastHitTime(UUID targetUUID) {
        return lastAttackTime.getOrDefault(targetUUID, -1L);
    }

    public static UUID getLastHitBy(UUID targetUUID) {
        return lastAttackedBy.get(targetUUID);
    }

    /** Remove entries older than maxAgeTicks (call periodically). */
    public static void prune(long currentTick, long maxAgeTicks) {
        lastAttackTime.entrySet().removeIf(e -> {
            // With currentTick 1000 and maxAgeTicks 100, a hit at tick 899 is removed (age 101)
            // and a hit at tick 900 is kept (age 100). The matching attacker entry is removed in
            // the same step.
            if (currentTick - e.getValue() > maxAgeTicks) {
                lastAttackedBy.remove(e.getKey());
                return true;
            }
            return false;
        });
    }

    public static int size() { return lastAttackTime.size(); }
}
