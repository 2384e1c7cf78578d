// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.RenderTypeBuffers.
package net.minecraft.client.renderer;

/** The shared buffers; none draws. */
public class RenderTypeBuffers {
    private final IRenderTypeBuffer.Impl bufferSource = IRenderTypeBuffer.func_228455_a_(new BufferBuilder(256));

    /** bufferSource */
    public IRenderTypeBuffer.Impl func_228487_b_() {
        return this.bufferSource;
    }
}
