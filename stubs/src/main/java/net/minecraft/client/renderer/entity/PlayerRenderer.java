// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.PlayerRenderer.
package net.minecraft.client.renderer.entity;

public class PlayerRenderer {
}
