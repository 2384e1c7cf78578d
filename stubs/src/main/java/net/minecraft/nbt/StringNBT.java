// Stand-in for Minecraft 1.16.5: net.minecraft.nbt.StringNBT.
package net.minecraft.nbt;

public class StringNBT {
}
