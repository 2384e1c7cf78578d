// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.items.weapons.ModSwordItem.
package xyz.pixelatedw.mineminenomi.items.weapons;

public class ModSwordItem {
}
