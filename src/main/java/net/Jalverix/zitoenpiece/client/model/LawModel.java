/*
 * Poses and draws a biped whose head, body, arms and legs are custom box sets in place of the base
 * model's own parts. The constructor builds those parts and then assigns them into the base
 * model's part fields, so base-class code that reads those fields acts on them. Each frame,
 * func_225597_a_ sets walk and idle angles and zeroes the Y angles, then calls the base routine
 * func_230486_a_ last. func_225598_a_ draws the six parts, and the hand and head methods return
 * those same parts.
 */
package net.Jalverix.zitoenpiece.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.HandSide;
import net.minecraft.util.math.MathHelper;

public class LawModel<T extends LivingEntity> extends BipedModel<T> {
	private final ModelRenderer Head;
	private final ModelRenderer cube_r1;
	private final ModelRenderer cube_r2;
	private final ModelRenderer cube_r3;
	private final ModelRenderer cube_r4;
	private final ModelRenderer cube_r5;
	private final ModelRenderer Body;
	private final ModelRenderer hatLayer_r1;
	private final ModelRenderer RightArm;
	private final ModelRenderer RightArmGeo;
	private final ModelRenderer LeftArm;
	private final ModelRenderer LeftArmGeo;
	private final ModelRenderer RightLeg;
	private final ModelRenderer LeftLeg;

	public LawModel() {
		// Lets the base class build its default parts first; the field assignments at the end of
		// this constructor replace them.
		super(0.0F);
		field_78090_t = 128;
		field_78089_u = 128;
		
		Head = new ModelRenderer(this);
		Head.func_78793_a(0.0F, 0.0F, 0.0F);
		Head.func_78784_a(32, 27).func_228303_a_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, 0.0F, false);

		cube_r1 = new ModelRenderer(this);
		// All five head pieces share this pivot, so their fixed angles rotate about one point
		// above the head.
		cube_r1.func_78793_a(0.0484F, -7.6917F, -1.825F);
		Head.func_78792_a(cube_r1);
		setRotationAngle(cube_r1, -0.0873F, 0.0F, 0.0F);
		cube_r1.func_78784_a(86, 0).func_228303_a_(-4.5484F, 2.1417F, 4.825F, 9.0F, 1.0F, 2.0F, 0.0F, false);
		cube_r1.func_78784_a(86, 3).func_228303_a_(-3.0F, 1.3583F, -6.325F, 6.0F, 1.0F, 3.0F, 0.0F, false);
		cube_r1.func_78784_a(0, 13).func_228303_a_(-4.6809F, -1.6417F, -3.3184F, 9.0F, 4.0F, 10.0F, 0.0F, false);
		cube_r1.func_78784_a(0, 43).func_228303_a_(-2.6984F, -3.6417F, -3.3184F, 5.0F, 2.0F, 10.0F, 0.0F, false);

		cube_r2 = new ModelRenderer(this);
		cube_r2.func_78793_a(0.0484F, -7.6917F, -1.825F);
		Head.func_78792_a(cube_r2);
		setRotationAngle(cube_r2, -0.0669F, 0.0561F, 0.6963F);
		cube_r2.func_78784_a(38, 13).func_228303_a_(-0.5777F, -4.2692F, -3.2411F, 5.0F, 3.0F, 10.0F, 0.0F, false);

		cube_r3 = new ModelRenderer(this);
		cube_r3.func_78793_a(0.0484F, -7.6917F, -1.825F);
		Head.func_78792_a(cube_r3);
		setRotationAngle(cube_r3, -0.0774F, 0.0403F, 0.4784F);
		cube_r3.func_78784_a(30, 43).func_228303_a_(3.2882F, -0.1804F, -6.305F, 2.0F, 1.0F, 12.0F, 0.0F, false);

		cube_r4 = new ModelRenderer(this);
		cube_r4.func_78793_a(0.0484F, -7.6917F, -1.825F);
		Head.func_78792_a(cube_r4);
		// Mirrors cube_r2, with the Y and Z angles negated and the box moved to the other side in
		// x. cube_r5 mirrors cube_r3 the same way.
		setRotationAngle(cube_r4, -0.0669F, -0.0561F, -0.6963F);
		cube_r4.func_78784_a(40, 0).func_228303_a_(-4.7262F, -4.5242F, -3.2411F, 5.0F, 3.0F, 10.0F, 0.0F, false);

		cube_r5 = new ModelRenderer(this);
		cube_r5.func_78793_a(0.0484F, -7.6917F, -1.825F);
		Head.func_78792_a(cube_r5);
		setRotationAngle(cube_r5, -0.0774F, -0.0403F, -0.4784F);
		cube_r5.func_78784_a(0, 55).func_228303_a_(-5.2882F, -0.1804F, -6.305F, 2.0F, 1.0F, 12.0F, 0.0F, false);

