// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.gui.AbstractGui.
package net.minecraft.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.util.text.ITextComponent;

/** Drawing helpers for screens and widgets; nothing is drawn. */
public abstract class AbstractGui {
    private int blitOffset;

    /** The fills drawn (minX, minY, maxX, maxY, first and last colour) while the console's frame takes them down; else null. */
    public static java.util.List<int[]> fills;

    /** The blits drawn in a colour other than white (their place, size, texture and colour) while the console's frame takes them down; else null. */
    public static java.util.List<String> blits;

    private static void blit(int x, int y, int width, int height) {
        float[] colour = com.mojang.blaze3d.systems.RenderSystem.getColor();
        if (blits == null || colour[0] == 1.0F && colour[1] == 1.0F && colour[2] == 1.0F && colour[3] == 1.0F) return;
        blits.add(String.format(java.util.Locale.ROOT, "%d,%d %dx%d %s colour %.2f %.2f %.2f %.2f", x, y, width, height,
                net.minecraft.client.Minecraft.func_71410_x().func_110434_K().getBound(), colour[0], colour[1], colour[2], colour[3]));
    }

    /** fill: taken down, a strip drawn right after the last one along it widening that one into a band */
    public static void func_238467_a_(MatrixStack matrixStack, int minX, int minY, int maxX, int maxY, int color) {
        if (fills == null) return;
        int[] last = fills.isEmpty() ? null : fills.get(fills.size() - 1);
        if (last != null && (last[0] == minX && last[2] == maxX && last[3] == minY || last[1] == minY && last[3] == maxY && last[2] == minX)) {
            last[2] = maxX;
            last[3] = maxY;
            last[5] = color;
        } else {
            fills.add(new int[] {minX, minY, maxX, maxY, color, color});
        }
    }

    /** fillGradient */
    protected void func_238468_a_(MatrixStack matrixStack, int minX, int minY, int maxX, int maxY, int colorFrom,
            int colorTo) {
    }

    /** hLine */
    protected void func_238465_a_(MatrixStack matrixStack, int minX, int maxX, int y, int color) {
    }

    /** vLine */
    protected void func_238473_b_(MatrixStack matrixStack, int x, int minY, int maxY, int color) {
    }

    /** drawCenteredString */
    public static void func_238471_a_(MatrixStack matrixStack, FontRenderer font, String text, int x, int y,
            int color) {
        font.func_238405_a_(matrixStack, text, (float) (x - font.func_78256_a(text) / 2), (float) y, color);
    }

    /** drawCenteredString of a component */
    public static void func_238472_c_(MatrixStack matrixStack, FontRenderer font, ITextComponent text, int x, int y,
            int color) {
        font.func_243246_a(matrixStack, text, (float) (x - font.func_238414_a_(text) / 2), (float) y, color);
    }

    /** drawString */
    public static void func_238476_c_(MatrixStack matrixStack, FontRenderer font, String text, int x, int y,
            int color) {
        font.func_238405_a_(matrixStack, text, (float) x, (float) y, color);
    }

    /** drawString of a component */
    public static void func_238475_b_(MatrixStack matrixStack, FontRenderer font, ITextComponent text, int x, int y,
            int color) {
        font.func_243246_a(matrixStack, text, (float) x, (float) y, color);
    }

    /** blit */
    public void func_238474_b_(MatrixStack matrixStack, int x, int y, int u, int v, int width, int height) {
        blit(x, y, width, height);
    }

    /** blit with a texture size */
    public static void func_238463_a_(MatrixStack matrixStack, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        blit(x, y, width, height);
    }

    /** blit scaled from a region */
    public static void func_238466_a_(MatrixStack matrixStack, int x, int y, int width, int height, float u, float v,
            int uWidth, int vHeight, int textureWidth, int textureHeight) {
        blit(x, y, width, height);
    }

    /** blit with a blit offset */
    public static void func_238464_a_(MatrixStack matrixStack, int x, int y, int blitOffset, float u, float v,
            int width, int height, int textureHeight, int textureWidth) {
        blit(x, y, width, height);
    }

    /** getBlitOffset */
    public int func_230927_p_() {
        return this.blitOffset;
    }

    /** setBlitOffset */
    public void func_230926_e_(int blitOffset) {
        this.blitOffset = blitOffset;
    }
}
