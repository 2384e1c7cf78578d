/*
 * Builds a humanoid from textured boxes once in the constructor, then poses it and draws it each
 * frame. The constructor hangs most parts as children under six root parts (two legs, two arms,
 * body, head), so children move with their parent. func_225597_a_ recomputes only the roots'
 * angles from walk, age and attack progress. func_225598_a_ draws the six roots, and each root
 * draws its own children. Fixed tilts given to child parts through setRotationAngle are never
 * touched after construction, so they hold for the model's life.
 */
package net.Jalverix.zitoenpiece.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.MathHelper;

public class KumaModel<T extends Entity> extends EntityModel<T> {
	private final ModelRenderer LeftLeg;
	private final ModelRenderer RightLeg;
	private final ModelRenderer LeftArm;
	private final ModelRenderer LeftArmGeo;
	private final ModelRenderer RightArm;
	private final ModelRenderer RightArmGeo;
	private final ModelRenderer Body;
	private final ModelRenderer cube_r1;
	private final ModelRenderer cube_r2;
	private final ModelRenderer shoeright;
	private final ModelRenderer shoesleft;
	private final ModelRenderer Head;
	private final ModelRenderer HeadGeo;
	private final ModelRenderer cube_r3;
	private final ModelRenderer cube_r4;
	private final ModelRenderer cube_r5;
	private final ModelRenderer cube_r6;
	private final ModelRenderer cube_r7;
	private final ModelRenderer cube_r8;

