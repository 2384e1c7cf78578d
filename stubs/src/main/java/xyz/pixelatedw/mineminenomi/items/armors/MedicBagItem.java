// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.items.armors.MedicBagItem.
package xyz.pixelatedw.mineminenomi.items.armors;

public class MedicBagItem {
}
