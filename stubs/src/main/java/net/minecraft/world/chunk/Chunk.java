// Stand-in for Minecraft 1.16.5: net.minecraft.world.chunk.Chunk.
package net.minecraft.world.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.gen.feature.structure.Structure;
import net.minecraft.world.gen.feature.structure.StructureStart;

/**
 * Only coordinates and structure starts; the game's chunk also holds blocks.
 */
public class Chunk {
    private final int x;
    private final int z;
    private final Map<Structure<?>, StructureStart<?>> structureStarts = new HashMap<>();

    public Chunk(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public ChunkPos func_76632_l() { return new ChunkPos(this.x, this.z); }

    public Map<Structure<?>, StructureStart<?>> func_201609_c() { return this.structureStarts; }
}
