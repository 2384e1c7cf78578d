// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.texture.NativeImage.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/** An image held as ABGR pixels in memory; reads and writes PNG. */
public class NativeImage implements AutoCloseable {
    private final PixelFormat format;
    private final int width;
    private final int height;
    private int[] pixels;

    public NativeImage(int width, int height, boolean clear) {
        this(PixelFormat.RGBA, width, height, clear);
    }

    public NativeImage(PixelFormat format, int width, int height, boolean clear) {
        this.format = format;
        this.width = width;
        this.height = height;
        // Pixels live in a Java int array, one int per pixel whatever the format, and start zeroed
        // even when clear is false; the game allocates native memory sized by the format and
        // zeroes it only when asked.
        this.pixels = new int[width * height];
    }

    /** read */
    public static NativeImage func_195713_a(InputStream stream) throws IOException {
        BufferedImage image = ImageIO.read(stream);
        if (image == null) {
            throw new IOException("Not an image");
        }
        NativeImage result = new NativeImage(image.getWidth(), image.getHeight(), false);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int argb = image.getRGB(x, y);
                result.func_195700_a(x, y, argbToAbgr(argb));
            }
        }
        return result;
    }

    private static int argbToAbgr(int argb) {
        return (argb & 0xFF00FF00) | ((argb >> 16) & 0xFF) | ((argb & 0xFF) << 16);
    }

    /** format */
    public PixelFormat func_211678_c() {
        return this.format;
    }

    /** getWidth */
    public int func_195702_a() {
        return this.width;
    }

    /** getHeight */
    public int func_195714_b() {
        return this.height;
    }

    /** getPixelRGBA (ABGR) */
    public int func_195709_a(int x, int y) {
        // Unlike the game, which throws IllegalArgumentException unless the format is RGBA, this
        // reads a pixel of any format's image.
        checkAllocated();
        return this.pixels[x + y * this.width];
    }

    /** setPixelRGBA (ABGR) */
    public void func_195700_a(int x, int y, int abgr) {
        // There is no RGBA-only check here either, where the game throws IllegalArgumentException
        // for other formats.
        checkAllocated();
        this.pixels[x + y * this.width] = abgr;
    }

    /**
     * downloadTexture: the pixels of the bound texture (as far as both reach), made opaque when asked; with nothing
     * uploaded to it, the pixels stay as they are
     */
    public void func_195717_a(int level, boolean opaque) {
        checkAllocated();
        NativeImage bound = org.lwjgl.opengl.GL11.boundImage();
        if (bound == null) {
            return;
        }
        for (int y = 0; y < Math.min(this.height, bound.height); y++) {
            for (int x = 0; x < Math.min(this.width, bound.width); x++) {
                int abgr = bound.pixels[x + y * bound.width];
                this.pixels[x + y * this.width] = opaque ? abgr | 0xFF000000 : abgr;
            }
        }
    }

    /** flipY */
    public void func_195710_e() {
        checkAllocated();
        int[] row = new int[this.width];
        for (int y = 0; y < this.height / 2; y++) {
            int other = this.height - 1 - y;
            System.arraycopy(this.pixels, y * this.width, row, 0, this.width);
            System.arraycopy(this.pixels, other * this.width, this.pixels, y * this.width, this.width);
            System.arraycopy(row, 0, this.pixels, other * this.width, this.width);
        }
    }

    /** asByteArray (PNG) */
    public byte[] func_227796_e_() throws IOException {
        checkAllocated();
        BufferedImage image = new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                image.setRGB(x, y, argbToAbgr(this.pixels[x + y * this.width]));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private void checkAllocated() {
        if (this.pixels == null) {
            throw new IllegalStateException("Image is not allocated.");
        }
    }

    @Override
    public void close() {
        this.pixels = null;
    }

    public enum PixelFormat {
        RGBA, RGB, LUMINANCE_ALPHA, LUMINANCE
    }
}
