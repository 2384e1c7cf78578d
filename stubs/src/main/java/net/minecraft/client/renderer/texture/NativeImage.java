// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.texture.NativeImage.
package net.minecraft.client.renderer.texture;

public class NativeImage {
}
