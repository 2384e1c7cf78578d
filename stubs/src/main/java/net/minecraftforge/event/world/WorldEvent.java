// Stand-in for Forge 1.16.5: net.minecraftforge.event.world.WorldEvent.
package net.minecraftforge.event.world;

public class WorldEvent {
}
