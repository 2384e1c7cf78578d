package net.Jalverix.zitoenpiece.bounty;

/** Outcome of attempting to start a hunt from a board. */
public enum HuntResult {
    /**
     * Only OK records a hunt. Other results may still have abandoned the previous one.
     */
    OK,
    /** Player inventory had no room for the poster. */
    NO_SPACE,
    /** Already hunting this exact target. */
    ALREADY_HUNTING,
    /** A player tried to hunt themselves. */
    SELF_TARGET,
    /** Target figure is unknown or not listed, or no poster could be made. */
    UNAVAILABLE
}
