// Stand-in for Minecraft 1.16.5: net.minecraft.item.Food.
package net.minecraft.item;

public class Food {
}
