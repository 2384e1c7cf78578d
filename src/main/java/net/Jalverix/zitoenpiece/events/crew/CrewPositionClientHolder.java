/*
 * A static cache of crew positions by member UUID, which setPositions replaces all at once.
 * Lookups of members that are missing from the cache give CrewPosition.NONE. getAll exposes the
 * same map.
 */
package net.Jalverix.zitoenpiece.events.crew;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.crew.CrewPosition;

/**
 * Client-side cache of crew positions received from the server.
 */
public class CrewPositionClientHolder {

    private static Map<UUID, CrewPosition> positions = Collections.emptyMap();

    public static void setPositions(Map<UUID, CrewPosition> posMap) {
        // The given map itself is stored, not a copy. Passing null would make later getPosition
        // calls throw.
        positions = posMap;
    }

    public static CrewPosition getPosition(UUID memberUUID) {
        return positions.getOrDefault(memberUUID, CrewPosition.NONE);
    }

    public static Map<UUID, CrewPosition> getAll() {
        return positions;
    }
}
