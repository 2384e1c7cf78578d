// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.enums.Currency.
package xyz.pixelatedw.mineminenomi.api.enums;

/** The kinds of money. */
public enum Currency {
    BELLY,
    EXTOL;
}
