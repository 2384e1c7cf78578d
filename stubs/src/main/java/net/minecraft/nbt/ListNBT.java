// Stand-in for Minecraft 1.16.5: net.minecraft.nbt.ListNBT.
package net.minecraft.nbt;

public class ListNBT {
}
