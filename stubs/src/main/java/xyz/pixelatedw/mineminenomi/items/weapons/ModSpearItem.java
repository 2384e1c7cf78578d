// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.items.weapons.ModSpearItem.
package xyz.pixelatedw.mineminenomi.items.weapons;

public class ModSpearItem {
}
