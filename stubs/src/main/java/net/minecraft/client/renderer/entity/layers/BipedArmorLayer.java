// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.layers.BipedArmorLayer.
package net.minecraft.client.renderer.entity.layers;

public class BipedArmorLayer {
}
