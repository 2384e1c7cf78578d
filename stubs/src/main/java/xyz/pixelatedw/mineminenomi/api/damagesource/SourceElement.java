// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement.
package xyz.pixelatedw.mineminenomi.api.damagesource;

/** The element an attack is made of. */
public enum SourceElement {
    NONE,
    FIRE,
    ICE,
    LIGHTNING,
    WATER,
    MAGMA,
    LIGHT,
    DARKNESS,
    POISON,
    SHOCKWAVE,
    SLIME,
    WAX,
    RUBBER;
}
