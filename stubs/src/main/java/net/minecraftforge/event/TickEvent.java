// Stand-in for Forge 1.16.5: net.minecraftforge.event.TickEvent.
package net.minecraftforge.event;

public class TickEvent {
    public static class WorldTickEvent {
    }
}
