// Stand-in for Minecraft 1.16.5: net.minecraft.item.BlockItem.
package net.minecraft.item;

public class BlockItem {
}
