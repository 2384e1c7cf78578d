// Stand-in for Forge 1.16.5: net.minecraftforge.event.CommandEvent.
package net.minecraftforge.event;

public class CommandEvent {
}
