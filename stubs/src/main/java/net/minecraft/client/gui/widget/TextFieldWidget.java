// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.gui.widget.TextFieldWidget.
package net.minecraft.client.gui.widget;

public class TextFieldWidget {
}
