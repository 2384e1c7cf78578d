// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.Tessellator.
package net.minecraft.client.renderer;

/** Holds the shared buffer; drawing ends the buffer and draws nothing. */
public class Tessellator {
    private static final Tessellator INSTANCE = new Tessellator(2097152);
    private final BufferBuilder buffer;

    public Tessellator(int capacity) {
        this.buffer = new BufferBuilder(capacity);
    }

    /** getInstance */
    public static Tessellator func_178181_a() {
        return INSTANCE;
    }

    /** getBuilder */
    public BufferBuilder func_178180_c() {
        return this.buffer;
    }

    /** end (draw) */
    public void func_78381_a() {
        this.buffer.func_178977_d();
    }
}
