// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModItems.
package xyz.pixelatedw.mineminenomi.init;

public class ModItems {
}
