// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.gui.screen.Screen.
package net.minecraft.client.gui.screen;

public class Screen {
}
