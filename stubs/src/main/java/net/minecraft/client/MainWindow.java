// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.MainWindow.
package net.minecraft.client;

public class MainWindow {
}
