// Stand-in for Minecraft 1.16.5: net.minecraft.nbt.IntNBT.
package net.minecraft.nbt;

public class IntNBT {
}
