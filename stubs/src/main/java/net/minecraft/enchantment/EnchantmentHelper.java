// Stand-in for Minecraft 1.16.5: net.minecraft.enchantment.EnchantmentHelper.
package net.minecraft.enchantment;
import net.minecraft.entity.CreatureAttribute;
import net.minecraft.item.ItemStack;

public class EnchantmentHelper {
    public static float func_152377_a(ItemStack stack, CreatureAttribute attribute) {
        // Always 0 here; Minecraft sums the damage bonuses of the stack's enchantments.
        return 0.0F;
    }
}
