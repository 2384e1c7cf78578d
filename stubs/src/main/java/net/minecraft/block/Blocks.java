// Stand-in for Minecraft 1.16.5: net.minecraft.block.Blocks.
package net.minecraft.block;

public class Blocks {
}
