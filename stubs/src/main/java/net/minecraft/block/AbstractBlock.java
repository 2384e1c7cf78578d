// Stand-in for Minecraft 1.16.5: net.minecraft.block.AbstractBlock.
package net.minecraft.block;

public class AbstractBlock {
}
