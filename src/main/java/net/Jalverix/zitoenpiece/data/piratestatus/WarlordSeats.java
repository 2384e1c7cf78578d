package net.Jalverix.zitoenpiece.data.piratestatus;

import net.minecraft.world.server.ServerWorld;

/**
 * Thin helper for Warlord seat counts.
 */
public final class WarlordSeats {

    /** Hard cap on Warlord seats. */
    public static final int MAX_WARLORDS = 7;

    private WarlordSeats() {}

    /** Count of WarlordData's persisted roster. */
    public static int getFilled(ServerWorld world) {
        WarlordData data = WarlordData.get(world);
        return data == null ? 0 : data.getWarlords().size();
    }

    public static boolean hasVacancy(ServerWorld world) {
        // Uses this class's own cap of 7, which is separate from WarlordData.MAX_WARLORDS;
        // changing one does not change the other.
        return getFilled(world) < MAX_WARLORDS;
    }
}
