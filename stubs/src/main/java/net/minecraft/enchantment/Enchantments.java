// Stand-in for Minecraft 1.16.5: net.minecraft.enchantment.Enchantments.
package net.minecraft.enchantment;

public class Enchantments {
}
