// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.items.HandcuffsItem.
package xyz.pixelatedw.mineminenomi.items;

public class HandcuffsItem {
}
