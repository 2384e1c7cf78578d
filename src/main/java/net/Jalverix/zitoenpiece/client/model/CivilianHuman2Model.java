/*
 * Defines a jointed human civilian model for CivilianEntity on a 128×128 texture. The head, body,
 * arms and legs hang off one root; three decorative boxes hang off the head and four panels hang
 * off the body. On every call, the pose method rewrites the head, arm and leg angles from
 * movement, age and attack progress. Rendering draws the root, so each child follows its parent's
 * pivot and rotation. Body is never rotated, so its panels only move with the root.
 */
package net.Jalverix.zitoenpiece.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.Jalverix.zitoenpiece.entities.civilian.CivilianEntity;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.util.math.MathHelper;

public class CivilianHuman2Model extends EntityModel<CivilianEntity> {
	private final ModelRenderer bb_main;
	private final ModelRenderer Head;
	private final ModelRenderer Body;
	private final ModelRenderer RightArm;
	private final ModelRenderer LeftArm;
	private final ModelRenderer RightLeg;
	private final ModelRenderer LeftLeg;
	private final ModelRenderer deco_4;
	private final ModelRenderer deco_5;
	private final ModelRenderer deco_6;
	private final ModelRenderer deco_0;
	private final ModelRenderer deco_1;
	private final ModelRenderer deco_2;
	private final ModelRenderer deco_3;


