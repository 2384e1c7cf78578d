package net.Jalverix.zitoenpiece.client.haki;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiType;

/**
 * Client-side cache of which players are currently
 * manifested and in which {@link HakiType}.
 *
 * This class is intentionally plain — no Minecraft game logic, just a
 * concurrent map keyed by player UUID.
 */
public final class ManifestationClientHolder {

    /** UUID -> active manifestation entry. */
    private static final Map<UUID, Entry> ACTIVE = new ConcurrentHashMap<>();

    private ManifestationClientHolder() {}

    public static void set(UUID playerId, HakiType type, boolean isImbuing) {
        // A null id or type is ignored and leaves any existing entry in place.
        if (playerId == null || type == null) return;
        // This replaces any previous entry. Entry is immutable, so the type and flag change only
        // through a new put.
        ACTIVE.put(playerId, new Entry(type, isImbuing));
    }

    public static void clear(UUID playerId) {
        if (playerId == null) return;
        ACTIVE.remove(playerId);
    }

    /** Full entry, or null if the player is not currently manifested. */
    public static Entry getEntry(UUID playerId) {
        // The guard is needed because ConcurrentHashMap.get throws on a null key.
        if (playerId == null) return null;
        return ACTIVE.get(playerId);
    }

    /** Active type, or null if the player is not currently manifested. */
    public static HakiType get(UUID playerId) {
        Entry e = getEntry(playerId);
        return e == null ? null : e.getType();
    }

    /** True iff the player is currently manifested with that exact type. */
    public static boolean isManifesting(UUID playerId, HakiType type) {
        // This is an enum identity check. A null type returns true for any player without an
        // entry.
        return get(playerId) == type;
    }

    /** Convenience: true if Busoshoku hardening (not imbuing) is active. */
    public static boolean isHardening(UUID playerId) {
        Entry e = getEntry(playerId);
        // A set imbuing flag counts for nothing unless the type is BUSOSHOKU.
        return e != null && e.getType() == HakiType.BUSOSHOKU && !e.isImbuing();
    }

    /** Convenience: true if Busoshoku imbuing is active. */
    public static boolean isImbuing(UUID playerId) {
        Entry e = getEntry(playerId);
        return e != null && e.getType() == HakiType.BUSOSHOKU && e.isImbuing();
    }

    /** Wipe all entries. */
    public static void clearAll() {
        ACTIVE.clear();
    }

    /** Small value class used internally to keep the flag alongside the type. */
    public static final class Entry {
        private final HakiType type;
        private final boolean isImbuing;
        public Entry(HakiType type, boolean isImbuing) {
            this.type = type;
            this.isImbuing = isImbuing;
        }
        public HakiType getType()  { return type; }
        /** True = imbuing; false = hardening. */
        public boolean isImbuing() { return isImbuing; }
    }
}
