// Stand-in for Minecraft 1.16.5: net.minecraft.item.SwordItem.
package net.minecraft.item;

public class SwordItem {
}
