/*
 * Replaces every part of the biped parent with an empty part and hangs a set of cloak boxes from
 * the body part alone. The constructor attaches thirteen angled boxes to the cloak root, which is
 * a child of the body. The pose step lets the parent set the body's angles, and rendering draws
 * only the body, so the cloak moves just as the body does.
 */
package net.Jalverix.zitoenpiece.client.model.armor;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.LivingEntity;

public class HoodedCloakModel<T extends LivingEntity> extends BipedModel<T> {
	private final ModelRenderer cloak;

	public HoodedCloakModel(float scale) {
		super(scale);
		this.field_78090_t = 128;
		this.field_78089_u = 128;

		// These assignments discard the parts the parent constructor built with the given scale;
		// head, headwear, arms and legs get no boxes, and the body's only child is the cloak.
		this.field_78116_c = new ModelRenderer(this);
		this.field_78116_c.func_78793_a(0.0F, 0.0F, 0.0F);

		this.field_178720_f = new ModelRenderer(this);
		this.field_78115_e = new ModelRenderer(this);
		this.field_78115_e.func_78793_a(0.0F, 0.0F, 0.0F);

		this.field_178724_i = new ModelRenderer(this);
		this.field_178723_h = new ModelRenderer(this);
		this.field_178722_k = new ModelRenderer(this);
		this.field_178721_j = new ModelRenderer(this);

		this.cloak = new ModelRenderer(this);
		this.cloak.func_78793_a(0.0F, 0.0F, 0.0F);
		// As a child of the body, the cloak takes on the body's pivot and angles every frame.
		this.field_78115_e.func_78792_a(this.cloak);

		ModelRenderer cube_r1 = new ModelRenderer(this);
		cube_r1.func_78793_a(-4.0F, 2.0F, 0.0F);
		cloak.func_78792_a(cube_r1);
		setRotationAngle(cube_r1, 0.0F, 0.0F, 0.0524F);
		cube_r1.func_78784_a(36, 0).func_228303_a_(-4.6F, -2.45F, -3.3F, 9.2F, 5.8F, 6.6F, 0.0F, false);

		ModelRenderer cube_r2 = new ModelRenderer(this);
		cube_r2.func_78793_a(4.0F, 1.5F, 0.0F);
		cloak.func_78792_a(cube_r2);
		setRotationAngle(cube_r2, 0.0F, 0.0F, -0.096F);
		cube_r2.func_78784_a(28, 37).func_228303_a_(-4.6F, -2.3F, -3.15F, 9.2F, 4.6F, 6.3F, 0.0F, false);

		ModelRenderer cube_r3 = new ModelRenderer(this);
		cube_r3.func_78793_a(4.4F, 10.1F, 0.0F);
		cloak.func_78792_a(cube_r3);
		setRotationAngle(cube_r3, 0.0F, 0.0F, -0.0873F);
		// This side panel and the next share texture offset (0, 18); the next one sets the mirror
		// flag and passes true, so it reuses the same texels flipped instead of needing its own
		// area.
		cube_r3.func_78784_a(0, 18).func_228303_a_(-4.65F, -6.8F, -2.7F, 9.3F, 16.5F, 5.5F, 0.0F, false);

		ModelRenderer cube_r4 = new ModelRenderer(this);
		cube_r4.func_78793_a(-4.5F, 11.3F, 0.0F);
		cloak.func_78792_a(cube_r4);
		setRotationAngle(cube_r4, 0.0F, 0.0F, 0.0785F);
		cube_r4.field_78809_i = true;
		cube_r4.func_78784_a(0, 18).func_228303_a_(-4.35F, -7.85F, -2.7F, 9.3F, 16.5F, 5.4F, 0.0F, true);

		ModelRenderer cube_r5 = new ModelRenderer(this);
		cube_r5.func_78793_a(-1.5F, 11.4F, 3.0F);
		cloak.func_78792_a(cube_r5);
		setRotationAngle(cube_r5, 0.0873F, 0.0F, 0.0087F);
		cube_r5.func_78784_a(28, 18).func_228303_a_(-2.65F, -7.95F, -0.5F, 9.3F, 16.5F, 3.4F, 0.0F, false);

		ModelRenderer cube_r6 = new ModelRenderer(this);
		cube_r6.func_78793_a(0.0F, -4.5F, 0.5F);
		cloak.func_78792_a(cube_r6);
		setRotationAngle(cube_r6, 0.0698F, 0.0F, 0.0F);
		// This 9-unit cube with pivot y -4.5 spans y -8.6 to 0.4, where a biped head sits. Because
		// it hangs from the body, it does not turn with head yaw or pitch.
		cube_r6.func_78784_a(0, 0).func_228303_a_(-4.5F, -4.1F, -4.5F, 9.0F, 9.0F, 9.0F, 0.0F, false);

		ModelRenderer cube_r7 = new ModelRenderer(this);
		cube_r7.func_78793_a(0.0F, -7.0F, -4.85F);
		cloak.func_78792_a(cube_r7);
		setRotationAngle(cube_r7, -0.3927F, 0.0F, 0.0F);
		cube_r7.func_78784_a(36, 11).func_228303_a_(-3.6F, -1.0F, -2.75F, 6.9F, 3.1F, 2.7F, 0.0F, false);

		ModelRenderer cube_r8 = new ModelRenderer(this);
		cube_r8.func_78793_a(-3.4F, -4.4F, -4.15F);
		cloak.func_78792_a(cube_r8);
		setRotationAngle(cube_r8, 0.0F, -0.2443F, 0.2443F);
		// The six small pieces from here form left-right pairs (r8 with r11, r9 with r12, r10 with
		// r13) with pivots at opposite x and Z angles of opposite sign, e.g. -1.2915 against
		// 1.3087 for the last pair.
		cube_r8.func_78784_a(18, 39).func_228303_a_(-0.5F, -1.5F, -1.1F, 1.0F, 3.0F, 2.2F, 0.0F, false);

		ModelRenderer cube_r9 = new ModelRenderer(this);
		cube_r9.func_78793_a(-4.1F, -1.5F, -4.15F);
		cloak.func_78792_a(cube_r9);
		setRotationAngle(cube_r9, 0.0F, -0.2356F, 0.0349F);
		cube_r9.func_78784_a(18, 39).func_228303_a_(-0.2F, -1.6F, -1.0F, 1.0F, 3.0F, 2.2F, 0.0F, false);

		ModelRenderer cube_r10 = new ModelRenderer(this);
		cube_r10.func_78793_a(-2.4F, 0.0F, -4.15F);
		cloak.func_78792_a(cube_r10);
		setRotationAngle(cube_r10, 0.1571F, 0.0F, -1.2915F);
		cube_r10.func_78784_a(12, 39).func_228303_a_(-0.5F, -2.0F, -1.1F, 1.0F, 4.0F, 2.2F, 0.0F, false);

		ModelRenderer cube_r11 = new ModelRenderer(this);
		cube_r11.func_78793_a(3.5F, -4.4F, -4.25F);
		cloak.func_78792_a(cube_r11);
		setRotationAngle(cube_r11, 0.0176F, 0.2439F, -0.1906F);
		cube_r11.func_78784_a(24, 39).func_228303_a_(-0.5F, -1.5F, -0.85F, 1.0F, 3.0F, 1.7F, 0.0F, false);

		ModelRenderer cube_r12 = new ModelRenderer(this);
		cube_r12.func_78793_a(3.8F, -1.6F, -4.0F);
		cloak.func_78792_a(cube_r12);
		setRotationAngle(cube_r12, 0.0F, 0.2094F, -0.0349F);
		cube_r12.func_78784_a(54, 18).func_228303_a_(-0.5F, -1.5F, -1.1F, 1.0F, 3.0F, 2.2F, 0.0F, false);

		ModelRenderer cube_r13 = new ModelRenderer(this);
		cube_r13.func_78793_a(2.3F, 0.0F, -3.8F);
		cloak.func_78792_a(cube_r13);
		setRotationAngle(cube_r13, 0.0523F, -0.003F, 1.3087F);
		cube_r13.func_78784_a(73, 38).func_228303_a_(-0.5F, -2.0F, -1.1F, 1.0F, 4.0F, 2.2F, 0.0F, false);
	}

	/**
	 * Writes only the three angles in radians; the pivot is untouched.
	 */
	public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}

	/**
	 * The parent poses all six parts from movement and head angles, but only the body's angles
	 * reach what is drawn.
	 */
	@Override
	public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		super.func_225597_a_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
	}

	@Override
	public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// Only the body is drawn, and the cloak through it; the other five parts are never
		// rendered here.
		this.field_78115_e.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
