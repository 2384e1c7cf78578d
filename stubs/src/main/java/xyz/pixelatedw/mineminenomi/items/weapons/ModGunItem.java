// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.items.weapons.ModGunItem.
package xyz.pixelatedw.mineminenomi.items.weapons;

public class ModGunItem {
}
