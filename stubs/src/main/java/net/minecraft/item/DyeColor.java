// Stand-in for Minecraft 1.16.5: net.minecraft.item.DyeColor.
package net.minecraft.item;

public class DyeColor {
}
