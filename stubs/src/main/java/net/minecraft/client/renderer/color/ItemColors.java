// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.color.ItemColors.
package net.minecraft.client.renderer.color;

import java.util.HashMap;
import java.util.Map;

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

    public IItemColor getColor(IItemProvider item) {
        return this.colors.get(item);
    }
}
