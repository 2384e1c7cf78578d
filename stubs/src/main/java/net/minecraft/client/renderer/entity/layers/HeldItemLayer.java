// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.layers.HeldItemLayer.
package net.minecraft.client.renderer.entity.layers;

public class HeldItemLayer {
}
