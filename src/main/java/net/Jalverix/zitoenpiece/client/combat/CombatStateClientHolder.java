/*
 * Keeps a client-side set of player UUIDs flagged as in combat: set adds or removes an id,
 * isInPlayerCombat checks it, and clearAll empties it.
 */
package net.Jalverix.zitoenpiece.client.combat;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cliente: mantiene el conjunto de jugadores que están en combate.
 */
public final class CombatStateClientHolder {

    /**
     * A concurrent key set, so updates and lookups may come from different threads without extra
     * locking.
     */
    private static final Set<UUID> IN_PLAYER_COMBAT = ConcurrentHashMap.newKeySet();

    private CombatStateClientHolder() {}

    public static void set(UUID playerId, boolean inCombat) {
        // A null id is ignored here and always reads as not in combat.
        if (playerId == null) return;
        if (inCombat) IN_PLAYER_COMBAT.add(playerId);
        else IN_PLAYER_COMBAT.remove(playerId);
    }

    public static boolean isInPlayerCombat(UUID playerId) {
        return playerId != null && IN_PLAYER_COMBAT.contains(playerId);
    }

    public static void clearAll() {
        IN_PLAYER_COMBAT.clear();
    }
}
