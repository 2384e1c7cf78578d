// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.color.ItemColors.
package net.minecraft.client.renderer.color;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraft.util.IItemProvider;

/** The item tints registered by mods. */
public class ItemColors {
    private final Map<IItemProvider, IItemColor> colors = new HashMap<>();

    /** register */
    public void func_199877_a(IItemColor color, IItemProvider... items) {
        for (IItemProvider item : items) {
            this.colors.put(item, color);
        }
    }

    /** getColor: the tint of the stack's layer, -1 when its item has none */
    public int func_186728_a(ItemStack stack, int tintIndex) {
        IItemColor color = this.colors.get(stack.func_77973_b());
        return color == null ? -1 : color.getColor(stack, tintIndex);
    }

    public IItemColor getColor(IItemProvider item) {
        return this.colors.get(item);
    }
}
