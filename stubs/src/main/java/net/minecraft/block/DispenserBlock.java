// Stand-in for Minecraft 1.16.5: net.minecraft.block.DispenserBlock.
package net.minecraft.block;

public class DispenserBlock {
}
