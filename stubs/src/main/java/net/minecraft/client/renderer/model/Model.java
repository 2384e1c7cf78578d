// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.model.Model.
package net.minecraft.client.renderer.model;

import java.util.function.Function;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.ResourceLocation;

/** A model made of parts; rendering draws nothing. */
public class Model {
    public int field_78090_t = 64;
    public int field_78089_u = 32;
    protected final Function<ResourceLocation, RenderType> renderType;

    /**
     * In the game Model is abstract and renderToBuffer has no body; here a plain Model can be
     * built and draws nothing.
     */
    public Model(Function<ResourceLocation, RenderType> renderType) {
        this.renderType = renderType;
    }

    /** renderType */
    public final RenderType func_228282_a_(ResourceLocation location) {
        return this.renderType.apply(location);
    }

    /** renderToBuffer */
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha) {
    }
}
