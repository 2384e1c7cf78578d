// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.gui.IRenderable.
package net.minecraft.client.gui;

public interface IRenderable {
}
