// Stand-in for LWJGL's OpenGL 1.1 bindings: the headless host has no graphics context; a texture keeps the image uploaded to it.
package org.lwjgl.opengl;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.NativeImage;

/**
 * The few OpenGL calls the callers make. Nothing is drawn; the textures are kept in memory (the image last uploaded to
 * each texture name), so a bound texture's size and pixels can be read back as from the graphics card.
 */
public class GL11 {
    public static final int GL_SCISSOR_TEST = 0x0C11;
    public static final int GL_TEXTURE_2D = 0x0DE1;
    public static final int GL_TEXTURE_WIDTH = 0x1000;
    public static final int GL_TEXTURE_HEIGHT = 0x1001;

    private static final Map<Integer, NativeImage> TEXTURES = new HashMap<>();
    private static int nextTexture = 1;
    private static int boundTexture;

    public static void glEnable(int target) {
    }

    public static void glDisable(int target) {
    }

    public static void glScissor(int x, int y, int width, int height) {
    }

    public static void glColor4f(float red, float green, float blue, float alpha) {
    }

    /** A new texture name. */
    public static int glGenTextures() {
        return nextTexture++;
    }

    public static void glBindTexture(int target, int texture) {
        boundTexture = texture;
    }

    public static void glDeleteTextures(int texture) {
        TEXTURES.remove(texture);
    }

    /** The bound texture's width or height at the level; 0 when nothing was uploaded to it. */
    public static int glGetTexLevelParameteri(int target, int level, int parameter) {
        NativeImage image = TEXTURES.get(boundTexture);
        if (image == null) {
            return 0;
        }
        if (parameter == GL_TEXTURE_WIDTH) {
            return image.func_195702_a() >> level;
        }
        return parameter == GL_TEXTURE_HEIGHT ? image.func_195714_b() >> level : 0;
    }

    /** The image uploaded to the bound texture (glTexImage2D): a copy of its pixels is what the texture holds. */
    public static void texImage(NativeImage image) {
        NativeImage copy = new NativeImage(image.func_195702_a(), image.func_195714_b(), false);
        for (int y = 0; y < image.func_195714_b(); y++) {
            for (int x = 0; x < image.func_195702_a(); x++) {
                copy.func_195700_a(x, y, image.func_195709_a(x, y));
            }
        }
        TEXTURES.put(boundTexture, copy);
    }

    /** What the bound texture holds (glGetTexImage reads it), or null when nothing was uploaded to it. */
    public static NativeImage boundImage() {
        return TEXTURES.get(boundTexture);
    }
}
