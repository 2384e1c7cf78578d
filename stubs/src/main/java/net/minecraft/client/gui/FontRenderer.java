// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.gui.FontRenderer.
package net.minecraft.client.gui;

public class FontRenderer {
}
