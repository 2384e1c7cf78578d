// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.texture.Texture.
package net.minecraft.client.renderer.texture;

/** A texture known to the texture manager. */
public class Texture implements AutoCloseable {
    protected int field_110553_a = -1;

    /** getId */
    public int func_110552_b() {
        return this.field_110553_a;
    }

    @Override
    public void close() {
    }
}
