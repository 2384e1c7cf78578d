/*
 * Builds a humanoid fishman mesh with both size fields set to 128 and flat decorative panels on
 * the head, body and legs, then animates it each frame. All parts hang from one root pivoted at y
 * = 24, so the render method draws that root alone and the whole tree follows it. The angle method
 * turns the head toward the look direction and swings legs and arms in opposite phase while
 * walking. It also sways the arms slowly over time and pulls the right arm and the head during a
 * swing.
 */
package net.Jalverix.zitoenpiece.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.Jalverix.zitoenpiece.entities.civilian.CivilianEntity;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.util.math.MathHelper;

public class CivilianFishman1Model extends EntityModel<CivilianEntity> {
	private final ModelRenderer bb_main;
	private final ModelRenderer Head;
	private final ModelRenderer Body;
	private final ModelRenderer RightArm;
	private final ModelRenderer LeftArm;
	private final ModelRenderer RightLeg;
	private final ModelRenderer LeftLeg;
	private final ModelRenderer deco_0;
	private final ModelRenderer deco_6;
	private final ModelRenderer deco_1;
	private final ModelRenderer deco_2;
	private final ModelRenderer deco_5;
	private final ModelRenderer deco_4;
	private final ModelRenderer deco_3;

	public CivilianFishman1Model() {
		field_78090_t = 128;
		field_78089_u = 128;

		// bb_main has no box of its own and only groups the parts. Its y = 24 pivot cancels the
		// children's -24, so the head and body pivots land at y = 0 and the legs at y = 12.
		bb_main = new ModelRenderer(this);
		bb_main.func_78793_a(0.0F, 24.0F, 0.0F);


		Head = new ModelRenderer(this);
		Head.func_78793_a(0.0F, -24.0F, 0.0F);
		bb_main.func_78792_a(Head);
		Head.func_78784_a(0, 27).func_228303_a_(-4.6857F, -8.0F, -2.8571F, 8.0F, 8.0F, 8.0F, 0.0F, false);

		// deco_0 and deco_6 are children of Head, so they follow the look rotation. They are yawed
		// ±0.3927 rad (22.5 degrees) in opposite directions and share the 0,17 texture area, and
		// only deco_0 sets the mirror flag.
		deco_0 = new ModelRenderer(this);
		deco_0.func_78793_a(4.1857F, -3.3643F, -0.6071F);
		Head.func_78792_a(deco_0);
		setRotationAngle(deco_0, -0.0F, -0.3927F, 0.0F);
		deco_0.func_78784_a(0, 17).func_228303_a_(-5.0F, -6.25F, -0.25F, 10.0F, 10.0F, 0.0F, 0.0F, true);

		deco_6 = new ModelRenderer(this);
		deco_6.func_78793_a(-5.4357F, -4.3643F, -1.3571F);
		Head.func_78792_a(deco_6);
		setRotationAngle(deco_6, -0.0F, 0.3927F, 0.0F);
		deco_6.func_78784_a(0, 17).func_228303_a_(-5.25F, -5.25F, 0.5F, 10.0F, 10.0F, 0.0F, 0.0F, false);

		Body = new ModelRenderer(this);
		Body.func_78793_a(0.0F, -24.0F, 0.0F);
		bb_main.func_78792_a(Body);
		Body.func_78784_a(32, 27).func_228303_a_(-4.6857F, 0.0F, -0.8571F, 8.0F, 12.0F, 4.0F, 0.0F, false);

		// deco_1, deco_2 and deco_5 hang from Body, which the angle method never rotates, so these
		// panels stay at their fixed angles.
		deco_1 = new ModelRenderer(this);
		deco_1.func_78793_a(8.8143F, 9.3857F, 1.1429F);
		Body.func_78792_a(deco_1);
		setRotationAngle(deco_1, -0.0438F, -0.0872F, 0.0038F);
		deco_1.func_78784_a(48, 43).func_228303_a_(-1.5F, -9.25F, 0.0F, 2.0F, 12.0F, 0.0F, 0.0F, false);

		deco_2 = new ModelRenderer(this);
		deco_2.func_78793_a(-10.0643F, 9.3857F, 1.1429F);
		Body.func_78792_a(deco_2);
		setRotationAngle(deco_2, -0.0438F, 0.0872F, -0.0038F);
		deco_2.func_78784_a(53, 0).func_228303_a_(-0.5F, -9.25F, 0.0F, 2.0F, 12.0F, 0.0F, 0.0F, false);

		deco_5 = new ModelRenderer(this);
		deco_5.func_78793_a(1.0643F, 12.6734F, 4.2194F);
		Body.func_78792_a(deco_5);
		setRotationAngle(deco_5, -0.3491F, -0.0F, 0.0F);
		deco_5.func_78784_a(40, 16).func_228303_a_(-5.0F, 0.25F, -5.0F, 9.0F, 6.0F, 0.0F, 0.0F, false);

		RightArm = new ModelRenderer(this);
		RightArm.func_78793_a(-6.6857F, -24.0F, 1.1429F);
		bb_main.func_78792_a(RightArm);
		RightArm.func_78784_a(34, 0).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

		LeftArm = new ModelRenderer(this);
		LeftArm.func_78793_a(5.3143F, -24.0F, 1.1429F);
		bb_main.func_78792_a(LeftArm);
		LeftArm.func_78784_a(0, 43).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

		RightLeg = new ModelRenderer(this);
		RightLeg.func_78793_a(-2.6857F, -12.0F, 1.1429F);
		bb_main.func_78792_a(RightLeg);
		RightLeg.func_78784_a(16, 43).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

		// deco_4 and deco_3 sit on the legs with identical offsets, so each one follows its own
		// leg's swing.
		deco_4 = new ModelRenderer(this);
		deco_4.func_78793_a(0.75F, 5.75F, 4.25F);
		RightLeg.func_78792_a(deco_4);
		deco_4.func_78784_a(54, 55).func_228303_a_(-0.75F, -5.75F, -2.75F, 0.0F, 12.0F, 3.0F, 0.0F, false);

		LeftLeg = new ModelRenderer(this);
		LeftLeg.func_78793_a(1.3143F, -12.0F, 1.1429F);
		bb_main.func_78792_a(LeftLeg);
		LeftLeg.func_78784_a(32, 43).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

		deco_3 = new ModelRenderer(this);
		deco_3.func_78793_a(0.75F, 5.75F, 4.25F);
		LeftLeg.func_78792_a(deco_3);
		deco_3.func_78784_a(48, 55).func_228303_a_(-0.75F, -5.75F, -2.75F, 0.0F, 12.0F, 3.0F, 0.0F, false);
	}

