// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.color.ItemColors.
package net.minecraft.client.renderer.color;

public class ItemColors {
}
