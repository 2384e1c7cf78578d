/*
 * Models the Haki trainer as one root part pivoted at ground height. The head, torso, arms, legs,
 * hat layers and a cape child are all built as boxes on that root. Because nothing is split into
 * separate limbs and the rotation method is empty, the figure is always drawn in one fixed pose.
 */
package net.Jalverix.zitoenpiece.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.Jalverix.zitoenpiece.entities.HakiTrainer.HakiTrainerEntity;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;

public class VistaModel extends EntityModel<HakiTrainerEntity> {
    private final ModelRenderer bb_main;
    private final ModelRenderer cape_r1;

    public VistaModel() {
        // The texture size must be set before the parts are made, since each part copies it when
        // created.
        this.field_78090_t = 128;
        this.field_78089_u = 128;

        bb_main = new ModelRenderer(this);
        // Pivot y 24 is ground level, so boxes use negative y to rise; e.g. the head box spans
        // -31.5 to -23.5, i.e. model y -7.5 to 0.5.
        bb_main.func_78793_a(0.0F, 24.0F, 0.0F);
        bb_main.func_78784_a(34, 23).func_228303_a_(-4.6857F, -31.5F, -2.8571F, 8.0F, 8.0F, 8.0F, 0.0F, false);
        bb_main.func_78784_a(34, 39).func_228303_a_(-4.6857F, -23.5F, -0.8571F, 8.0F, 12.0F, 4.0F, 0.0F, false);
        bb_main.func_78784_a(0, 40).func_228303_a_(-8.6857F, -23.5F, -0.8571F, 4.0F, 12.0F, 4.0F, 0.0F, false);
        bb_main.func_78784_a(16, 40).func_228303_a_(3.3143F, -23.5F, -0.8571F, 4.0F, 12.0F, 4.0F, 0.0F, false);
        bb_main.func_78784_a(50, 0).func_228303_a_(-4.6857F, -11.5F, -0.8571F, 4.0F, 12.0F, 4.0F, 0.0F, false);
        bb_main.func_78784_a(32, 55).func_228303_a_(-0.6857F, -11.5F, -0.8571F, 4.0F, 12.0F, 4.0F, 0.0F, false);
        bb_main.func_78784_a(23, 71).func_228303_a_(-4.8795F, -31.6938F, -3.3571F, 8.3876F, 8.3876F, 9.0F, 0.0F, false);
        // A zero-height box gives a flat 16.3876 by 15 brim plane.
        bb_main.func_78784_a(52, 0).func_228303_a_(-8.8795F, -31.4886F, -6.3571F, 16.3876F, 0.0F, 15.0F, 0.0F, false);
        bb_main.func_78784_a(65, 16).func_228303_a_(-4.8795F, -37.4886F, -3.3571F, 8.3876F, 6.0F, 9.0F, 0.0F, false);
        bb_main.func_78784_a(68, 31).func_228303_a_(-8.8795F, -29.4601F, -2.9597F, 16.3876F, 4.0F, 0.0F, 0.0F, false);

        cape_r1 = new ModelRenderer(this);
        // The pivot is relative to bb_main, placing it at model y 35.4286. The box offset puts the
        // cape top back near y 0.93, at the shoulders, so the 0.0873 rad (5°) tilt turns about
        // that low point.
        cape_r1.func_78793_a(9.8297F, 11.4286F, -1.8286F);
        bb_main.func_78792_a(cape_r1);
        setRotationAngle(cape_r1, 0.0873F, 0.0F, 0.0F);
        cape_r1.func_78784_a(0, 0).func_228303_a_(-23.0F, -34.5F, 8.0F, 25.0F, 23.0F, 0.0F, 0.0F, false);
    }

    @Override
    public void func_225597_a_(HakiTrainerEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {

    }

    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Only bb_main is drawn; the cape follows as its child.
        bb_main.func_228309_a_(matrixStack,buffer,packedLight,packedOverlay,red,green,blue,alpha);
    }

    /**
     * Writes the X, Y and Z angles in radians; the constructor uses it for the cape's fixed tilt.
     */
    public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
        modelRenderer.field_78795_f = x;
        modelRenderer.field_78796_g = y;
        modelRenderer.field_78808_h = z;
    }
}