	public KumaModel() {
		// Texture size in pixels. Each texture offset plus its box's unwrapped size must fit
		// inside it: for example, offset (108, 119) with a 5×4×5 box needs 2×(5+5)=20 across and
		// 5+4=9 down, ending exactly at 128.
		field_78090_t = 128;
		field_78089_u = 128;
		
		LeftLeg = new ModelRenderer(this);
		LeftLeg.func_78793_a(1.9F, 12.0F, 0.0F);
		LeftLeg.func_78784_a(96, 28).func_228303_a_(0.0F, 0.0F, -2.2F, 5.0F, 12.0F, 5.0F, 0.0F, false);
		LeftLeg.func_78784_a(86, 107).func_228303_a_(0.0F, 10.0F, -3.2F, 4.0F, 2.0F, 1.0F, 0.0F, false);

		RightLeg = new ModelRenderer(this);
		RightLeg.func_78793_a(-1.9F, 12.0F, 0.0F);
		RightLeg.func_78784_a(108, 8).func_228303_a_(-4.0F, 10.0F, -3.2F, 4.0F, 2.0F, 1.0F, 0.0F, false);
		// The 0.3 grow value inflates this box past the plain leg box on the next line, so it
		// renders as a slightly larger shell over it.
		RightLeg.func_78784_a(100, 100).func_228303_a_(-5.0F, -2.0F, -2.2F, 5.0F, 9.0F, 5.0F, 0.3F, false);
		RightLeg.func_78784_a(96, 61).func_228303_a_(-5.0F, 0.0F, -2.2F, 5.0F, 12.0F, 5.0F, 0.0F, false);

		RightArm = new ModelRenderer(this);
		// Arm pivot at the shoulder. With the child offset 17 and box x -20, the arm spans
		// -12+17-20 = -15 to -9, centred on this pivot's x of -12. Its top sits at -16+12-12.1 =
		// -16.1, so an X rotation swings the arm from the top.
		RightArm.func_78793_a(-12.0F, -16.0F, -1.0F);		

		RightArmGeo = new ModelRenderer(this);
		RightArmGeo.func_78793_a(17.0F, 12.0F, -1.0F);
		// Only the parent is rotated per frame. The child carries the geometry, so its offset
		// moves the boxes without moving the pivot they turn around.
		RightArm.func_78792_a(RightArmGeo);
		RightArmGeo.func_78784_a(48, 61).func_228303_a_(-20.0F, -12.1F, -2.0F, 6.0F, 22.0F, 6.0F, 0.25F, false);
		RightArmGeo.func_78784_a(96, 78).func_228303_a_(-20.0F, 7.0F, -2.0F, 6.0F, 5.0F, 6.0F, 0.29F, false);
		RightArmGeo.func_78784_a(20, 102).func_228303_a_(-20.0F, 7.7F, -2.0F, 6.0F, 2.0F, 6.0F, 0.35F, false);

		Body = new ModelRenderer(this);
		Body.func_78793_a(0.0F, 0.0F, 0.0F);
		Body.func_78784_a(0, 28).func_228303_a_(-9.0F, -18.1F, -6.5F, 18.0F, 4.0F, 13.0F, 0.2F, false);
		Body.func_78784_a(0, 0).func_228303_a_(-9.0F, -16.0F, -6.0F, 18.0F, 16.0F, 12.0F, 0.25F, false);
		Body.func_78784_a(60, 12).func_228303_a_(-7.0F, 7.0F, -4.5F, 14.0F, 3.0F, 9.0F, 0.5F, false);
		Body.func_78784_a(54, 45).func_228303_a_(-7.0F, 0.0F, -5.0F, 14.0F, 6.0F, 10.0F, 0.6F, false);

		cube_r1 = new ModelRenderer(this);
		cube_r1.func_78793_a(0.8F, -18.25F, -1.5F);
		Body.func_78792_a(cube_r1);
		// Fixed tilt of 0.1745 rad about X. func_225597_a_ never resets child angles, so this tilt
		// persists.
		setRotationAngle(cube_r1, 0.1745F, 0.0F, 0.0F);
		cube_r1.func_78784_a(106, 12).func_228303_a_(-7.0F, -4.0F, 0.0F, 3.0F, 5.0F, 6.0F, 0.0F, false);
		cube_r1.func_78784_a(68, 102).func_228303_a_(2.4F, -4.0F, 0.0F, 3.0F, 5.0F, 6.0F, 0.0F, false);

		cube_r2 = new ModelRenderer(this);
		cube_r2.func_78793_a(-4.0F, -16.25F, 2.7F);
		Body.func_78792_a(cube_r2);
		setRotationAngle(cube_r2, 0.4363F, 0.0F, 0.0F);
		cube_r2.func_78784_a(0, 60).func_228303_a_(-4.0F, -6.0F, 0.0F, 16.0F, 6.0F, 8.0F, 0.0F, false);
		cube_r2.func_78784_a(60, 0).func_228303_a_(-4.0F, 5.0F, 0.0F, 16.0F, 4.0F, 8.0F, 0.0F, false);
		cube_r2.func_78784_a(0, 45).func_228303_a_(-5.0F, 0.0F, 0.0F, 18.0F, 6.0F, 9.0F, 0.0F, false);

		shoeright = new ModelRenderer(this);
		shoeright.func_78793_a(1.9F, 12.0F, -1.6F);
		// Attached to RightLeg so the shoe follows the leg's swing. The render method draws only
		// roots, so an unattached part would never be drawn.
		RightLeg.func_78792_a(shoeright);
		shoeright.func_78784_a(108, 119).func_228303_a_(-6.9F, -4.0F, -0.6F, 5.0F, 4.0F, 5.0F, 0.3F, false);
		shoeright.func_78784_a(32, 74).func_228303_a_(-6.9F, -2.0F, -4.2F, 5.0F, 2.0F, 3.0F, 0.3F, false);

		shoesleft = new ModelRenderer(this);
		shoesleft.func_78793_a(-1.9F, 12.0F, -1.6F);
		LeftLeg.func_78792_a(shoesleft);
		shoesleft.func_78784_a(0, 101).func_228303_a_(1.9F, -14.0F, -0.6F, 5.0F, 9.0F, 5.0F, 0.3F, false);
		shoesleft.func_78784_a(108, 119).func_228303_a_(1.9F, -4.0F, -0.6F, 5.0F, 4.0F, 5.0F, 0.3F, false);
		shoesleft.func_78784_a(32, 79).func_228303_a_(1.9F, -2.0F, -4.2F, 5.0F, 2.0F, 3.0F, 0.3F, false);

		LeftArm = new ModelRenderer(this);
		LeftArm.func_78793_a(12.0F, -16.0F, -1.0F);		

		LeftArmGeo = new ModelRenderer(this);
		LeftArmGeo.func_78793_a(-17.0F, 12.0F, -1.0F);
		LeftArm.func_78792_a(LeftArmGeo);
		LeftArmGeo.func_78784_a(72, 61).func_228303_a_(14.0F, -12.1F, -2.0F, 6.0F, 22.0F, 6.0F, 0.25F, false);
		LeftArmGeo.func_78784_a(100, 89).func_228303_a_(14.0F, 7.0F, -2.0F, 6.0F, 5.0F, 6.0F, 0.29F, false);
		LeftArmGeo.func_78784_a(102, 45).func_228303_a_(14.0F, 7.7F, -2.0F, 6.0F, 2.0F, 6.0F, 0.35F, false);		

		Head = new ModelRenderer(this);
		// Pivot at y -17 with the child at +4 puts the head cube at -17+4-12 = -25 to -17, so yaw
		// and pitch turn the head about its base.
		Head.func_78793_a(0.0F, -17.0F, 0.0F);		

		HeadGeo = new ModelRenderer(this);
		HeadGeo.func_78793_a(0.0F, 4.0F, 0.0F);
		Head.func_78792_a(HeadGeo);
		HeadGeo.func_78784_a(0, 74).func_228303_a_(-4.0F, -12.0F, -4.0F, 8.0F, 8.0F, 8.0F, 0.0F, false);
		HeadGeo.func_78784_a(62, 24).func_228303_a_(-4.0F, -12.0F, -4.0F, 8.0F, 8.0F, 8.0F, 0.21F, false);
		HeadGeo.func_78784_a(0, 90).func_228303_a_(-4.0F, -14.4F, -4.0F, 8.0F, 3.0F, 8.0F, 0.35F, false);

		cube_r3 = new ModelRenderer(this);
		cube_r3.func_78793_a(-6.3F, -17.0F, 0.0F);
		HeadGeo.func_78792_a(cube_r3);
		// cube_r3 and cube_r4 sit at x ±6.3 with Z angles ±1.789, forming a mirrored pair.
		setRotationAngle(cube_r3, 0.0F, 0.0F, 1.789F);
		cube_r3.func_78784_a(86, 102).func_228303_a_(0.0F, -4.0F, -1.0F, 3.0F, 3.0F, 2.0F, 0.0F, false);

		cube_r4 = new ModelRenderer(this);
		cube_r4.func_78793_a(6.3F, -17.0F, 0.0F);
		HeadGeo.func_78792_a(cube_r4);
		setRotationAngle(cube_r4, 0.0F, 0.0F, -1.789F);
		cube_r4.func_78784_a(32, 84).func_228303_a_(-3.0F, -4.0F, -1.0F, 3.0F, 3.0F, 2.0F, 0.0F, false);

		cube_r5 = new ModelRenderer(this);
		cube_r5.func_78793_a(-5.5F, -10.4F, 1.0F);
		HeadGeo.func_78792_a(cube_r5);
		setRotationAngle(cube_r5, 0.0F, 0.0F, -0.6545F);
		// Zero height makes this a flat plane. cube_r6 reuses texture offset (66, 89) with the
		// mirror flag set and the opposite Z angle, so the two sides match.
		cube_r5.func_78784_a(66, 89).func_228303_a_(-2.5F, 0.0F, -7.5F, 4.0F, 0.0F, 13.0F, 0.0F, false);

		cube_r6 = new ModelRenderer(this);
		cube_r6.func_78793_a(5.5F, -10.4F, 1.0F);
		HeadGeo.func_78792_a(cube_r6);
		setRotationAngle(cube_r6, 0.0F, 0.0F, 0.6545F);
		cube_r6.func_78784_a(66, 89).func_228303_a_(-1.5F, 0.0F, -7.5F, 4.0F, 0.0F, 13.0F, 0.0F, true);

		cube_r7 = new ModelRenderer(this);
		cube_r7.func_78793_a(0.0F, -10.376F, -5.6107F);
		HeadGeo.func_78792_a(cube_r7);
		setRotationAngle(cube_r7, 0.6545F, 0.0F, 0.0F);
		cube_r7.func_78784_a(94, 24).func_228303_a_(-6.5F, 0.0F, -2.0F, 13.0F, 0.0F, 4.0F, 0.0F, false);

		cube_r8 = new ModelRenderer(this);
		cube_r8.func_78793_a(-0.5F, -10.6654F, 4.8069F);
		HeadGeo.func_78792_a(cube_r8);
		setRotationAngle(cube_r8, -0.6545F, 0.0F, 0.0F);
		cube_r8.func_78784_a(62, 40).func_228303_a_(-6.0F, -0.1346F, -1.5F, 13.0F, 0.0F, 4.0F, 0.0F, true);
	}

