// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.ItemRenderer.
package net.minecraft.client.renderer;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.item.ItemStack;

/** Draws items in GUIs; draws nothing. */
public class ItemRenderer {
    public float field_77023_b;

    /** renderGuiItem */
    public void func_175042_a(ItemStack stack, int x, int y) {
    }

    /** renderAndDecorateItem */
    public void func_180450_b(ItemStack stack, int x, int y) {
    }

    /** renderGuiItemDecorations */
    public void func_180453_a(FontRenderer font, ItemStack stack, int x, int y, String text) {
    }

    /** renderGuiItemDecorations */
    public void func_175030_a(FontRenderer font, ItemStack stack, int x, int y) {
    }
}
