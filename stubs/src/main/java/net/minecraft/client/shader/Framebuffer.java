// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.shader.Framebuffer.
package net.minecraft.client.shader;

public class Framebuffer {
}
