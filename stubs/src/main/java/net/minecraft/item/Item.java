// Stand-in for Minecraft 1.16.5: net.minecraft.item.Item.
package net.minecraft.item;

public class Item {
}
