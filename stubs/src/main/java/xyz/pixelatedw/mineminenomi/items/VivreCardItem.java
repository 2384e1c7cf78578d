// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.items.VivreCardItem.
package xyz.pixelatedw.mineminenomi.items;

public class VivreCardItem {
}
