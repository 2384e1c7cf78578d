// Stand-in for Minecraft 1.16.5: net.minecraft.potion.PotionUtils.
package net.minecraft.potion;
import java.util.Collection;

import net.minecraft.item.ItemStack;

public class PotionUtils {
    /**
     * Returns the stack unchanged, while Minecraft writes the effects into its tag.
     */
    public static ItemStack func_185184_a(ItemStack stack, Collection<EffectInstance> effects) {
        return stack;
    }
}
