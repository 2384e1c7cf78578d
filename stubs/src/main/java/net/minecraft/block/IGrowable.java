// Stand-in for Minecraft 1.16.5: net.minecraft.block.IGrowable.
package net.minecraft.block;

public interface IGrowable {
}
