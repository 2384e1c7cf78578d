// Stand-in for Minecraft 1.16.5: net.minecraft.item.SpawnEggItem.
package net.minecraft.item;

public class SpawnEggItem {
}
