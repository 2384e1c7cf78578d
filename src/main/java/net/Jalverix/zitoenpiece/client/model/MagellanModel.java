/*
 * Builds a fixed, unanimated shape for the Magellan entity from textured boxes and flat planes on
 * a 512 by 512 texture. Every part hangs under the single root renderer, either directly or
 * through the horns group, so the render method draws the whole model by rendering that root
 * alone. Rotated pieces sit in their own child renderers because a rotation turns a renderer about
 * its pivot, not an individual box. The pose hook is empty, so the angles set in the constructor
 * are the only pose the model ever has.
 */
package net.Jalverix.zitoenpiece.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.Jalverix.zitoenpiece.entities.MagellanEntity;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;

public class MagellanModel extends EntityModel<MagellanEntity> {
	/**
	 * Root renderer; its pivot offset of -8.2286 on x and z shifts every box, and each child pivot
	 * below is measured from it.
	 */
	private final ModelRenderer Magellan;
	private final ModelRenderer cloth_r1;
	private final ModelRenderer cloth_r2;
	private final ModelRenderer head_r1;
	private final ModelRenderer head_r2;
	private final ModelRenderer ears_r1;
	private final ModelRenderer ears_r2;
	private final ModelRenderer wing_r1;
	private final ModelRenderer wing_r2;
	private final ModelRenderer horns;
	private final ModelRenderer horn_r1;
	private final ModelRenderer horn_r2;
	private final ModelRenderer horn_r3;
	private final ModelRenderer horn_r4;
	private final ModelRenderer horn_r5;
	private final ModelRenderer horn_r6;

