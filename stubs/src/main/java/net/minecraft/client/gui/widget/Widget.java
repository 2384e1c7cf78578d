// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.gui.widget.Widget.
package net.minecraft.client.gui.widget;

public class Widget {
}
