// Stand-in for Forge 1.16.5: net.minecraftforge.fml.client.gui.GuiUtils.
package net.minecraftforge.fml.client.gui;

import com.mojang.blaze3d.matrix.MatrixStack;

/** Drawing helpers; the host's renderer draws nothing. */
public class GuiUtils {
    public static void drawTexturedModalRect(int x, int y, int u, int v, int width, int height, float zLevel) {
    }

    public static void drawTexturedModalRect(MatrixStack matrixStack, int x, int y, int u, int v, int width, int height, float zLevel) {
    }
}
