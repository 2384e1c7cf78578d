// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.texture.DynamicTexture.
package net.minecraft.client.renderer.texture;

/** A texture made from an image in memory. */
public class DynamicTexture extends Texture {
    private NativeImage pixels;

    public DynamicTexture(NativeImage image) {
        this.pixels = image;
    }

    public DynamicTexture(int width, int height, boolean clear) {
        this.pixels = new NativeImage(width, height, clear);
    }

    /** upload */
    public void func_110564_a() {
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
    }
}