		Body = new ModelRenderer(this);
		Body.func_78793_a(0.0F, 0.0F, 0.0F);
		Body.func_78784_a(52, 56).func_228303_a_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, 0.25F, false);
		// Same box as the line above, grown by 0.3 instead of 0.25, so it forms a slightly larger
		// shell with its own texture region.
		Body.func_78784_a(28, 56).func_228303_a_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, 0.3F, false);

		hatLayer_r1 = new ModelRenderer(this);
		hatLayer_r1.func_78793_a(0.0F, 0.9F, 0.0F);
		Body.func_78792_a(hatLayer_r1);
		setRotationAngle(hatLayer_r1, 0.1396F, 0.0F, 0.0F);
		hatLayer_r1.func_78784_a(0, 0).func_228303_a_(-5.0F, -1.5F, -5.0F, 10.0F, 3.0F, 10.0F, 0.3F, false);

		RightArm = new ModelRenderer(this);
		// With child offset 10 and box x -13, the arm spans -5+10-13 = -8 to -4 around this pivot
		// at -5. The left arm mirrors this to span 4 to 8.
		RightArm.func_78793_a(-5.0F, 2.0F, 0.0F);		

		RightArmGeo = new ModelRenderer(this);
		RightArmGeo.func_78793_a(10.0F, 0.0F, 0.0F);
		RightArm.func_78792_a(RightArmGeo);
		RightArmGeo.func_78784_a(16, 72).func_228303_a_(-13.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.25F, false);

		LeftArm = new ModelRenderer(this);
		LeftArm.func_78793_a(5.0F, 2.0F, 0.0F);

		LeftArmGeo = new ModelRenderer(this);
		LeftArmGeo.func_78793_a(-10.0F, 0.0F, 0.0F);
		LeftArm.func_78792_a(LeftArmGeo);
		LeftArmGeo.func_78784_a(32, 72).func_228303_a_(9.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.25F, false);

		RightLeg = new ModelRenderer(this);
		RightLeg.func_78793_a(-1.9F, 12.0F, 0.0F);
		RightLeg.func_78784_a(86, 10).func_228303_a_(-2.0F, 10.0F, -3.6F, 4.0F, 2.0F, 1.0F, 0.3F, false);
		RightLeg.func_78784_a(80, 83).func_228303_a_(-2.0F, 5.0F, -2.0F, 4.0F, 7.0F, 4.0F, 0.3F, false);
		RightLeg.func_78784_a(68, 16).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 6.0F, 4.0F, 0.35F, false);

		LeftLeg = new ModelRenderer(this);
		LeftLeg.func_78793_a(1.9F, 12.0F, 0.0F);
		LeftLeg.func_78784_a(86, 13).func_228303_a_(-2.0F, 10.0F, -3.6F, 4.0F, 2.0F, 1.0F, 0.3F, false);
		LeftLeg.func_78784_a(0, 84).func_228303_a_(-2.0F, 5.0F, -2.0F, 4.0F, 7.0F, 4.0F, 0.3F, false);
		LeftLeg.func_78784_a(84, 16).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 6.0F, 4.0F, 0.35F, false);

		// hand the custom parts to the biped base model
		this.field_78116_c = Head;
		this.field_78115_e = Body;
		this.field_178723_h = RightArm;
		this.field_178724_i = LeftArm;
		this.field_178721_j = RightLeg;
		this.field_178722_k = LeftLeg;
	}

	@Override
	public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
			float headPitch) {
		Head.field_78796_g = netHeadYaw * ((float) Math.PI / 180F);
		Head.field_78795_f = headPitch * ((float) Math.PI / 180F);

		// Example with limbSwing 0 and amount 0.5: cos 0 = 1, giving right leg 0.7, left leg -0.7,
		// right arm -0.7 and left arm 0.7. The clamp caps any swing at 1.4 rad.
		float amount = Math.min(limbSwingAmount, 1.0F);
		float swing = MathHelper.func_76134_b(limbSwing * 0.6662F);
		RightLeg.field_78795_f = swing * 1.4F * amount;
		LeftLeg.field_78795_f = -swing * 1.4F * amount;
		RightArm.field_78795_f = -swing * 1.4F * amount;
		LeftArm.field_78795_f = swing * 1.4F * amount;
		// Y angles are reset each frame, so a twist left from a previous frame, such as by the
		// base routine called at the end, does not carry over.
		RightArm.field_78796_g = 0.0F;
		LeftArm.field_78796_g = 0.0F;
		RightLeg.field_78796_g = 0.0F;
		LeftLeg.field_78796_g = 0.0F;

		// Idle sway of ±0.04 rad on a cycle of 2π/0.09 ≈ 70 ticks around a 0.05 roll, keeping the
		// right arm's Z angle between 0.01 and 0.09.
		float idle = MathHelper.func_76134_b(ageInTicks * 0.09F) * 0.04F;
		RightArm.field_78808_h = 0.05F + idle;
		LeftArm.field_78808_h = -0.05F - idle;
		
		Body.field_78796_g = 0.0F;

		// Called last, so anything it writes to the shared part fields overrides the values set
		// above for this frame.
		this.func_230486_a_(entity, ageInTicks);
	}

	@Override
	public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// Draws only these six parts and their children; the base model's other parts, such as its
		// headwear, are not drawn here.
		Head.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		Body.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		RightArm.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		LeftArm.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		RightLeg.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		LeftLeg.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	@Override
	public void func_225599_a_(HandSide side, MatrixStack matrixStack) {
		// Applies the chosen arm's pivot and rotation to the stack, so an item drawn afterwards
		// follows that arm's current pose.
		this.func_187074_a(side).func_228307_a_(matrixStack);
	}

	protected ModelRenderer func_187074_a(HandSide side) {
		// Any side other than LEFT gets the right arm.
		return side == HandSide.LEFT ? LeftArm : RightArm;
	}

	@Override
	public ModelRenderer func_205072_a() {
		// Returns the custom head, the same part placed in the base field, so callers that place
		// things on the head follow its pose.
		return Head;
	}

	public ModelRenderer getBody() {
		return Body;
	}

	/**
	 * Used by the constructor for the fixed head and hat-layer tilts; angles are in radians.
	 */
	public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
