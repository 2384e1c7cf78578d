// Stand-in for Minecraft 1.16.5: net.minecraft.block.BlockState.
package net.minecraft.block;

public class BlockState {
}
