// Stand-in for Minecraft 1.16.5: net.minecraft.tileentity.TileEntityType.
package net.minecraft.tileentity;

public class TileEntityType<T> {
}
