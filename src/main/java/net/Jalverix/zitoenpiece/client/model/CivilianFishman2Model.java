/*
 * Defines a jointed fish-person model for CivilianEntity on a 64×64 texture. The constructor hangs
 * the head, body, two arms and two legs off one root, and three decorative pieces off the head so
 * they turn with it. On every call, the pose method overwrites the head, arm and leg angles from
 * movement, age and attack progress. The render method then draws the root, which carries all of
 * its children.
 */
package net.Jalverix.zitoenpiece.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.Jalverix.zitoenpiece.entities.civilian.CivilianEntity;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.util.math.MathHelper;

public class CivilianFishman2Model extends EntityModel<CivilianEntity> {
	private final ModelRenderer bb_main;
	private final ModelRenderer Head;
	private final ModelRenderer Body;
	private final ModelRenderer RightArm;
	private final ModelRenderer LeftArm;
	private final ModelRenderer RightLeg;
	private final ModelRenderer LeftLeg;
	/**
	 * These decorations are children of Head, so head yaw and pitch move them too.
	 */
	private final ModelRenderer deco_0;
	private final ModelRenderer deco_1;
	private final ModelRenderer deco_2;

	public CivilianFishman2Model() {
		field_78090_t = 64;
		field_78089_u = 64;



		bb_main = new ModelRenderer(this);
		bb_main.func_78793_a(0.0F, 24.0F, 0.0F);


		Head = new ModelRenderer(this);
		Head.func_78793_a(0.0F, -24.0F, 0.0F);
		bb_main.func_78792_a(Head);
		Head.func_78784_a(0, 15).func_228303_a_(-4.6857F, -8.0F, -2.8571F, 8.0F, 8.0F, 8.0F, 0.0F, false);


		deco_0 = new ModelRenderer(this);
		// A pivot of +23.5 under Head's pivot of -24 leaves this part half a unit from root level,
		// so its box coordinates (y -37.5 to -22.5) read almost as if they were in the root frame
		// while the part still turns with the head.
		deco_0.func_78793_a(7.3143F, 23.5F, -6.8571F);
		Head.func_78792_a(deco_0);
		deco_0.func_78784_a(0, 0).func_228303_a_(-17.0F, -37.5F, 8.0F, 18.0F, 15.0F, 0.0F, 0.0F, false);

		deco_1 = new ModelRenderer(this);
		deco_1.func_78793_a(-1.1857F, 3.0F, -5.4445F);
		Head.func_78792_a(deco_1);
		setRotationAngle(deco_1, -0.3491F, -0.0F, 0.0F);
		deco_1.func_78784_a(24, 31).func_228303_a_(-5.5F, -7.75F, 0.0F, 12.0F, 9.0F, 0.0F, 0.0F, false);

		deco_2 = new ModelRenderer(this);
		deco_2.func_78793_a(-0.9357F, -8.5F, 0.8929F);
		Head.func_78792_a(deco_2);
		// 1.5708 rad is a quarter turn about y, which turns this flat panel sideways.
		setRotationAngle(deco_2, -0.0F, 1.5708F, 0.0F);
		deco_2.func_78784_a(48, 20).func_228303_a_(0.75F, -5.75F, 0.25F, 8.0F, 12.0F, 0.0F, 0.0F, false);

		Body = new ModelRenderer(this);
		Body.func_78793_a(0.0F, -24.0F, 0.0F);
		bb_main.func_78792_a(Body);
		Body.func_78784_a(0, 31).func_228303_a_(-4.6857F, 0.0F, -0.8571F, 8.0F, 12.0F, 4.0F, 0.0F, false);

		RightArm = new ModelRenderer(this);
		RightArm.func_78793_a(-6.6857F, -24.0F, 1.1429F);
		bb_main.func_78792_a(RightArm);
		RightArm.func_78784_a(32, 15).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

		LeftArm = new ModelRenderer(this);
		LeftArm.func_78793_a(5.3143F, -24.0F, 1.1429F);
		bb_main.func_78792_a(LeftArm);
		LeftArm.func_78784_a(24, 40).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

		RightLeg = new ModelRenderer(this);
		RightLeg.func_78793_a(-2.6857F, -12.0F, 1.1429F);
		bb_main.func_78792_a(RightLeg);
		RightLeg.func_78784_a(40, 40).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

		LeftLeg = new ModelRenderer(this);
		LeftLeg.func_78793_a(1.3143F, -12.0F, 1.1429F);
		bb_main.func_78792_a(LeftLeg);
		LeftLeg.func_78784_a(0, 47).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);
	}

	@Override
	public void func_225597_a_(CivilianEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// 0.017453292 is π/180, which converts the degree inputs to radians; a 90° yaw gives about
		// 1.5708.
		this.Head.field_78796_g = netHeadYaw * 0.017453292F;
		this.Head.field_78795_f = headPitch * 0.017453292F;
		
		// Caps the swing strength at 1, so fast movement never pushes the swing past the
		// amplitudes below. Smaller values scale the swing down linearly, and 0 holds the limbs
		// straight.
		float limbMultiplyer = Math.min(limbSwingAmount, 1F);
		// At limbSwing 0 and full strength, angleX is 1, giving the right leg +1 rad, the left leg
		// -1, the right arm -0.9 and the left arm +0.9. The opposite signs make the legs alternate
		// and swing each arm against its leg.
		float angleX = MathHelper.func_76134_b(limbSwing * 0.6662F);
		this.RightLeg.field_78795_f = angleX * 1.0F * limbMultiplyer;
		this.LeftLeg.field_78795_f  = -angleX * 1.0F * limbMultiplyer;
		
		this.RightArm.field_78795_f = -angleX * 0.9F * limbMultiplyer;
		this.LeftArm.field_78795_f  = angleX * 0.9F * limbMultiplyer;
		
		// Runs regardless of movement: the right arm's z angle cycles between 0.02 and 0.08 rad,
		// and the left arm mirrors it from -0.08 to -0.02. One cycle takes about 78.5 ticks
		// (2π/0.08).
		float idleMultiplyer = 0.03F * MathHelper.func_76134_b(ageInTicks * 0.08F);
		this.RightArm.field_78808_h = 0.05F + idleMultiplyer;
		this.LeftArm.field_78808_h  = -0.05F - idleMultiplyer;
		
		// This must come after the walk swing because it subtracts from the right arm angle
		// already set. At 0.5 the sine is 1, which lowers that angle by 1.5 and the head yaw by
		// 0.2; both offsets fall back to 0 as the value nears 1.
		if (this.field_217112_c > 0.0F) {
			float progress = MathHelper.func_76126_a(this.field_217112_c * (float)Math.PI);
			this.RightArm.field_78795_f -= progress * 1.5F;
			this.Head.field_78796_g -= progress * 0.2F;
		}
	}

	@Override
	public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		bb_main.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	/**
	 * The pose method never touches the decoration parts, so the angles this sets on them at
	 * construction stay fixed.
	 */
	public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