	@Override
	public void func_225597_a_(CivilianEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Yaw and pitch arrive in degrees and are converted to radians; for example, 90 becomes
		// about 1.571.
		Head.field_78796_g = netHeadYaw * ((float)Math.PI / 180F);
	      Head.field_78795_f = headPitch * ((float)Math.PI / 180F);
		
		// Clamping at 1 caps how far the limbs swing. With limbSwing 0 the cosine is 1, so an
		// amount of 0.5 gives right leg 0.5, left leg -0.5, right arm -0.45 and left arm 0.45 rad.
		// Each arm therefore swings opposite its own side's leg.
		float amount = Math.min(limbSwingAmount, 1.0F);
		float swing = MathHelper.func_76134_b(limbSwing * 0.6662F);
		
		RightLeg.field_78795_f = swing * 1.0F * amount;
		LeftLeg.field_78795_f = -swing * 1.0F * amount;
		RightArm.field_78795_f = -swing * 0.9F * amount;
		LeftArm.field_78795_f = swing * 0.9F * amount;

		// breathe stays within ±0.03, so the right arm's z angle ranges 0.02..0.08 and the left
		// arm mirrors it at -0.08..-0.02.
		float breathe = MathHelper.func_76134_b(ageInTicks * 0.08F) * 0.03F;
		RightArm.field_78808_h = 0.05F + breathe;
		LeftArm.field_78808_h = -0.05F - breathe;

		// field_217112_c goes through sin(x·π), which is 0 at x = 0 and x = 1 and peaks at 1 when
		// x is 0.5. At 0.5 the right arm's x angle drops by 1.5 and the head's y angle by 0.2.
		// This block must run after the walk swing because it subtracts from the values just set.
		if (this.field_217112_c > 0.0F) {
			float progress = MathHelper.func_76126_a(this.field_217112_c * (float)Math.PI);
			RightArm.field_78795_f -= progress * 1.5F;
			Head.field_78796_g -= progress * 0.2F;
		}
	}

	@Override
	public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// Only the root is drawn; every other part renders as one of its descendants.
		bb_main.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	/**
	 * Public helper that writes the x, y and z rotations in radians. The constructor uses it only
	 * for decoration angles, which the angle method never overwrites.
	 */
	public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
