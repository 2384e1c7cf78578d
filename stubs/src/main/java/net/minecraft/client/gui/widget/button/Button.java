// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.gui.widget.button.Button.
package net.minecraft.client.gui.widget.button;

public class Button {
}
