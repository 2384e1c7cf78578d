// Stand-in for Minecraft 1.16.5: net.minecraft.enchantment.EnchantmentData.
package net.minecraft.enchantment;
/**
 * Unlike Minecraft, this entry carries no weight for random picks.
 */
public class EnchantmentData {
    public final Enchantment field_76302_b;
    public final int field_76303_c;

    public EnchantmentData(Enchantment enchantment, int level) {
        this.field_76302_b = enchantment;
        this.field_76303_c = level;
    }
}
