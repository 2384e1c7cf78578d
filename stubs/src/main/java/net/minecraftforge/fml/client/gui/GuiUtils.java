// Stand-in for Forge 1.16.5: net.minecraftforge.fml.client.gui.GuiUtils.
package net.minecraftforge.fml.client.gui;

public class GuiUtils {
}
