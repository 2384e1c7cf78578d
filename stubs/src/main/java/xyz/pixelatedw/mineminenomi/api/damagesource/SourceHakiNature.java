// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature.
package xyz.pixelatedw.mineminenomi.api.damagesource;

/** Which kind of haki an attack carries, if any. */
public enum SourceHakiNature {
    UNKNOWN,
    HARDENING,
    IMBUING,
    SPECIAL;
}
