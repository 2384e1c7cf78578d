package net.Jalverix.zitoenpiece.haki;

/**
 * Tier of substat requirement evaluation.
 */
public enum RequirementTier {
    /** Check against unlock requirements (for talent unlocking) */
    UNLOCK,
    /** Check against T2 thresholds */
    T2,
    /** Check against T3 thresholds */
    T3
}
