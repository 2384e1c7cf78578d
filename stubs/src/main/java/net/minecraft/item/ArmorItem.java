// Stand-in for Minecraft 1.16.5: net.minecraft.item.ArmorItem.
package net.minecraft.item;

public class ArmorItem {
}
