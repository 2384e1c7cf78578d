package net.Jalverix.zitoenpiece.data.hakisystem;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.Jalverix.zitoenpiece.client.haki.ManifestationClientHolder;
import net.minecraft.entity.LivingEntity;

/**
 * Tracks current haki manifestation state per player.
 *
 * Client-side: delegates to {@link ManifestationClientHolder}.
 * Server-side: holds active state in a thread-safe map keyed by player UUID so that
 * server logic can query manifestation without going through the capability.
 */
public final class ManifestationState {

    // Server-side manifestation records. One entry per player currently manifesting.
    private static final Map<UUID, Entry> SERVER_ACTIVE = new ConcurrentHashMap<>();

    /**
     * Static-only holder; not instantiated.
     */
    private ManifestationState() {}

    /** Server: record that this player started manifesting the given haki type. */
    public static void set(UUID playerId, HakiType type, boolean imbuing) {
        // Null ids or types are ignored, so no stored entry ever has a null type.
        if (playerId == null || type == null) return;
        // One record per player: a later call replaces the earlier type and imbuing flag.
        SERVER_ACTIVE.put(playerId, new Entry(type, imbuing));
    }

    /** Server: clear any manifestation record for this player. */
    public static void clear(UUID playerId) {
        if (playerId == null) return;
        SERVER_ACTIVE.remove(playerId);
    }

    /** Server: the current manifestation record, or {@code null} if none. */
    public static Entry get(UUID playerId) {
        if (playerId == null) return null;
        return SERVER_ACTIVE.get(playerId);
    }

    /**
     * Convenience query that works on both sides without the caller needing to
     * branch on the logical side.
     *
     * - Client: delegates to ManifestationClientHolder
     * - Server: reads the server-side record map
     */
    public static boolean isManifesting(LivingEntity entity, HakiType type) {
        if (entity == null) return false;
        // Only the client branch uses the holder; if the first field is null the server map is
        // read.
        if (entity.field_70170_p != null && entity.field_70170_p.field_72995_K) {
            return ManifestationClientHolder.isManifesting(entity.func_110124_au(), type);
        }
        Entry e = SERVER_ACTIVE.get(entity.func_110124_au());
        // A null type never matches, since set rejects null types.
        return e != null && e.getType() == type;
    }

    public static boolean isHardening(LivingEntity entity) {
        if (entity == null) return false;
        if (entity.field_70170_p != null && entity.field_70170_p.field_72995_K) {
            return ManifestationClientHolder.isHardening(entity.func_110124_au());
        }
        Entry e = SERVER_ACTIVE.get(entity.func_110124_au());
        // Hardening and imbuing split one BUSOSHOKU record by its flag, so at most one is true.
        return e != null && e.getType() == HakiType.BUSOSHOKU && !e.isImbuing();
    }

    public static boolean isImbuing(LivingEntity entity) {
        if (entity == null) return false;
        if (entity.field_70170_p != null && entity.field_70170_p.field_72995_K) {
            return ManifestationClientHolder.isImbuing(entity.func_110124_au());
        }
        Entry e = SERVER_ACTIVE.get(entity.func_110124_au());
        return e != null && e.getType() == HakiType.BUSOSHOKU && e.isImbuing();
    }

    /** Server: clear records for all players. */
    public static void clearAll() {
        // Records never expire on their own; they stay until clear or clearAll.
        SERVER_ACTIVE.clear();
    }

    /**
     * Immutable; to change state, call set again with a new entry.
     */
    public static final class Entry {
        private final HakiType type;
        private final boolean imbuing;

        public Entry(HakiType type, boolean imbuing) {
            this.type = type;
            this.imbuing = imbuing;
        }

        public HakiType getType() { return type; }
        public boolean isImbuing() { return imbuing; }
    }
}
