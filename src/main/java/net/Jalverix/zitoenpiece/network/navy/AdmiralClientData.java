/*
 * Holds the client's copy of admiral codenames and the Fleet Admiral's UUID in static state, which
 * the setters fill and the query methods read.
 */
package net.Jalverix.zitoenpiece.network.navy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-side cache of admiral codenames and the Fleet Admiral UUID.
 */
@OnlyIn(Dist.CLIENT)
public class AdmiralClientData {

    /**
     * setAdmiralList replaces the whole map, so a UUID missing from the latest list stops counting
     * as an admiral.
     */
    private static final Map<UUID, String> admiralCodenames = new HashMap<>();
    /**
     * Null means no Fleet Admiral is known, and isFleetAdmiral then returns false for every UUID.
     */
    private static UUID fleetAdmiralUUID = null;

    public static void setAdmiralList(Map<UUID, String> list) {
        admiralCodenames.clear();
        admiralCodenames.putAll(list);
    }

    public static void setFleetAdmiralUUID(UUID uuid) {
        fleetAdmiralUUID = uuid;
    }

    public static boolean isFleetAdmiral(UUID uuid) {
        return fleetAdmiralUUID != null && fleetAdmiralUUID.equals(uuid);
    }

    public static boolean isAdmiral(UUID uuid) {
        return admiralCodenames.containsKey(uuid);
    }

    public static String getCodename(UUID uuid) {
        // An unknown UUID gives an empty string rather than null.
        return admiralCodenames.getOrDefault(uuid, "");
    }

    public static void clear() {
        admiralCodenames.clear();
    }
}
