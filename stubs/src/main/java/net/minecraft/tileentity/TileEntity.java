// Stand-in for Minecraft 1.16.5: net.minecraft.tileentity.TileEntity.
package net.minecraft.tileentity;

public class TileEntity {
}
