// Stand-in for Minecraft 1.16.5: net.minecraft.dispenser.IBlockSource.
package net.minecraft.dispenser;

public class IBlockSource {
}