	@Override
	public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
			float headPitch) {
		// Degrees to radians: a yaw of 90 becomes about 1.571. The angle is assigned, not added,
		// each frame, so the attack offset subtracted below never builds up across frames.
		Head.field_78796_g = netHeadYaw * ((float) Math.PI / 180F);
		Head.field_78795_f = headPitch * ((float) Math.PI / 180F);

		// Clamped to 1 so the factors below are maximum angles: legs reach at most 0.8 rad and
		// arms 0.45 rad.
		float amount = Math.min(limbSwingAmount, 1.0F);
		// Example with limbSwing 0 and amount 1: cos 0 = 1, giving right leg 0.8, left leg -0.8,
		// right arm -0.45 and left arm 0.45, so each arm moves against the leg on its side.
		float swing = MathHelper.func_76134_b(limbSwing * 0.45F);

		RightLeg.field_78795_f = swing * 0.8F * amount;
		LeftLeg.field_78795_f = -swing * 0.8F * amount;
		RightArm.field_78795_f = -swing * 0.45F * amount;
		LeftArm.field_78795_f = swing * 0.45F * amount;

		// Idle sway of ±0.02 rad on a cycle of 2π/0.05 ≈ 126 ticks around a 0.07 outward roll.
		// This keeps the right arm's Z angle between 0.05 and 0.09, and the left arm mirrors it.
		float breathe = MathHelper.func_76134_b(ageInTicks * 0.05F) * 0.02F;
		RightArm.field_78808_h = 0.07F + breathe;
		LeftArm.field_78808_h = -0.07F - breathe;

		// attack swing with the right arm
		if (field_217112_c > 0.0F) {
			// sin(p·π) rises from 0 to 1 at p = 0.5 and falls back to 0. At p = 0.5 the right arm
			// lifts a further 1.4 rad, rolls 0.3 and the head turns 0.2 rad. This block runs after
			// the base angles are set, so it adds on top of them.
			float progress = MathHelper.func_76126_a(this.field_217112_c * (float) Math.PI);
			RightArm.field_78795_f -= progress * 1.4F;
			RightArm.field_78808_h += progress * 0.3F;
			Head.field_78796_g -= progress * 0.2F;
		}
	}

	@Override
	public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// Each root draws its children, so every part added with func_78792_a reaches the buffer
		// through one of these six calls.
		LeftLeg.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		RightLeg.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		LeftArm.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		Body.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		RightArm.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		Head.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	/**
	 * Sets all three angles at once, in radians. The constructor uses it for the fixed child
	 * tilts.
	 */
	public void setRotationAngle(ModelRenderer modelRenderer,
								 float x,
								 float y,
								 float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
