// Stand-in for Minecraft 1.16.5: net.minecraft.util.FoodStats.
package net.minecraft.util;

public class FoodStats {
}
