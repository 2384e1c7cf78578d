// Stand-in for LWJGL's OpenGL 1.1 bindings: the headless host has no graphics context, so these calls do nothing.
package org.lwjgl.opengl;

public class GL11 {
    public static final int GL_SCISSOR_TEST = 0x0C11;
    public static final int GL_TEXTURE_2D = 0x0DE1;
    public static final int GL_TEXTURE_WIDTH = 0x1000;
    public static final int GL_TEXTURE_HEIGHT = 0x1001;

    public static void glEnable(int target) {
    }

    public static void glDisable(int target) {
    }

    public static void glScissor(int x, int y, int width, int height) {
    }

    public static void glColor4f(float red, float green, float blue, float alpha) {
    }

    /** No texture is bound without a context: every level parameter reads 0. */
    public static int glGetTexLevelParameteri(int target, int level, int parameter) {
        return 0;
    }
}
