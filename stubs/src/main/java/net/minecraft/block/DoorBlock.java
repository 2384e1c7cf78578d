// Stand-in for Minecraft 1.16.5: net.minecraft.block.DoorBlock.
package net.minecraft.block;

public class DoorBlock {
}
