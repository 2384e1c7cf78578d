// Stand-in for Minecraft 1.16.5: net.minecraft.block.BlockRenderType.
package net.minecraft.block;

public class BlockRenderType {
}
