// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.layers.LayerRenderer.
package net.minecraft.client.renderer.entity.layers;

public class LayerRenderer<T, U> {
}
