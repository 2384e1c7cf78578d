// Stand-in for Minecraft 1.16.5 (client): com.mojang.blaze3d.vertex.IVertexBuilder.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.model.BakedQuad;
import net.minecraft.util.math.vector.Matrix4f;

/** A sink for vertices; nothing is drawn, so every step returns this builder. */
public interface IVertexBuilder {
    /** vertex */
    default IVertexBuilder func_225582_a_(double x, double y, double z) {
        return this;
    }

    /** vertex with a pose */
    default IVertexBuilder func_227888_a_(Matrix4f pose, float x, float y, float z) {
        return this;
    }

    /** color (ints) */
    default IVertexBuilder func_225586_a_(int red, int green, int blue, int alpha) {
        return this;
    }

    /** color (floats) */
    default IVertexBuilder func_227885_a_(float red, float green, float blue, float alpha) {
        return this;
    }

    /** uv */
    default IVertexBuilder func_225583_a_(float u, float v) {
        return this;
    }

    /** overlay coords */
    default IVertexBuilder func_227891_b_(int overlay) {
        return this;
    }

    /** light */
    default IVertexBuilder func_227886_a_(int light) {
        return this;
    }

    /** light (two parts) */
    default IVertexBuilder func_225587_b_(int u, int v) {
        return this;
    }

    /** normal */
    default IVertexBuilder func_225584_a_(float x, float y, float z) {
        return this;
    }

    /** end vertex */
    default void func_181675_d() {
    }

    /** putBulkData of a quad with a tint (Forge) */
    default void addVertexData(MatrixStack.Entry pose, BakedQuad quad, float red, float green, float blue,
            int packedLight, int packedOverlay, boolean readExistingColor) {
    }

    /** putBulkData of a quad with a tint and alpha (Forge) */
    default void addVertexData(MatrixStack.Entry pose, BakedQuad quad, float red, float green, float blue,
            float alpha, int packedLight, int packedOverlay, boolean readExistingColor) {
    }
}
