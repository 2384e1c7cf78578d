// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.items.CookedSeaKingMeatItem.
package xyz.pixelatedw.mineminenomi.items;

public class CookedSeaKingMeatItem {
}
