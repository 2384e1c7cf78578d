// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.damagesource.SourceType.
package xyz.pixelatedw.mineminenomi.api.damagesource;

/** How an attack lands. */
public enum SourceType {
    UNKNOWN,
    FIST,
    SLASH,
    BLUNT,
    PIERCE,
    PROJECTILE,
    INTERNAL;
}
