// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.MobRenderer.
package net.minecraft.client.renderer.entity;

public class MobRenderer<T, U> {
}
