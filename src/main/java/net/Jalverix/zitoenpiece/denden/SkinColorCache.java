package net.Jalverix.zitoenpiece.denden;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

/**
 * Cache of each player's skin colors (primary shell + stripe accent), keyed by
 * player UUID.
 *
 * <p>
 * Cleared on logout.
 */
public final class SkinColorCache {

    /**
     * ConcurrentHashMap rejects null keys, so put, get and remove all throw on a null UUID.
     */
    private static final Map<UUID, int[]> CACHE = new ConcurrentHashMap<>();

    private SkinColorCache() {
    }

    /** Stores the two colors (0xRRGGBB) for an owner. */
    public static void put(UUID owner, int primary, int secondary) {
        // Colors are masked on store, so arrays from get only ever hold 0xRRGGBB values.
        CACHE.put(owner, new int[] { primary & 0xffffff, secondary & 0xffffff });
    }

    /**
     * The owner's [primary, secondary] colors, or null if not yet cached.
     */
    @Nullable
    public static int[] get(UUID owner) {
        // This returns the stored array itself, so writes into it change the cache.
        return CACHE.get(owner);
    }

    /** Forget an owner's colors (call on logout). */
    public static void remove(UUID owner) {
        CACHE.remove(owner);
    }
}
