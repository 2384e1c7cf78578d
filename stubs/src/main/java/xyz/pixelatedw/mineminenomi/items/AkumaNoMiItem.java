// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem.
package xyz.pixelatedw.mineminenomi.items;

public class AkumaNoMiItem {
}
