/*
 * Builds and animates a humanoid model usable with any entity type. The head, body, arms and legs
 * are separate children of a root, so each can rotate about its own pivot, and three flat cape
 * planes hang from the body and inherit its sway. On every frame the pose hook sets the head
 * angles from the look direction, swings the arms and legs in opposite phase from the walk cycle,
 * and layers a slow idle sway on the arms and body. It also swings the capes with walking, and
 * render draws only the root, which carries all the parts.
 */
package net.Jalverix.zitoenpiece.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.MathHelper;

public class MysteriousStrangerModel<T extends Entity> extends EntityModel<T> {
	private final ModelRenderer bb_main;
	private final ModelRenderer head;
	private final ModelRenderer body;
	private final ModelRenderer rightArm;
	private final ModelRenderer leftArm;
	private final ModelRenderer rightLeg;
	private final ModelRenderer leftLeg;
	private final ModelRenderer cape_r1;
	private final ModelRenderer cape_r2;
	private final ModelRenderer cape_r3;

	public MysteriousStrangerModel() {
		field_78090_t = 64;
		field_78089_u = 64;

		bb_main = new ModelRenderer(this);
		// Root holds no boxes of its own; it only offsets every child by 24 on y.
		bb_main.func_78793_a(0.0F, 24.0F, 0.0F);


		head = new ModelRenderer(this);
		head.func_78793_a(-0.6857F, -23.5F, 1.1429F);
		bb_main.func_78792_a(head);
		head.func_78784_a(0, 0).func_228303_a_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, 0.0F, false);
		// Head overlay 0.1938 larger per side than the 8-unit head (8.3876 wide) and 9 deep, so it
		// encloses the head.
		head.func_78784_a(29, 46).func_228303_a_(-4.1938F, -8.1938F, -4.5F, 8.3876F, 8.3876F, 9.0F, 0.0F, false);

