/*
 * Draws a fixed humanoid for any living entity from a 64×64 texture. All seven boxes hang on one
 * root part pivoted at Y 24: head, body, two arms, two legs, and a slightly larger box around the
 * head. The animation method leaves everything still, so each frame renders that root unchanged.
 */
package net.Jalverix.zitoenpiece.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.LivingEntity;

public class KatakuriModel<T extends LivingEntity> extends EntityModel<T> {

    /**
     * Holds every box, so the whole figure can only move as one piece.
     */
    private final ModelRenderer bb_main;

    public KatakuriModel() {
        this.field_78090_t = 64;
        this.field_78089_u = 64;

        bb_main = new ModelRenderer(this);
        bb_main.func_78793_a(0.0F, 24.0F, 0.0F);
        bb_main.func_78784_a(0, 0).func_228303_a_(-4.2286F, -31.9571F, -2.4F, 8.0F, 8.0F, 8.0F, 0.0F, false);
        // Arms and body start at Y -23.9571, right below the 8-tall head, and the legs start 12
        // lower at -11.9571.
        bb_main.func_78784_a(0, 32).func_228303_a_(3.7714F, -23.9571F, -0.4F, 4.0F, 12.0F, 4.0F, 0.0F, false);
        bb_main.func_78784_a(0, 16).func_228303_a_(-4.2286F, -23.9571F, -0.4F, 8.0F, 12.0F, 4.0F, 0.0F, false);
        bb_main.func_78784_a(32, 0).func_228303_a_(-8.2286F, -23.9571F, -0.4F, 4.0F, 12.0F, 4.0F, 0.0F, false);
        bb_main.func_78784_a(24, 16).func_228303_a_(-0.2286F, -11.9571F, -0.4F, 4.0F, 12.0F, 4.0F, 0.0F, false);
        bb_main.func_78784_a(16, 32).func_228303_a_(-4.2286F, -11.9571F, -0.4F, 4.0F, 12.0F, 4.0F, 0.0F, false);
        // Encloses the head box with about 0.19 to spare on X and Y and 0.5 on Z, drawn from
        // another texture area.
        bb_main.func_78784_a(29, 46).func_228303_a_(-4.4223F, -32.1509F, -2.9F, 8.3876F, 8.3876F, 9.0F, 0.0F, false);
    }

    @Override
    public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // 動きなし（完全静止）
    }

    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer,
                             int packedLight, int packedOverlay,
                             float red, float green, float blue, float alpha) {
        bb_main.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * Overwrites a part's X, Y and Z angles together.
     */
    public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
