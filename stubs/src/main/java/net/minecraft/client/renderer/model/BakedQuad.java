// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.model.BakedQuad.
package net.minecraft.client.renderer.model;

/** One quad of a baked model. */
public class BakedQuad {
    protected final int[] field_178215_a;
    protected final int field_178213_b;

    public BakedQuad(int[] vertices, int tintIndex) {
        this.field_178215_a = vertices;
        this.field_178213_b = tintIndex;
    }

    /** getVertices */
    public int[] func_178209_a() {
        return this.field_178215_a;
    }

    /** isTinted */
    public boolean func_178212_b() {
        return this.field_178213_b != -1;
    }

    /** getTintIndex */
    public int func_178211_c() {
        return this.field_178213_b;
    }
}
