// Stand-in for Minecraft 1.16.5: net.minecraft.item.EnchantedBookItem.
package net.minecraft.item;

public class EnchantedBookItem {
}
