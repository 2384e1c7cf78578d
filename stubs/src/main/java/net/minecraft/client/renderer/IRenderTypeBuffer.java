// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.IRenderTypeBuffer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.IVertexBuilder;

/** Hands out a vertex builder per render type; nothing is drawn. */
public interface IRenderTypeBuffer {
    IVertexBuilder getBuffer(RenderType type);

    /** immediate */
    static Impl func_228455_a_(BufferBuilder builder) {
        return new Impl(builder);
    }

    class Impl implements IRenderTypeBuffer {
        protected final BufferBuilder builder;

        public Impl(BufferBuilder builder) {
            this.builder = builder;
        }

        /** While the console's frame takes down what an entity or a hand is drawn with, each type asked for; else null. */
        public static java.util.Set<String> noted;

        @Override
        public IVertexBuilder getBuffer(RenderType type) {
            String texture = type.getTexture() != null ? type.getTexture().toString() : type.getName();
            if (noted != null) noted.add(texture);
            return net.minecraftforge.client.FrameNotes.builder(texture, this.builder);
        }

        /** endBatch */
        public void func_228461_a_() {
        }

        /** endBatch of one type */
        public void func_228462_a_(RenderType type) {
        }
    }
}
