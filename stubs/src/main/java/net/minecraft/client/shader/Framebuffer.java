// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.shader.Framebuffer.
package net.minecraft.client.shader;

/** A render target of a size; it holds no pixels. */
public class Framebuffer {
    public int field_147622_a;
    public int field_147620_b;
    public int field_147621_c;
    public int field_147618_d;
    public final boolean field_147619_e;

    public Framebuffer(int width, int height, boolean useDepth, boolean clearError) {
        this.field_147619_e = useDepth;
        this.func_216491_a(width, height, clearError);
    }

    /** resize */
    public void func_216491_a(int width, int height, boolean clearError) {
        this.field_147622_a = width;
        this.field_147620_b = height;
        this.field_147621_c = width;
        this.field_147618_d = height;
    }

    /** getColorTextureId */
    public int func_242996_f() {
        return 0;
    }
}
