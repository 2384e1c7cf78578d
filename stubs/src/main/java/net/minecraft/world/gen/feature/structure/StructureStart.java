// Stand-in for Minecraft 1.16.5: net.minecraft.world.gen.feature.structure.StructureStart.
package net.minecraft.world.gen.feature.structure;

import net.minecraft.util.math.MutableBoundingBox;

/** A structure placed in the world: the chunk it starts in and its bounding box, which is also its one piece's box. */
public class StructureStart<C> {
    private final Structure<C> structure;
    private final int chunkX;
    private final int chunkZ;
    protected MutableBoundingBox field_75074_b;

    public StructureStart(Structure<C> structure, int chunkX, int chunkZ, MutableBoundingBox bounds) {
        this.structure = structure;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
        this.field_75074_b = bounds;
    }

    public Structure<C> func_214627_k() { return this.structure; }
    public MutableBoundingBox func_75071_a() { return this.field_75074_b; }
    public boolean func_75069_d() { return this.field_75074_b != null; }
    public int getChunkX() { return this.chunkX; }
    public int getChunkZ() { return this.chunkZ; }
}