		body = new ModelRenderer(this);
		body.func_78793_a(-0.6857F, -23.5F, 1.1429F);
		bb_main.func_78792_a(body);
		body.func_78784_a(0, 16).func_228303_a_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, 0.0F, false);

		rightArm = new ModelRenderer(this);
		rightArm.func_78793_a(-4.6857F, -22.5F, 1.1429F);
		bb_main.func_78792_a(rightArm);
		rightArm.func_78784_a(24, 16).func_228303_a_(-4.0F, -1.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

		leftArm = new ModelRenderer(this);
		leftArm.func_78793_a(3.3143F, -22.5F, 1.1429F);
		bb_main.func_78792_a(leftArm);
		leftArm.func_78784_a(0, 32).func_228303_a_(0.0F, -1.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

		rightLeg = new ModelRenderer(this);
		rightLeg.func_78793_a(-2.6857F, -11.5F, 1.1429F);
		bb_main.func_78792_a(rightLeg);
		rightLeg.func_78784_a(32, 0).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

		leftLeg = new ModelRenderer(this);
		leftLeg.func_78793_a(1.3143F, -11.5F, 1.1429F);
		bb_main.func_78792_a(leftLeg);
		leftLeg.func_78784_a(16, 32).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

		cape_r1 = new ModelRenderer(this);
		cape_r1.func_78793_a(11.856F, 24.6786F, -5.1357F);
		// Attached to the body rather than the root, so the body's idle pitch also moves the
		// capes.
		body.func_78792_a(cape_r1);
		// A yaw of 1.5708 radians is 90 degrees; cape_r2 uses the opposite yaw and z angle, and
		// the 0.2182 z value is the rest angle the pose hook adds cape swing onto.
		setRotationAngle(cape_r1, 0.0F, -1.5708F, 0.2182F);
		cape_r1.func_78784_a(40, 16).func_228303_a_(3.2098F, -8.9493F, 18.25F, 4.0F, 5.0F, 0.0F, 0.0F, false);

		cape_r2 = new ModelRenderer(this);
		cape_r2.func_78793_a(-11.7346F, 24.6786F, -5.1357F);
		body.func_78792_a(cape_r2);
		setRotationAngle(cape_r2, 0.0F, 1.5708F, -0.2182F);
		cape_r2.func_78784_a(32, 38).func_228303_a_(-7.2098F, -8.9493F, 18.25F, 4.0F, 5.0F, 0.0F, 0.0F, false);

		cape_r3 = new ModelRenderer(this);
		cape_r3.func_78793_a(10.5154F, 34.9286F, -3.8857F);
		body.func_78792_a(cape_r3);
		setRotationAngle(cape_r3, 0.0873F, 0.0F, 0.0F);
		cape_r3.func_78784_a(32, 32).func_228303_a_(-15.0F, -23.5F, 8.0F, 9.0F, 6.0F, 0.0F, 0.0F, false);
	}

	public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Converts the look angles from degrees to radians; a 90 degree yaw gives 1.5708.
		head.field_78796_g = netHeadYaw * ((float) Math.PI / 180F);
		head.field_78795_f = headPitch * ((float) Math.PI / 180F);

		float walk = limbSwing * 0.6662F;
		// Capped at 1, so faster movement cannot widen the limb swing.
		float walkAmount = Math.min(limbSwingAmount, 1.0F);

		// The factors 2.0 x 0.5 leave an amplitude of walkAmount radians, and adding pi puts the
		// right arm opposite the left; at walk 0 and walkAmount 1 the right arm is -1, the left
		// arm 1, the right leg 1.4 and the left leg -1.4.
		rightArm.field_78795_f = MathHelper.func_76134_b(walk + (float) Math.PI) * 2.0F * walkAmount * 0.5F;
		leftArm.field_78795_f = MathHelper.func_76134_b(walk) * 2.0F * walkAmount * 0.5F;

		rightLeg.field_78795_f = MathHelper.func_76134_b(walk) * 1.4F * walkAmount;
		leftLeg.field_78795_f = MathHelper.func_76134_b(walk + (float) Math.PI) * 1.4F * walkAmount;

		// Yaw is reset each frame, so no turn is left on the limbs.
		rightArm.field_78796_g = 0.0F;
		leftArm.field_78796_g = 0.0F;
		rightLeg.field_78796_g = 0.0F;
		leftLeg.field_78796_g = 0.0F;

		// Subtle idle arm sway.
		float idleArm = MathHelper.func_76126_a(ageInTicks * 0.067F) * 0.05F;
		// idleArm spans -0.05 to 0.05, so the right arm's z tilt ranges 0.01 to 0.11 and the left
		// arm mirrors it, always tilted outward.
		rightArm.field_78808_h = idleArm + 0.06F;
		leftArm.field_78808_h = -idleArm - 0.06F;
		// Adds the sway to the walk pitch already set above; it has to come after those
		// assignments, which would otherwise overwrite it.
		rightArm.field_78795_f += MathHelper.func_76126_a(ageInTicks * 0.067F) * 0.05F;
		leftArm.field_78795_f -= MathHelper.func_76126_a(ageInTicks * 0.067F) * 0.05F;

		body.field_78795_f = MathHelper.func_76126_a(ageInTicks * 0.05F) * 0.015F;

		// At walkAmount 1 and a zero sine, capeSwing is 0.35, so cape_r3 reaches 0.0873 + 0.35 =
		// 0.4373 radians; standing still, only the 0.04 idle term moves it.
		float capeSwing = walkAmount * 0.35F + MathHelper.func_76126_a(ageInTicks * 0.08F) * 0.04F;
		// The bases 0.0873 and ±0.2182 repeat the constructor's angles, so with no swing the capes
		// keep their built pose.
		cape_r3.field_78795_f = 0.0873F + capeSwing;
		cape_r1.field_78808_h = 0.2182F + capeSwing * 0.3F;
		cape_r2.field_78808_h = -0.2182F - capeSwing * 0.3F;
	}

	@Override
	public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		bb_main.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	/**
	 * Sets the cape rest angles in the constructor, which the pose hook then overwrites on every
	 * frame.
	 */
	public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
