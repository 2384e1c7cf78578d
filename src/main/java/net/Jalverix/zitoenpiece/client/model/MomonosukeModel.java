/*
 * Describes a static humanoid figure for the haki trainer entity on a 64 by 64 texture. A root
 * holds the head, body, arm and leg boxes plus a slightly larger head overlay, and a tilted cape
 * plane is its only child. The pose hook does nothing, so render just draws the root and its child
 * as built.
 */
package net.Jalverix.zitoenpiece.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.Jalverix.zitoenpiece.entities.HakiTrainer.HakiTrainerEntity;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;

public class MomonosukeModel extends EntityModel<HakiTrainerEntity> {
	private final ModelRenderer bb_main;
	private final ModelRenderer cape_r1;

	public MomonosukeModel() {
		field_78090_t = 64;
		field_78089_u = 64;

		bb_main = new ModelRenderer(this);
		bb_main.func_78793_a(0.0F, 24.0F, 0.0F);
		bb_main.func_78784_a(0, 0).func_228303_a_(-4.6857F, -31.5F, -2.8571F, 8.0F, 8.0F, 8.0F, 0.0F, false);
		bb_main.func_78784_a(0, 16).func_228303_a_(-4.6857F, -23.5F, -0.8571F, 8.0F, 12.0F, 4.0F, 0.0F, false);
		bb_main.func_78784_a(24, 16).func_228303_a_(-8.6857F, -23.5F, -0.8571F, 4.0F, 12.0F, 4.0F, 0.0F, false);
		bb_main.func_78784_a(0, 32).func_228303_a_(3.3143F, -23.5F, -0.8571F, 4.0F, 12.0F, 4.0F, 0.0F, false);
		bb_main.func_78784_a(32, 0).func_228303_a_(-4.6857F, -11.5F, -0.8571F, 4.0F, 12.0F, 4.0F, 0.0F, false);
		bb_main.func_78784_a(16, 32).func_228303_a_(-0.6857F, -11.5F, -0.8571F, 4.0F, 12.0F, 4.0F, 0.0F, false);
		// Overlay enclosing the head, 0.1938 larger on each side, so 8 + 2 x 0.1938 = 8.3876, with
		// a depth of 9; offset (29, 46) supplies its texture.
		bb_main.func_78784_a(29, 46).func_228303_a_(-4.8795F, -31.6938F, -3.3571F, 8.3876F, 8.3876F, 9.0F, 0.0F, false);

		cape_r1 = new ModelRenderer(this);
		cape_r1.func_78793_a(9.8297F, 11.4286F, -2.7428F);
		bb_main.func_78792_a(cape_r1);
		// Tilts the cape 0.0873 radians, about 5 degrees, about x; the zero depth below makes it a
		// flat 13 by 12 plane.
		setRotationAngle(cape_r1, 0.0873F, 0.0F, 0.0F);
		cape_r1.func_78784_a(35, 32).func_228303_a_(-17.0F, -23.5F, 8.0F, 13.0F, 12.0F, 0.0F, 0.0F, false);
	}

	@Override
	public void func_225597_a_(HakiTrainerEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {

	}

	@Override
	public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// Colour and light pass straight through; the cape renders as a child of the root.
		bb_main.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
