package net.Jalverix.zitoenpiece.data.profession.smith;

/**
 * The two modes of the forging table.
 */
public enum ForgeMode {
    /** Forge brand-new items from recipes. */
    FORGE,
    /** Repair existing damaged weapons/armor (requires an anvil). */
    REPAIR
}
