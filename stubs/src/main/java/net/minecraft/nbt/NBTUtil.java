// Stand-in for Minecraft 1.16.5: net.minecraft.nbt.NBTUtil.
package net.minecraft.nbt;

public class NBTUtil {
}
