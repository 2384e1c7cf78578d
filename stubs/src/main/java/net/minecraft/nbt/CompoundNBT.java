// Stand-in for Minecraft 1.16.5: net.minecraft.nbt.CompoundNBT.
package net.minecraft.nbt;

public interface CompoundNBT {
}
