package net.Jalverix.zitoenpiece.bounty;

/** Reasons an active hunt is torn down. */
public enum HuntEndReason {
    /** The hunter died. */
    DEATH,
    /** The hunter logged out. */
    LOGOUT,
    /** The hunter dropped the poster, cancelling the hunt. */
    CANCELLED,
    /** The hunt succeeded. */
    COMPLETED,
    /** The hunted figure was defeated. */
    TARGET_DEFEATED
}
