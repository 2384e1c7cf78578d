/*
 * Holds pending Manhunt target pairs in one static map keyed by player UUID, shared by every
 * caller in the process. ConcurrentHashMap allows access from more than one thread. An entry stays
 * until it is cleared, replaced, or removed by a call with two nulls.
 */
package net.Jalverix.zitoenpiece.network.profession;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

/**
 * Server-side storage for pending Manhunt targets.
 * Targets are stored per-player UUID.
 */
public class ManhuntTargetStorage {
    private static final Map<UUID, TargetPair> STORAGE = new ConcurrentHashMap<>();

    /**
     * Immutable holder in which either UUID may be null.
     */
    public static class TargetPair {
        @Nullable public final UUID target1;
        @Nullable public final UUID target2;

        public TargetPair(@Nullable UUID target1, @Nullable UUID target2) {
            this.target1 = target1;
            this.target2 = target2;
        }
    }

    public static void setTargets(UUID playerUUID, @Nullable UUID target1, @Nullable UUID target2) {
        // A pair of two nulls is never stored; the entry is removed instead, so getTargets then
        // returns null.
        if (target1 == null && target2 == null) {
            STORAGE.remove(playerUUID);
        } else {
            STORAGE.put(playerUUID, new TargetPair(target1, target2));
        }
    }

    @Nullable
    public static TargetPair getTargets(UUID playerUUID) {
        return STORAGE.get(playerUUID);
    }

    public static boolean hasTargets(UUID playerUUID) {
        TargetPair pair = STORAGE.get(playerUUID);
        // Also true when only one of the two targets is set.
        return pair != null && (pair.target1 != null || pair.target2 != null);
    }

    public static void clearTargets(UUID playerUUID) {
        STORAGE.remove(playerUUID);
    }
}
