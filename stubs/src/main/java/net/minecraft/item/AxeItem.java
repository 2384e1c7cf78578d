// Stand-in for Minecraft 1.16.5: net.minecraft.item.AxeItem.
package net.minecraft.item;

public class AxeItem {
}
