// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.texture.Texture.
package net.minecraft.client.renderer.texture;

/** A texture known to the texture manager. */
public class Texture implements AutoCloseable {
    protected int field_110553_a = -1;

    /** getId: the texture's name, given on first use */
    public int func_110552_b() {
        if (this.field_110553_a == -1) {
            this.field_110553_a = org.lwjgl.opengl.GL11.glGenTextures();
        }
        return this.field_110553_a;
    }

    /** bind */
    public void func_229148_d_() {
        com.mojang.blaze3d.systems.RenderSystem.bindTexture(this.func_110552_b());
    }

    @Override
    public void close() {
        if (this.field_110553_a != -1) {
            org.lwjgl.opengl.GL11.glDeleteTextures(this.field_110553_a);
            this.field_110553_a = -1;
        }
    }
}
