// Stand-in for Forge 1.16.5: net.minecraftforge.event.world.ChunkEvent.
package net.minecraftforge.event.world;

public class ChunkEvent {
    public static class Load {
    }
}
