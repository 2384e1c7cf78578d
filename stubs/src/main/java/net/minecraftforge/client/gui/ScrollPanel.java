// Stand-in for Minecraft 1.16.5 (client): net.minecraftforge.client.gui.ScrollPanel.
package net.minecraftforge.client.gui;

public class ScrollPanel {
}
