package net.Jalverix.zitoenpiece.data.wg.possession;

/** Client-side mirror of the local player's possessor/possessed state. */
public final class PossessionClientState {
    /**
     * Only holds static flags, so it is never instantiated.
     */
    private PossessionClientState() {}

    /** True while the local player is possessing another. */
    public static boolean possessing = false;
    /** True while another is possessing the local player. */
    public static boolean possessed = false;
}
