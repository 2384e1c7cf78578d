/*
 * Builds a fixed, unanimated model for the haki trainer entity on a 128x128 texture. The
 * constructor hangs every body box on one root part and adds the cape as a tilted child of it.
 * Rendering draws only that root, so the cape follows it, and nothing changes the pose between
 * frames.
 */
package net.Jalverix.zitoenpiece.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.Jalverix.zitoenpiece.entities.HakiTrainer.HakiTrainerEntity;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;

public class RayleighModel extends EntityModel<HakiTrainerEntity> {
	/**
	 * Root part pivoted 24 units down, so its box coordinates run upward from the entity's feet as
	 * negative y; all body boxes and the cape hang from it.
	 */
	private final ModelRenderer bb_main;
	private final ModelRenderer cape_r1;

	public RayleighModel() {
		field_78090_t = 128;
		field_78089_u = 128;

		bb_main = new ModelRenderer(this);
		bb_main.func_78793_a(0.0F, 24.0F, 0.0F);
		bb_main.func_78784_a(0, 33).func_228303_a_(-4.2286F, -31.5F, -3.3143F, 8.0F, 8.0F, 8.0F, 0.0F, false);
		bb_main.func_78784_a(32, 33).func_228303_a_(-4.2286F, -23.5F, -1.3143F, 8.0F, 12.0F, 4.0F, 0.0F, false);
		bb_main.func_78784_a(34, 0).func_228303_a_(-8.2286F, -23.5F, -1.3143F, 4.0F, 12.0F, 4.0F, 0.0F, false);
		bb_main.func_78784_a(36, 16).func_228303_a_(3.7714F, -23.5F, -1.3143F, 4.0F, 12.0F, 4.0F, 0.0F, false);
		bb_main.func_78784_a(0, 49).func_228303_a_(-4.2286F, -11.5F, -1.3143F, 4.0F, 12.0F, 4.0F, 0.0F, false);
		bb_main.func_78784_a(16, 49).func_228303_a_(-0.2286F, -11.5F, -1.3143F, 4.0F, 12.0F, 4.0F, 0.0F, false);
		// Encloses the 8x8x8 head box, about 0.19 larger on each side in x and y and deeper in z,
		// so it draws a second layer over the head.
		bb_main.func_78784_a(33, 49).func_228303_a_(-4.4223F, -31.6938F, -3.8143F, 8.3876F, 8.3876F, 9.0F, 0.0F, false);

		cape_r1 = new ModelRenderer(this);
		cape_r1.func_78793_a(12.5725F, 12.3429F, -2.9949F);
		bb_main.func_78792_a(cape_r1);
		// 0.0873 rad is about 5 degrees; the angle is stored now and applied at render time,
		// tilting the cape around its own pivot relative to the root.
		setRotationAngle(cape_r1, 0.0873F, 0.0F, 0.0F);
		// Zero depth makes the cape a single flat plane.
		cape_r1.func_78784_a(0, 17).func_228303_a_(-22.0F, -27.5F, 8.0F, 18.0F, 16.0F, 0.0F, 0.0F, false);
	}

	/**
	 * Left empty so the part rotations stay as the constructor set them for every entity and
	 * frame.
	 */
	@Override
	public void func_225597_a_(HakiTrainerEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// static model, no animation
	}

	@Override
	public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// Only the root is drawn; the cape is reached through it as a child.
		bb_main.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	/**
	 * Writes the x, y and z rotations in radians straight into the given part.
	 */
	public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