	public MagellanModel() {
		// Texture size in pixels, used to turn each texture offset into UVs; offsets here reach
		// 239 on the u axis, well past a 64-wide sheet.
		field_78090_t = 512;
		field_78089_u = 512;

		Magellan = new ModelRenderer(this);
		Magellan.func_78793_a(-8.2286F, 24.0F, -8.2286F);
		// Each line picks a texture offset, then adds a box: origin x, y, z, then width, height,
		// depth, zero inflation and no mirroring; these body boxes are unrotated, so they stay on
		// the root.
		Magellan.func_78784_a(96, 2).func_228303_a_(-0.8916F, -45.8813F, 5.0286F, 18.304F, 23.0242F, 9.3143F, 0.0F, false);
		Magellan.func_78784_a(115, 65).func_228303_a_(8.2513F, -22.8711F, 5.0286F, 9.1612F, 23.0242F, 9.3143F, 0.0F, false);
		Magellan.func_78784_a(4, 35).func_228303_a_(0.3289F, -61.2383F, 1.6106F, 15.9308F, 15.9811F, 15.9374F, 0.0F, false);
		Magellan.func_78784_a(78, 65).func_228303_a_(-10.0755F, -45.8813F, 5.0286F, 9.1612F, 23.0242F, 9.3143F, 0.0F, false);
		Magellan.func_78784_a(39, 2).func_228303_a_(17.3472F, -45.8813F, 5.0286F, 9.1612F, 23.0242F, 9.3143F, 0.0F, false);
		Magellan.func_78784_a(2, 2).func_228303_a_(-0.9326F, -22.8711F, 5.0286F, 9.1612F, 23.0242F, 9.3143F, 0.0F, false);

		cloth_r1 = new ModelRenderer(this);
		// Pivot relative to the root; the box below is placed from this point, so the rotation
		// turns the plane about it, and cloth_r2 mirrors it with the y and z angles negated.
		cloth_r1.func_78793_a(12.4549F, -45.2571F, 22.1011F);
		Magellan.func_78792_a(cloth_r1);
		setRotationAngle(cloth_r1, -0.5578F, 0.459F, -0.2388F);
		// Zero depth makes this a single flat 18 by 25 plane rather than a solid box.
		cloth_r1.func_78784_a(39, 70).func_228303_a_(-3.8124F, -15.9811F, -2.4646F, 18.0F, 25.0F, 0.0F, 0.0F, false);

		cloth_r2 = new ModelRenderer(this);
		cloth_r2.func_78793_a(4.0022F, -45.2571F, 22.1011F);
		Magellan.func_78792_a(cloth_r2);
		setRotationAngle(cloth_r2, -0.5578F, -0.459F, 0.2388F);
		cloth_r2.func_78784_a(2, 70).func_228303_a_(-14.1876F, -15.9811F, -2.4646F, 18.0F, 25.0F, 0.0F, 0.0F, false);

		head_r1 = new ModelRenderer(this);
		head_r1.func_78793_a(14.5165F, -53.7377F, 1.9868F);
		Magellan.func_78792_a(head_r1);
		setRotationAngle(head_r1, -0.7418F, 0.0F, 0.0F);
		head_r1.func_78784_a(157, 47).func_228303_a_(-10.2567F, -14.9811F, -1.996F, 8.0F, 5.0F, 8.0F, 0.0F, false);

		head_r2 = new ModelRenderer(this);
		head_r2.func_78793_a(14.5165F, -51.2F, 4.2725F);
		Magellan.func_78792_a(head_r2);
		setRotationAngle(head_r2, -0.2182F, 0.0F, 0.0F);
		head_r2.func_78784_a(120, 35).func_228303_a_(-11.2567F, -15.9811F, -2.996F, 10.0F, 8.0F, 6.0F, 0.0F, false);

		ears_r1 = new ModelRenderer(this);
		ears_r1.func_78793_a(-3.5451F, -48.4571F, 9.3011F);
		Magellan.func_78792_a(ears_r1);
		setRotationAngle(ears_r1, -0.0814F, 0.2947F, -0.623F);
		// Mirror flag true flips this ear's texture, letting it share offset (9, 102) with
		// ears_r2, which uses the same region unflipped.
		ears_r1.func_78784_a(9, 102).func_228303_a_(6.2567F, -6.0F, -2.4646F, 3.0F, 6.0F, 0.0F, 0.0F, true);

		ears_r2 = new ModelRenderer(this);
		ears_r2.func_78793_a(20.0022F, -48.4571F, 9.3011F);
		Magellan.func_78792_a(ears_r2);
		setRotationAngle(ears_r2, -0.0814F, -0.2947F, 0.623F);
		ears_r2.func_78784_a(9, 102).func_228303_a_(-9.2567F, -6.0F, -2.4646F, 3.0F, 6.0F, 0.0F, 0.0F, false);

		wing_r1 = new ModelRenderer(this);
		wing_r1.func_78793_a(22.441F, -22.8571F, 16.4571F);
		Magellan.func_78792_a(wing_r1);
		setRotationAngle(wing_r1, 0.0F, -0.2182F, 0.0F);
		// Flat 40 by 37 plane; wing_r2 mirrors it with the opposite yaw of 0.2182 radians, about
		// 12.5 degrees.
		wing_r1.func_78784_a(236, 60).func_228303_a_(-14.6469F, -37.0F, 1.0F, 40.0F, 37.0F, 0.0F, 0.0F, false);

		wing_r2 = new ModelRenderer(this);
		wing_r2.func_78793_a(-5.9839F, -22.8571F, 16.4571F);
		Magellan.func_78792_a(wing_r2);
		setRotationAngle(wing_r2, 0.0F, 0.2182F, 0.0F);
		wing_r2.func_78784_a(155, 60).func_228303_a_(-25.3531F, -37.0F, 1.0F, 40.0F, 37.0F, 0.0F, 0.0F, false);

		horns = new ModelRenderer(this);
		// Offsets of +8.2286 on x and z cancel the root's -8.2286, so the horn pivots below are
		// measured from x = 0, z = 0 of the model frame.
		horns.func_78793_a(8.2286F, 0.0F, 8.2286F);
		Magellan.func_78792_a(horns);


		horn_r1 = new ModelRenderer(this);
		horn_r1.func_78793_a(-9.1597F, -64.6952F, 6.7784F);
		horns.func_78792_a(horn_r1);
		// Horn pairs r1/r3, r2/r5 and r4/r6 mirror each other: the x pivot and the y and z angles
		// are negated, while the x angle is shared.
		setRotationAngle(horn_r1, -1.0648F, -0.175F, -0.2348F);
		horn_r1.func_78784_a(239, 8).func_228303_a_(-1.7433F, -6.0F, -2.4646F, 6.0F, 6.0F, 0.0F, 0.0F, false);

		horn_r2 = new ModelRenderer(this);
		horn_r2.func_78793_a(8.1341F, -65.6095F, -0.5359F);
		horns.func_78792_a(horn_r2);
		setRotationAngle(horn_r2, -1.7192F, 0.175F, 0.2348F);
		horn_r2.func_78784_a(166, 27).func_228303_a_(-4.2567F, -6.0F, -2.4647F, 6.0F, 6.0F, 0.0F, 0.0F, false);

		horn_r3 = new ModelRenderer(this);
		horn_r3.func_78793_a(9.1597F, -64.6952F, 6.7784F);
		horns.func_78792_a(horn_r3);
		setRotationAngle(horn_r3, -1.0648F, 0.175F, 0.2348F);
		horn_r3.func_78784_a(239, 2).func_228303_a_(-4.2567F, -6.0F, -2.4646F, 6.0F, 6.0F, 0.0F, 0.0F, false);

		horn_r4 = new ModelRenderer(this);
		horn_r4.func_78793_a(5.8777F, -58.8132F, -3.9619F);
		horns.func_78792_a(horn_r4);
		setRotationAngle(horn_r4, -0.6284F, 0.175F, 0.2348F);
		horn_r4.func_78784_a(227, 12).func_228303_a_(-4.2567F, -10.0F, -2.4647F, 6.0F, 10.0F, 0.0F, 0.0F, false);

		horn_r5 = new ModelRenderer(this);
		horn_r5.func_78793_a(-8.1341F, -65.6095F, -0.5359F);
		horns.func_78792_a(horn_r5);
		setRotationAngle(horn_r5, -1.7192F, -0.175F, -0.2348F);
		horn_r5.func_78784_a(154, 27).func_228303_a_(-1.7433F, -6.0F, -2.4647F, 6.0F, 6.0F, 0.0F, 0.0F, false);

		horn_r6 = new ModelRenderer(this);
		horn_r6.func_78793_a(-5.8777F, -58.8132F, -3.9619F);
		horns.func_78792_a(horn_r6);
		setRotationAngle(horn_r6, -0.6284F, -0.175F, -0.2348F);
		horn_r6.func_78784_a(227, 2).func_228303_a_(-1.7433F, -10.0F, -2.4647F, 6.0F, 10.0F, 0.0F, 0.0F, false);
	}

	@Override
	public void func_225597_a_(MagellanEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {

	}

	@Override
	public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// Rendering the root draws all attached children with the given light, overlay and colour
		// multipliers.
		Magellan.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	/**
	 * Writes the three rotation fields directly, in radians; in this class it is called only from
	 * the constructor.
	 */
	public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
