// Stand-in for Forge 1.16.5: net.minecraftforge.event.ServerChatEvent.
package net.minecraftforge.event;

public class ServerChatEvent {
}
