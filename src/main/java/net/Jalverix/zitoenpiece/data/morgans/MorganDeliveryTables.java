package net.Jalverix.zitoenpiece.data.morgans;

/**
 * Data tables for the newspaper delivery system.
 * All drop-position knobs live here so they can be adjusted without touching logic.
 */
public final class MorganDeliveryTables {

    /**
     * MorganDelivery reads these directly. With DROP_SPREAD 8 there are 17 possible columns on
     * each of X and Z.
     */
    private MorganDeliveryTables() {}

    /**
     * Blocks above the player's head at which the parcel entity first appears.
     * Larger values give the player more time to see the object falling.
     */
    public static final int DROP_HEIGHT = 30;

    /**
     * Radius (blocks) around the player's X/Z from which the actual spawn column
     * is chosen randomly. Keeps parcels landing close to the recipient.
     */
    public static final int DROP_SPREAD = 8;

    /**
     * When {@code true} a chat message is sent to the recipient announcing that
     * a parcel is falling nearby.
     */
    public static final boolean ANNOUNCE_DELIVERY = true;
}
