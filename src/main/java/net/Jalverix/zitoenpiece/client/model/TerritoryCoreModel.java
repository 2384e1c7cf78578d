/*
 * Defines a static three-cube model for any entity type: a base box and two overlapping cubes,
 * drawn with the render type given to the super constructor. The cubes are never animated.
 */
package net.Jalverix.zitoenpiece.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class TerritoryCoreModel<T extends Entity> extends EntityModel<T> {
    private final ModelRenderer cube;
    private final ModelRenderer glass;
    /**
     * This part is made in the field initializer, before the constructor body, at texture offset
     * 0,0. The texture size is never set, so the model default applies.
     */
    private final ModelRenderer base = new ModelRenderer(this, 0, 0);

    public TerritoryCoreModel() {
        super(RenderType::func_228640_c_);
        this.base.func_228300_a_(-4.0F, 0.0F, -4.0F, 8.0F, 8.0F, 8.0F);

        this.glass = new ModelRenderer(this, 0, 16);
        this.glass.func_228300_a_(-4.0F, -4.0F, -4.0F, 8.0F, 8.0F, 8.0F);

        this.cube = new ModelRenderer(this, 32, 0);
        this.cube.func_228300_a_(-4.0F, -4.0F, -4.0F, 8.0F, 8.0F, 8.0F);
    }

    /**
     * Left empty, so all three cubes stay where they were built.
     */
    public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {

    }

    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder builder, int light, int overlay, float r, float g, float b, float a) {
        // This draw call takes no color, so the r, g, b and a arguments do not affect the output.
        this.base.func_228308_a_(matrixStack, builder, light, overlay);
        this.glass.func_228308_a_(matrixStack, builder, light, overlay);
        this.cube.func_228308_a_(matrixStack, builder, light, overlay);
    }
}
