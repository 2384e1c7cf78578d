// Stand-in for Minecraft 1.16.5: net.minecraft.item.BlockNamedItem.
package net.minecraft.item;

public class BlockNamedItem {
}
