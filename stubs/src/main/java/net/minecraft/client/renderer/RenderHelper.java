// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.RenderHelper.
package net.minecraft.client.renderer;

public class RenderHelper {
}
