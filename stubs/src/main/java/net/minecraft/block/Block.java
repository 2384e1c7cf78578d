// Stand-in for Minecraft 1.16.5: net.minecraft.block.Block.
package net.minecraft.block;

public class Block {
}
