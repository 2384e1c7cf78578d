// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.enums.Currency.
package xyz.pixelatedw.mineminenomi.api.enums;

public class Currency {
}
