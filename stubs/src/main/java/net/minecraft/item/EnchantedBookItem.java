// Stand-in for Minecraft 1.16.5: net.minecraft.item.EnchantedBookItem.
package net.minecraft.item;
import net.minecraft.enchantment.EnchantmentData;

public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Item.Properties properties) {
        super(properties);
    }

    /** A book stack carrying the enchantment in its "StoredEnchantments" list. */
    public static ItemStack func_92111_a(EnchantmentData data) {
        ItemStack stack = new ItemStack(Items.field_151134_bR);
        func_92115_a(stack, data);
        return stack;
    }

    public static void func_92115_a(ItemStack stack, EnchantmentData data) {
    }
}
