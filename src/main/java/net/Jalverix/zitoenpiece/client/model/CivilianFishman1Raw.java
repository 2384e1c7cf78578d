/*
 * Builds a fixed fish-person shape on a 64×64 texture. The constructor hangs every box and every
 * rotated fin or cloth part under a single root, the pose method is empty, and rendering draws
 * that root, which carries all of its children with it. Since nothing moves, what appears on
 * screen is exactly the layout the constructor sets.
 */
package net.Jalverix.zitoenpiece.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;

public class CivilianFishman1Raw<T extends Entity> extends EntityModel<T> {
	/**
	 * Root part that owns every box and child; drawing it is the only draw call, so any new part
	 * must be attached under it.
	 */
	private final ModelRenderer bb_main;
	private final ModelRenderer fins_r1;
	private final ModelRenderer cloth_r1;
	private final ModelRenderer fins_r2;
	private final ModelRenderer fins_r3;
	private final ModelRenderer fins_r4;

	public CivilianFishman1Raw() {
		field_78090_t = 64;
		field_78089_u = 64;

		bb_main = new ModelRenderer(this);
		bb_main.func_78793_a(0.0F, 24.0F, 0.0F);
		// The head spans y -32 to -24, the torso -24 to -12 and the legs -12 to 0, so the boxes
		// stack without gaps.
		bb_main.func_78784_a(0, 27).func_228303_a_(-4.6857F, -32.0F, -2.8571F, 8.0F, 8.0F, 8.0F, 0.0F, false);
		bb_main.func_78784_a(32, 27).func_228303_a_(-4.6857F, -24.0F, -0.8571F, 8.0F, 12.0F, 4.0F, 0.0F, false);
		bb_main.func_78784_a(34, 0).func_228303_a_(-8.6857F, -24.0F, -0.8571F, 4.0F, 12.0F, 4.0F, 0.0F, false);
		bb_main.func_78784_a(0, 43).func_228303_a_(3.3143F, -24.0F, -0.8571F, 4.0F, 12.0F, 4.0F, 0.0F, false);
		bb_main.func_78784_a(16, 43).func_228303_a_(-4.6857F, -12.0F, -0.8571F, 4.0F, 12.0F, 4.0F, 0.0F, false);
		bb_main.func_78784_a(32, 43).func_228303_a_(-0.6857F, -12.0F, -0.8571F, 4.0F, 12.0F, 4.0F, 0.0F, false);
		// Both boxes have a zero x size, which makes them flat vertical panels placed behind the
		// legs.
		bb_main.func_78784_a(48, 55).func_228303_a_(1.3143F, -12.0F, 2.6429F, 0.0F, 12.0F, 3.0F, 0.0F, false);
		bb_main.func_78784_a(54, 55).func_228303_a_(-2.6857F, -12.0F, 2.6429F, 0.0F, 12.0F, 3.0F, 0.0F, false);

		fins_r1 = new ModelRenderer(this);
		fins_r1.func_78793_a(-5.4357F, -28.3643F, -1.3571F);
		bb_main.func_78792_a(fins_r1);
		// 0.3927 rad is 22.5°; fins_r4 uses the negative angle, so the two head fins splay out
		// symmetrically.
		setRotationAngle(fins_r1, 0.0F, 0.3927F, 0.0F);
		fins_r1.func_78784_a(0, 17).func_228303_a_(-5.25F, -5.25F, 0.5F, 10.0F, 10.0F, 0.0F, 0.0F, false);

		cloth_r1 = new ModelRenderer(this);
		cloth_r1.func_78793_a(1.0643F, -11.3266F, 4.2194F);
		bb_main.func_78792_a(cloth_r1);
		setRotationAngle(cloth_r1, -0.3491F, 0.0F, 0.0F);
		cloth_r1.func_78784_a(40, 16).func_228303_a_(-5.0F, 0.25F, -5.0F, 9.0F, 6.0F, 0.0F, 0.0F, false);

		fins_r2 = new ModelRenderer(this);
		fins_r2.func_78793_a(-10.0643F, -14.6143F, 1.1429F);
		bb_main.func_78792_a(fins_r2);
		// fins_r2 and fins_r3 mirror each other: the y and z angles swap sign and the pivots sit
		// at x -10.06 and 8.81.
		setRotationAngle(fins_r2, -0.0438F, 0.0872F, -0.0038F);
		fins_r2.func_78784_a(53, 0).func_228303_a_(-0.5F, -9.25F, 0.0F, 2.0F, 12.0F, 0.0F, 0.0F, false);

		fins_r3 = new ModelRenderer(this);
		fins_r3.func_78793_a(8.8143F, -14.6143F, 1.1429F);
		bb_main.func_78792_a(fins_r3);
		setRotationAngle(fins_r3, -0.0438F, -0.0872F, 0.0038F);
		fins_r3.func_78784_a(48, 43).func_228303_a_(-1.5F, -9.25F, 0.0F, 2.0F, 12.0F, 0.0F, 0.0F, false);

		fins_r4 = new ModelRenderer(this);
		fins_r4.func_78793_a(4.1857F, -27.3643F, -0.6071F);
		bb_main.func_78792_a(fins_r4);
		setRotationAngle(fins_r4, 0.0F, -0.3927F, 0.0F);
		// This part reuses fins_r1's texture region (0, 17), but its last box argument is true,
		// the only such box in this model.
		fins_r4.func_78784_a(0, 17).func_228303_a_(-5.0F, -6.25F, -0.25F, 10.0F, 10.0F, 0.0F, 0.0F, true);
	}

	@Override
	public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	@Override
	public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		bb_main.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}
	/**
	 * Writes the x, y and z rotation fields directly; it is only called while the constructor
	 * builds the parts.
	 */
	public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
