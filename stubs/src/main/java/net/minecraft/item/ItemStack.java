// Stand-in for Minecraft 1.16.5: net.minecraft.item.ItemStack.
package net.minecraft.item;

public class ItemStack<T> {
}
