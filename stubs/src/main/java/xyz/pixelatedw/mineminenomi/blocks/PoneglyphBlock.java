// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.blocks.PoneglyphBlock.
package xyz.pixelatedw.mineminenomi.blocks;

public class PoneglyphBlock {
}
