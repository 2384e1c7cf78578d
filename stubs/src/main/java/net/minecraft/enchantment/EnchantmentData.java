// Stand-in for Minecraft 1.16.5: net.minecraft.enchantment.EnchantmentData.
package net.minecraft.enchantment;

public class EnchantmentData {
}
