// Stand-in for Minecraft 1.16.5 (client): net.minecraftforge.client.event.GuiScreenEvent.
package net.minecraftforge.client.event;

public class GuiScreenEvent {
}
