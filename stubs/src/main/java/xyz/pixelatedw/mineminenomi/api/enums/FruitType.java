// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.enums.FruitType.
package xyz.pixelatedw.mineminenomi.api.enums;

/** The kinds of devil fruit. */
public enum FruitType {
    PARAMECIA,
    LOGIA,
    ZOAN,
    ANCIENT_ZOAN,
    MYTHICAL_ZOAN;
}
