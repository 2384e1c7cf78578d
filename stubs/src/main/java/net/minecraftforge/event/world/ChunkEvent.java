// Stand-in for Forge 1.16.5: net.minecraftforge.event.world.ChunkEvent.
package net.minecraftforge.event.world;

import net.minecraft.world.IWorld;
import net.minecraft.world.chunk.Chunk;

public class ChunkEvent extends WorldEvent {
    private final Chunk chunk;

    public ChunkEvent(Chunk chunk, IWorld world) {
        super(world);
        this.chunk = chunk;
    }

    public Chunk getChunk() {
        return chunk;
    }

    public static class Load extends ChunkEvent {
        public Load(Chunk chunk, IWorld world) {
            super(chunk, world);
        }
    }

    public static class Unload extends ChunkEvent {
        public Unload(Chunk chunk, IWorld world) {
            super(chunk, world);
        }
    }
}
