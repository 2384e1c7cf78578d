// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.tileentity.TileEntityRenderer.
package net.minecraft.client.renderer.tileentity;

public class TileEntityRenderer<T> {
}
