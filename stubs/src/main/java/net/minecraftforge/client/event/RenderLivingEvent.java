// Stand-in for Minecraft 1.16.5 (client): net.minecraftforge.client.event.RenderLivingEvent.
package net.minecraftforge.client.event;

public class RenderLivingEvent {
}
