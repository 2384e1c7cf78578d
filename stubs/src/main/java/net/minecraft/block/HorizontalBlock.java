// Stand-in for Minecraft 1.16.5: net.minecraft.block.HorizontalBlock.
package net.minecraft.block;

public class HorizontalBlock {
}
