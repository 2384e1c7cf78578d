/*
 * Keeps robbed player ids in a static synchronized set that lives only in memory, so it is empty
 * after every server restart unless it is filled again. mark and unmark ignore null ids, and
 * isRobbed reports false for them.
 */
package net.Jalverix.zitoenpiece.data.shadow;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/** In-memory registry of players whose shadow has been robbed. */
public class MoriaShadowRegistry {

    private static final Set<UUID> ROBBED = Collections.synchronizedSet(new HashSet<>());

    public static void mark(UUID playerId) {
        if (playerId != null) ROBBED.add(playerId);
    }

    public static void unmark(UUID playerId) {
        if (playerId != null) ROBBED.remove(playerId);
    }

    public static boolean isRobbed(UUID playerId) {
        return playerId != null && ROBBED.contains(playerId);
    }

    public static void clear() {
        ROBBED.clear();
    }

    public static int size() {
        return ROBBED.size();
    }
}
