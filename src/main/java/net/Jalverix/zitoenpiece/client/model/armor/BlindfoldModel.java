/*
 * Draws a band of flat panels and a few small pieces around the head position, made to follow the
 * wearer's head. The pose step defers to the biped parent, which sets the head's angles. Rendering
 * then copies those angles onto the band's root, turns the matrix stack to match, and draws only
 * that root, leaving the biped's own parts undrawn.
 */
package net.Jalverix.zitoenpiece.client.model.armor;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.vector.Vector3f;

public class BlindfoldModel<T extends LivingEntity> extends BipedModel<T> {
	private final ModelRenderer bone;
	private final ModelRenderer cube_r1;
	private final ModelRenderer cube_r2;

	public BlindfoldModel() {
		super(0.0f);
		field_78090_t = 16;
		field_78089_u = 16;

		bone = new ModelRenderer(this);
		bone.func_78793_a(0.0F, 0.0F, 0.0F);
		// The four side panels sit at ±4.25, a quarter unit outside an 8-wide head, and have zero
		// thickness, so each is a single textured plane.
		bone.func_78784_a(0, 3).func_228303_a_(-4.0F, -6.2F, 4.25F, 8.0F, 3.0F, 0.0F, 0.0F, false);
		bone.func_78784_a(0, 0).func_228303_a_(-4.0F, -6.2F, -4.25F, 8.0F, 3.0F, 0.0F, 0.0F, false);
		bone.func_78784_a(0, 3).func_228303_a_(4.25F, -6.2F, -4.0F, 0.0F, 3.0F, 8.0F, 0.0F, false);
		bone.func_78784_a(0, 0).func_228303_a_(-4.25F, -6.2F, -4.0F, 0.0F, 3.0F, 8.0F, 0.0F, false);
		bone.func_78784_a(4, 6).func_228303_a_(-0.5F, -5.5F, -5.5F, 1.0F, 1.0F, 1.0F, 0.0F, false);

		cube_r1 = new ModelRenderer(this);
		cube_r1.func_78793_a(1.3693F, -3.4736F, -4.987F);
		bone.func_78792_a(cube_r1);
		setRotationAngle(cube_r1, 0.0181F, -0.3923F, 3.0944F);
		cube_r1.func_78784_a(0, 6).func_228303_a_(-1.3F, -1.2F, 0.0F, 2.0F, 2.0F, 0.0F, 0.0F, false);

		cube_r2 = new ModelRenderer(this);
		cube_r2.func_78793_a(-0.95F, -4.75F, -4.7F);
		bone.func_78792_a(cube_r2);
		setRotationAngle(cube_r2, 0.0F, -0.3927F, 0.0F);
		cube_r2.func_78784_a(0, 6).func_228303_a_(-1.65F, -2.55F, 0.0F, 2.0F, 2.0F, 0.0F, 0.0F, false);
	}


	@Override
	public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		super.func_225597_a_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
	}

	@Override
	public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// Follow the head's rotation through the matrix stack, then render the bone unrotated
		bone.func_217177_a(field_78116_c);
		matrixStack.func_227860_a_();
		// Pivots are in pixel units and the stack uses block units, so a pivot y of 8 becomes a
		// 0.5 shift.
		matrixStack.func_227861_a_(bone.field_78800_c / 16.0F, bone.field_78797_d / 16.0F, bone.field_78798_e / 16.0F);
		matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229193_c_(bone.field_78796_g));
		matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229193_c_(bone.field_78795_f));
		// This extra half turn about the vertical axis follows yaw and pitch, so boxes placed at
		// negative z are drawn on the opposite side of the head from their offsets.
		matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(180.f));
		// Zeroed so the bone's own render does not apply the pivot, yaw and pitch a second time.
		bone.field_78795_f = 0;
		bone.field_78796_g = 0;
		bone.field_78800_c = 0;
		bone.field_78797_d = 0;
		bone.field_78798_e = 0;
		// The head's Z angle copied above is not cleared, so the bone's own render still applies
		// it after the half turn.
		bone.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		// Popping restores the caller's stack so the shift and rotations do not carry into later
		// drawing.
		matrixStack.func_227865_b_();
	}

	public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
