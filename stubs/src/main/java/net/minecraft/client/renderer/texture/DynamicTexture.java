// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.texture.DynamicTexture.
package net.minecraft.client.renderer.texture;

/** A texture made from an image in memory. */
public class DynamicTexture extends Texture {
    private NativeImage pixels;

    public DynamicTexture(NativeImage image) {
        this.pixels = image;
        this.func_110564_a();
    }

    public DynamicTexture(int width, int height, boolean clear) {
        this.pixels = new NativeImage(width, height, clear);
        this.func_110564_a();
    }

    /** upload: the texture holds the image's pixels */
    public void func_110564_a() {
        this.func_229148_d_();
        org.lwjgl.opengl.GL11.texImage(this.pixels);
    }

    /** getPixels */
    public NativeImage func_195414_e() {
        return this.pixels;
    }

    /** setPixels */
    public void func_195415_a(NativeImage image) {
        if (this.pixels != null) {
            this.pixels.close();
        }
        this.pixels = image;
    }

    @Override
    public void close() {
        if (this.pixels != null) {
            this.pixels.close();
            this.pixels = null;
        }
        super.close();
    }
}
