// Stand-in for Minecraft 1.16.5: net.minecraft.item.DyeItem.
package net.minecraft.item;

public class DyeItem {
}
