// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.enums.HakiType.
package xyz.pixelatedw.mineminenomi.api.enums;

/** The kinds of haki. */
public enum HakiType {
    BUSOSHOKU,
    KENBUNSHOKU,
    HAOSHOKU;
}
