// Stand-in for Minecraft 1.16.5: net.minecraft.world.gen.feature.structure.StructureStart.
package net.minecraft.world.gen.feature.structure;

import net.minecraft.util.math.MutableBoundingBox;

public class StructureStart<C> {
    private final Structure<C> structure;
    protected MutableBoundingBox field_75074_b;

    public StructureStart(Structure<C> structure, MutableBoundingBox bounds) {
        this.structure = structure;
        this.field_75074_b = bounds;
    }

    public Structure<C> func_214627_k() { return this.structure; }
    public MutableBoundingBox func_75071_a() { return this.field_75074_b; }
    public boolean func_75069_d() { return this.field_75074_b != null; }
}
