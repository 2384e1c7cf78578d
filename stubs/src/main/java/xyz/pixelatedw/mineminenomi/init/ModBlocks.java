// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModBlocks.
package xyz.pixelatedw.mineminenomi.init;

public class ModBlocks {
}
