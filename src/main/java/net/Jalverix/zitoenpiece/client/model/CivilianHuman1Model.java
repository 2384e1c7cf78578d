/*
 * A civilian entity model built from six boxes that all hang off one root part. Rendering draws
 * only the root, and the children are drawn through it. The animation step turns the head with the
 * look angles and swings the legs and arms in a walk cycle. It adds a slow idle sway to the arms
 * and bends the right arm and head during an attack swing.
 */
package net.Jalverix.zitoenpiece.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.Jalverix.zitoenpiece.entities.civilian.CivilianEntity;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.util.math.MathHelper;

public class CivilianHuman1Model extends EntityModel<CivilianEntity> {
	private final ModelRenderer bb_main;
	private final ModelRenderer Head;
	private final ModelRenderer Body;
	private final ModelRenderer RightArm;
	private final ModelRenderer LeftArm;
	private final ModelRenderer RightLeg;
	private final ModelRenderer LeftLeg;


	public CivilianHuman1Model() {
		// Plain human on a 64 by 64 sheet, laid out like a player skin.
		field_78090_t = 64;
		field_78089_u = 64;

		bb_main = new ModelRenderer(this);
		// The root sits at y 24 and each child is offset by -24 (legs by -12), so the net pivots
		// fall at the usual biped heights: head, body and arms at 0 and legs at 12.
		bb_main.func_78793_a(0.0F, 24.0F, 0.0F);


		Head = new ModelRenderer(this);
		Head.func_78793_a(0.0F, -24.0F, 0.0F);
		bb_main.func_78792_a(Head);
		Head.func_78784_a(0, 0).func_228303_a_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, 0.0F, false);

		Body = new ModelRenderer(this);
		Body.func_78793_a(0.0F, -24.0F, 0.0F);
		bb_main.func_78792_a(Body);
		Body.func_78784_a(16, 16).func_228303_a_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, 0.0F, false);

		RightArm = new ModelRenderer(this);
		RightArm.func_78793_a(-6.0F, -24.0F, 0.0F);
		bb_main.func_78792_a(RightArm);
		RightArm.func_78784_a(40, 16).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

		LeftArm = new ModelRenderer(this);
		LeftArm.func_78793_a(6.0F, -24.0F, 0.0F);
		bb_main.func_78792_a(LeftArm);
		// The left arm and left leg use their own UV areas at row 48 instead of a mirrored copy of
		// the right side; the mirror flag stays false.
		LeftArm.func_78784_a(32, 48).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

		RightLeg = new ModelRenderer(this);
		RightLeg.func_78793_a(-2.0F, -12.0F, 0.0F);
		bb_main.func_78792_a(RightLeg);
		RightLeg.func_78784_a(0, 16).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

		LeftLeg = new ModelRenderer(this);
		LeftLeg.func_78793_a(2.0F, -12.0F, 0.0F);
		bb_main.func_78792_a(LeftLeg);
		LeftLeg.func_78784_a(16, 48).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);
	}

	@Override
	public void func_225597_a_(CivilianEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// 0.017453292 is pi/180 and converts degrees to radians: Y is the yaw and X is the pitch.
		this.Head.field_78796_g = netHeadYaw * 0.017453292F;
		this.Head.field_78795_f = headPitch * 0.017453292F;

		// Capping the amount at 1 keeps the swing from going past full amplitude when the entity
		// moves fast.
		float limbMultiplyer = Math.min(limbSwingAmount, 1F);
		// The walk uses a single cosine phase: legs swing at full size and arms at 0.9, each arm
		// opposite the leg on its side. With angleX 1 and amount 1, the right leg gets 1.0, the
		// left leg -1.0, the right arm -0.9 and the left arm 0.9.
		float angleX = MathHelper.func_76134_b(limbSwing * 0.6662F);
		this.RightLeg.field_78795_f = angleX * 1.0F * limbMultiplyer;
		this.LeftLeg.field_78795_f  = -angleX * 1.0F * limbMultiplyer;

		this.RightArm.field_78795_f = -angleX * 0.9F * limbMultiplyer;
		this.LeftArm.field_78795_f  = angleX * 0.9F * limbMultiplyer;

		// The idle sway rolls each arm 0.05 rad outward, plus or minus 0.03 rad, with a period of
		// about 78.5 ticks (2pi/0.08); the two arms mirror each other.
		float idleMultiplyer = 0.03F * MathHelper.func_76134_b(ageInTicks * 0.08F);
		this.RightArm.field_78808_h = 0.05F + idleMultiplyer;
		this.LeftArm.field_78808_h  = -0.05F - idleMultiplyer;

		// During an attack, sin(progress*pi) rises from 0 to 1 and back to 0. Halfway through the
		// swing, the right arm is raised by a further 1.5 rad and the head turned by 0.2 rad, on
		// top of the walk pose set above.
		if (this.field_217112_c > 0.0F) {
			float progress = MathHelper.func_76126_a(this.field_217112_c * (float)Math.PI);
			this.RightArm.field_78795_f -= progress * 1.5F;
			this.Head.field_78796_g -= progress * 0.2F;
		}
	}

	@Override
	public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// Only the root is rendered, so a part that is never added to bb_main would not appear.
		bb_main.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
