// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.color.IItemColor.
package net.minecraft.client.renderer.color;

import net.minecraft.item.ItemStack;

/** The tint of an item's layer. */
@FunctionalInterface
public interface IItemColor {
    /** getColor */
    int getColor(ItemStack stack, int tintIndex);
}
