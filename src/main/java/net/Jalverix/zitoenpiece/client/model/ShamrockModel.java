/*
 * Builds and animates a humanoid model made of layered boxes on a 128x128 texture, usable with any
 * entity type. The constructor hangs a shoe part under each leg. On each pose update the limb
 * rotations are zeroed, and then a walk swing, a head turn and an idle sway are applied. Rendering
 * then draws the six root parts together with their children. The model also supplies the arm
 * transform used to place a held item in either hand.
 */
package net.Jalverix.zitoenpiece.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.entity.model.IHasArm;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.HandSide;
import net.minecraft.util.math.MathHelper;

public class ShamrockModel<T extends Entity> extends EntityModel<T>
implements IHasArm {
	
   	/**
   	 * Parts keep their rotations between pose updates, so the posing method resets them before
   	 * setting new values.
   	 */
   	private final ModelRenderer leftLeg;
	private final ModelRenderer rightLeg;
	private final ModelRenderer leftArm;
	private final ModelRenderer rightArm;
	private final ModelRenderer head;
	private final ModelRenderer body;
	private final ModelRenderer shoeRight;
	private final ModelRenderer shoeLeft;

    
	public ShamrockModel() {
		field_78090_t = 128;
		field_78089_u = 128;

		leftLeg = new ModelRenderer(this);
		leftLeg.func_78793_a(1.9F, 12.0F, 0.0F);
		leftLeg.func_78784_a(32, 16).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);
		leftLeg.func_78784_a(118, 464).func_228303_a_(-2.0F, 10.0F, -3.0F, 4.0F, 2.0F, 1.0F, 0.0F, false);
		// Inflated by 0.29, so this shorter layer draws just outside the plain leg box.
		leftLeg.func_78784_a(65, 46).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 9.0F, 4.0F, 0.29F, false);

		// Child of the leg, so it moves with the leg's swing; its pivot at y 12 is measured from
		// the leg's own pivot.
		shoeLeft = new ModelRenderer(this);
		shoeLeft.func_78793_a(0.0F, 12.0F, -1.6F);
		shoeLeft.func_78784_a(56, 26).func_228303_a_(-2.0F, -7.0F, -0.4F, 4.0F, 7.0F, 4.0F, 0.3F, false);
		shoeLeft.func_78784_a(48, 56).func_228303_a_(-2.0F, -2.0F, -2.0F, 4.0F, 2.0F, 1.0F, 0.3F, false);
		leftLeg.func_78792_a(shoeLeft);

		rightLeg = new ModelRenderer(this);
		rightLeg.func_78793_a(-1.9F, 12.0F, 0.0F);
		rightLeg.func_78784_a(118, 320).func_228303_a_(-2.0F, 10.0F, -3.0F, 4.0F, 2.0F, 1.0F, 0.0F, false);
		rightLeg.func_78784_a(16, 48).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 9.0F, 4.0F, 0.29F, false);
		rightLeg.func_78784_a(32, 16).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

		shoeRight = new ModelRenderer(this);
		shoeRight.func_78793_a(0.0F, 12.0F, -1.6F);
		shoeRight.func_78784_a(56, 26).func_228303_a_(-2.0F, -7.0F, -0.4F, 4.0F, 7.0F, 4.0F, 0.3F, false);
		shoeRight.func_78784_a(56, 43).func_228303_a_(-2.0F, -2.0F, -2.0F, 4.0F, 2.0F, 1.0F, 0.3F, false);
		rightLeg.func_78792_a(shoeRight);

		rightArm = new ModelRenderer(this);
		rightArm.func_78793_a(-5.0F, 2.0F, 0.0F);
		rightArm.func_78784_a(24, 32).func_228303_a_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.25F, false);
		rightArm.func_78784_a(0, 48).func_228303_a_(-3.0F, -2.0F, -2.0F, 4.0F, 10.0F, 4.0F, 0.29F, false);

		leftArm = new ModelRenderer(this);
		leftArm.func_78793_a(5.0F, 2.0F, 0.0F);
		// The true flag mirrors the texture, so the left arm reuses the right arm's UV area.
		leftArm.func_78784_a(0, 48).func_228303_a_(-1.0F, -2.0F, -2.0F, 4.0F, 10.0F, 4.0F, 0.29F, true);
		leftArm.func_78784_a(24, 32).func_228303_a_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.25F, true);

		head = new ModelRenderer(this);
		head.func_78793_a(0.0F, 0.0F, 0.0F);
		head.func_78784_a(0, 16).func_228303_a_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, 0.0F, false);
		// A second head layer, taller than the head (12 against 8) and inflated by 0.25.
		head.func_78784_a(74, 0).func_228303_a_(-4.0F, -8.0F, -4.0F, 8.0F, 12.0F, 8.0F, 0.25F, false);

		body = new ModelRenderer(this);
		body.func_78793_a(0.0F, 0.0F, 0.0F);
		body.func_78784_a(0, 32).func_228303_a_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, 0.25F, false);
		body.func_78784_a(32, 0).func_228303_a_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, 0.3F, false);
	}

    @Override
    public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {

		// Converts the degree inputs to radians; for example, a yaw of 90 gives about 1.5708.
		this.head.field_78796_g = netHeadYaw * ((float)Math.PI / 180F);
		this.head.field_78795_f = headPitch * ((float)Math.PI / 180F);

		// The left arm's z rotation is written only while idle, so without this reset the last
		// idle tilt would remain after the entity starts moving.
		this.leftArm.field_78795_f = 0.0F;
		this.leftArm.field_78796_g = 0.0F;
		this.leftArm.field_78808_h = 0.0F;

		this.rightArm.field_78795_f = 0.0F;
		this.rightArm.field_78796_g = 0.0F;
		this.rightArm.field_78808_h = 0.0F;

		this.leftLeg.field_78795_f = 0.0F;
		this.leftLeg.field_78796_g = 0.0F;
		this.rightLeg.field_78795_f = 0.0F;
		this.rightLeg.field_78796_g = 0.0F;

		// Cosine walk cycle: at limbSwing 0 and limbSwingAmount 0.5, the right leg gets
		// cos(0)*1.4*0.5 = 0.7 rad, and the left leg, shifted by pi, gets -0.7 rad, so the legs
		// swing opposite each other.
		this.rightLeg.field_78795_f = MathHelper.func_76134_b(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
		this.leftLeg.field_78795_f = MathHelper.func_76134_b(limbSwing * 0.6662F + (float)Math.PI) * 1.4F * limbSwingAmount;

		// The left arm swings in phase with the right leg, so it moves forward as the left leg
		// moves back; the right arm gets no walk swing here.
		this.leftArm.field_78795_f = MathHelper.func_76134_b(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
	
		
		// idle sway while standing still
		if (limbSwingAmount < 0.01F) {
			this.leftArm.field_78795_f = MathHelper.func_76134_b(ageInTicks * 0.067F) * 0.05F;
			this.leftArm.field_78808_h = MathHelper.func_76134_b(ageInTicks * 0.09F) * 0.05F + 0.05F;
		}
		// Runs whether the entity is moving or not, rocking the right arm within ±0.02 rad.
		this.rightArm.field_78808_h = MathHelper.func_76134_b(ageInTicks * 0.05F) * 0.02F;
	}

	@Override
	public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// The shoes are not drawn directly because they are children of the legs and render with
		// them.
		this.leftLeg.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		this.rightLeg.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		this.leftArm.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		this.head.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		this.body.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		this.rightArm.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	@Override
	public void func_225599_a_(HandSide side, MatrixStack matrixStack) {
		// Any side other than RIGHT uses the left arm; the chosen arm's pivot and rotation are
		// applied to the stack, so a held item follows the arm's current pose.
		ModelRenderer modelrenderer = side == HandSide.RIGHT ? this.rightArm : this.leftArm;
		modelrenderer.func_228307_a_(matrixStack);
	}
}