	public CivilianHuman2Model() {
		// Texture offsets here reach (0, 80), past the bottom of a 64-pixel-tall sheet, so the
		// larger texture size is needed.
		field_78090_t = 128;
		field_78089_u = 128;

		bb_main = new ModelRenderer(this);
		bb_main.func_78793_a(0.0F, 24.0F, 0.0F);


		Head = new ModelRenderer(this);
		// Head and Body pivot at -23.5 and the legs at -11.5, which shifts the whole figure 0.5
		// along y compared with the -24 and -12 of the fish-person model.
		Head.func_78793_a(0.0F, -23.5F, 0.0F);
		bb_main.func_78792_a(Head);
		Head.func_78784_a(0, 17).func_228303_a_(-4.6857F, -8.0F, -2.8571F, 8.0F, 8.0F, 8.0F, 0.0F, false);

		deco_4 = new ModelRenderer(this);
		deco_4.func_78793_a(7.3143F, 23.5F, -6.8571F);
		Head.func_78792_a(deco_4);
		// The box's centre works out to (-8, -27.5, 8) in its own frame, which becomes (-0.6857,
		// -4, 1.1429) once the pivot is added. That is the head box's centre, so this slightly
		// larger box (8.3876 × 8.3876 × 9) encloses the head.
		deco_4.func_78784_a(0, 61).func_228303_a_(-12.1938F, -31.6938F, 3.5F, 8.3876F, 8.3876F, 9.0F, 0.0F, false);

		deco_5 = new ModelRenderer(this);
		deco_5.func_78793_a(-0.6857F, -6.1143F, 5.3929F);
		Head.func_78792_a(deco_5);
		setRotationAngle(deco_5, -0.0F, 1.5708F, 0.0F);
		deco_5.func_78784_a(0, 33).func_228303_a_(-3.0F, -3.25F, -3.0F, 5.0F, 5.0F, 6.0F, 0.0F, false);

		deco_6 = new ModelRenderer(this);
		deco_6.func_78793_a(-0.6857F, -6.1143F, 5.3929F);
		Head.func_78792_a(deco_6);
		setRotationAngle(deco_6, -0.0F, 1.5708F, 0.0F);
		// Shares deco_5's pivot and quarter turn and extends 0.25 past it on every side (x -3.25
		// to 2.25 against -3 to 2), wrapping it with a separate texture region.
		deco_6.func_78784_a(0, 80).func_228303_a_(-3.25F, -3.5F, -3.25F, 5.5F, 5.5F, 6.5F, 0.0F, false);

		Body = new ModelRenderer(this);
		Body.func_78793_a(0.0F, -23.5F, 0.0F);
		bb_main.func_78792_a(Body);
		Body.func_78784_a(32, 17).func_228303_a_(-4.6857F, 0.0F, -0.8571F, 8.0F, 12.0F, 4.0F, 0.0F, false);


		deco_0 = new ModelRenderer(this);
		deco_0.func_78793_a(-0.9357F, 19.2643F, -1.9929F);
		Body.func_78792_a(deco_0);
		// deco_0 and deco_1 are front and back panels, with pivots at z -1.99 and 4.28 and
		// opposite 0.0873 rad (about 5°) tilts about x.
		setRotationAngle(deco_0, -0.0873F, -0.0F, 0.0F);
		deco_0.func_78784_a(36, 49).func_228303_a_(-3.75F, -7.5F, 0.2286F, 8.0F, 12.0F, 0.0F, 0.0F, false);

		deco_1 = new ModelRenderer(this);
		deco_1.func_78793_a(-0.9357F, 19.2643F, 4.2786F);
		Body.func_78792_a(deco_1);
		setRotationAngle(deco_1, 0.0873F, -0.0F, 0.0F);
		deco_1.func_78784_a(50, 0).func_228303_a_(-3.75F, -7.5F, -0.2286F, 8.0F, 12.0F, 0.0F, 0.0F, false);

		deco_2 = new ModelRenderer(this);
		deco_2.func_78793_a(4.0174F, 19.3114F, 1.1F);
		Body.func_78792_a(deco_2);
		// deco_2 and deco_3 are side panels turned a quarter turn in opposite directions about y,
		// each with an opposite 0.0436 rad (about 2.5°) tilt about z.
		setRotationAngle(deco_2, -0.0F, -1.5708F, -0.0436F);
		deco_2.func_78784_a(52, 49).func_228303_a_(-2.5F, -7.5F, 0.2286F, 5.0F, 11.0F, 0.0F, 0.0F, false);

		deco_3 = new ModelRenderer(this);
		deco_3.func_78793_a(-5.3888F, 19.4082F, 1.35F);
		Body.func_78792_a(deco_3);
		setRotationAngle(deco_3, -0.0F, 1.5708F, 0.0436F);
		deco_3.func_78784_a(54, 33).func_228303_a_(-2.25F, -7.5F, 0.2286F, 5.0F, 11.0F, 0.0F, 0.0F, false);

		RightArm = new ModelRenderer(this);
		RightArm.func_78793_a(-6.6857F, -23.5F, 1.1429F);
		// The arms and legs attach to the root rather than to Body, so the pose method sets their
		// angles independently of any body rotation.
		bb_main.func_78792_a(RightArm);
		RightArm.func_78784_a(0, 44).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

		LeftArm = new ModelRenderer(this);
		LeftArm.func_78793_a(5.3143F, -23.5F, 1.1429F);
		bb_main.func_78792_a(LeftArm);
		LeftArm.func_78784_a(38, 33).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

		RightLeg = new ModelRenderer(this);
		RightLeg.func_78793_a(-2.6857F, -11.5F, 1.1429F);
		bb_main.func_78792_a(RightLeg);
		RightLeg.func_78784_a(34, 0).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

		LeftLeg = new ModelRenderer(this);
		LeftLeg.func_78793_a(1.3143F, -11.5F, 1.1429F);
		bb_main.func_78792_a(LeftLeg);
		LeftLeg.func_78784_a(22, 33).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);
	}

	@Override
	public void func_225597_a_(CivilianEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Converts the degree inputs to radians using π/180, so a headPitch of 30 becomes about
		// 0.524.
		this.Head.field_78796_g = netHeadYaw * 0.017453292F;
		this.Head.field_78795_f = headPitch * 0.017453292F;
		
		// A limbSwingAmount of 1.4 is capped at 1, while 0.5 halves every swing amplitude below.
		float limbMultiplyer = Math.min(limbSwingAmount, 1F);
		float angleX = MathHelper.func_76134_b(limbSwing * 0.6662F);
		this.RightLeg.field_78795_f = angleX * 1.0F * limbMultiplyer;
		this.LeftLeg.field_78795_f  = -angleX * 1.0F * limbMultiplyer;
		
		this.RightArm.field_78795_f = -angleX * 0.9F * limbMultiplyer;
		this.LeftArm.field_78795_f  = angleX * 0.9F * limbMultiplyer;
		
		// The idle term depends only on ageInTicks: the arms tilt outward by 0.05 ± 0.03 rad,
		// mirrored between the two sides.
		float idleMultiplyer = 0.03F * MathHelper.func_76134_b(ageInTicks * 0.08F);
		this.RightArm.field_78808_h = 0.05F + idleMultiplyer;
		this.LeftArm.field_78808_h  = -0.05F - idleMultiplyer;
		
		// Because this subtracts from the right arm angle after the walk swing sets it, moving it
		// earlier would let the swing overwrite it. At 0.5, sin(π/2) = 1 lowers the arm by 1.5 rad
		// and the head yaw by 0.2.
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
	 * Only used in the constructor; the decoration angles it sets persist because the pose method
	 * never resets them.
	 */
	public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
