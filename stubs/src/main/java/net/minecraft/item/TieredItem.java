// Stand-in for Minecraft 1.16.5: net.minecraft.item.TieredItem.
package net.minecraft.item;

public class TieredItem {
}
