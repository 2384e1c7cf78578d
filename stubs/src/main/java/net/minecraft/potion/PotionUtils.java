// Stand-in for Minecraft 1.16.5: net.minecraft.potion.PotionUtils.
package net.minecraft.potion;

public class PotionUtils {
}
