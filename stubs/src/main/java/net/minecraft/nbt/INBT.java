// Stand-in for Minecraft 1.16.5: net.minecraft.nbt.INBT.
package net.minecraft.nbt;

public interface INBT {
}
