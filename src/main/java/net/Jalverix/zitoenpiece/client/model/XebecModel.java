/*
 * Builds a fixed, unanimated entity model from two root parts: a hair group of seven tilted flat
 * planes, and a main group holding the body boxes plus a tilted cape child. The constructor
 * creates each part, attaches children to their root and sets their angles once. The pose method
 * is empty, so nothing changes them afterwards. Rendering draws the hair root and then the main
 * root, and each root draws its own children.
 */
package net.Jalverix.zitoenpiece.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.Jalverix.zitoenpiece.entities.HakiTrainer.HakiTrainerEntity;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;

public class XebecModel extends EntityModel<HakiTrainerEntity> {
	private final ModelRenderer Hair;
	private final ModelRenderer hair_element_r1;
	private final ModelRenderer hair_element_r2;
	private final ModelRenderer hair_element_r3;
	private final ModelRenderer hair_element_r4;
	private final ModelRenderer hair_element_r5;
	private final ModelRenderer hair_element_r6;
	private final ModelRenderer hair_element_r7;
	private final ModelRenderer bb_main;
	private final ModelRenderer cape_r1;

	public XebecModel() {
		// Texture offsets below are texel positions on a sheet of this size; for example, the cape
		// at (0, 83) with height 24 and depth 0 reaches row 107.
		field_78090_t = 128;
		field_78089_u = 128;

		Hair = new ModelRenderer(this);
		// Both roots sit at y 24, so a box y near -32 lands near -8 in model space; the head box
		// spans -31.9571 + 24 = -7.9571 down to 0.0429.
		Hair.func_78793_a(0.0F, 24.0F, 0.0F);

		// Every hair piece is a zero-depth plane 8 wide with identical x and z box offsets, so its
		// placement comes from its own pivot and angles.
		hair_element_r1 = new ModelRenderer(this);
		hair_element_r1.func_78793_a(-0.9366F, -35.6571F, -2.0806F);
		Hair.func_78792_a(hair_element_r1);
		setRotationAngle(hair_element_r1, 1.9199F, 0.0F, 0.0F);
		hair_element_r1.func_78784_a(49, 53).func_228303_a_(-3.2857F, -1.608F, -4.0355F, 8.0F, 5.0F, 0.0F, 0.0F, false);

		hair_element_r2 = new ModelRenderer(this);
		hair_element_r2.func_78793_a(-0.9366F, -35.6571F, 0.2051F);
		Hair.func_78792_a(hair_element_r2);
		setRotationAngle(hair_element_r2, 2.0508F, 0.0F, 0.0F);
		hair_element_r2.func_78784_a(49, 50).func_228303_a_(-3.2857F, -4.608F, -4.0355F, 8.0F, 8.0F, 0.0F, 0.0F, false);

		hair_element_r3 = new ModelRenderer(this);
		hair_element_r3.func_78793_a(-0.9366F, -35.6571F, -4.3663F);
		Hair.func_78792_a(hair_element_r3);
		setRotationAngle(hair_element_r3, 2.0944F, 0.0F, 0.0F);
		hair_element_r3.func_78784_a(49, 58).func_228303_a_(-3.2857F, -2.608F, -4.0355F, 8.0F, 6.0F, 0.0F, 0.0F, false);

		hair_element_r4 = new ModelRenderer(this);
		hair_element_r4.func_78793_a(-0.0223F, -28.3428F, 3.4051F);
		Hair.func_78792_a(hair_element_r4);
		setRotationAngle(hair_element_r4, -1.309F, 0.0F, 1.5272F);
		hair_element_r4.func_78784_a(33, 56).func_228303_a_(-3.2857F, -4.608F, -4.0355F, 8.0F, 8.0F, 0.0F, 0.0F, false);

		hair_element_r5 = new ModelRenderer(this);
		hair_element_r5.func_78793_a(-0.9366F, -28.3428F, 1.1194F);
		Hair.func_78792_a(hair_element_r5);
		setRotationAngle(hair_element_r5, 1.1341F, 0.0124F, 1.5621F);
		hair_element_r5.func_78784_a(49, 64).func_228303_a_(-3.2857F, -1.608F, -4.0355F, 8.0F, 5.0F, 0.0F, 0.0F, false);

		hair_element_r6 = new ModelRenderer(this);
		hair_element_r6.func_78793_a(-0.9366F, -28.3428F, 5.2337F);
		Hair.func_78792_a(hair_element_r6);
		setRotationAngle(hair_element_r6, 1.0477F, 0.0308F, 1.6017F);
		hair_element_r6.func_78784_a(33, 64).func_228303_a_(-3.2857F, -4.608F, -4.0355F, 8.0F, 8.0F, 0.0F, 0.0F, false);

		hair_element_r7 = new ModelRenderer(this);
		hair_element_r7.func_78793_a(0.8919F, -28.3428F, 1.5766F);
		Hair.func_78792_a(hair_element_r7);
		setRotationAngle(hair_element_r7, -1.1348F, -0.0149F, 1.5682F);
		hair_element_r7.func_78784_a(33, 50).func_228303_a_(-3.2857F, -2.608F, -4.0355F, 8.0F, 4.0F, 0.0F, 0.0F, false);

		bb_main = new ModelRenderer(this);
		bb_main.func_78793_a(0.0F, 24.0F, 0.0F);
		bb_main.func_78784_a(0, 33).func_228303_a_(-4.2286F, -31.9571F, -3.3143F, 8.0F, 8.0F, 8.0F, 0.0F, false);
		bb_main.func_78784_a(32, 33).func_228303_a_(-4.2286F, -23.9571F, -1.3143F, 8.0F, 12.0F, 4.0F, 0.0F, false);
		bb_main.func_78784_a(34, 0).func_228303_a_(-8.2286F, -23.9571F, -1.3143F, 4.0F, 12.0F, 4.0F, 0.0F, false);
		bb_main.func_78784_a(36, 16).func_228303_a_(3.7714F, -23.9571F, -1.3143F, 4.0F, 12.0F, 4.0F, 0.0F, false);
		bb_main.func_78784_a(0, 49).func_228303_a_(-4.2286F, -11.9571F, -1.3143F, 4.0F, 12.0F, 4.0F, 0.0F, false);
		bb_main.func_78784_a(16, 49).func_228303_a_(-0.2286F, -11.9571F, -1.3143F, 4.0F, 12.0F, 4.0F, 0.0F, false);
		// This box is centred on the head box as a slightly larger shell: (8.3876 - 8) / 2 =
		// 0.1938 is added on each side in x and y (-4.2286 - 0.1938 ≈ -4.4223), and it extends 0.5
		// further at the front and back.
		bb_main.func_78784_a(0, 65).func_228303_a_(-4.4223F, -32.1509F, -3.8143F, 8.3876F, 8.3876F, 9.0F, 0.0F, false);

		cape_r1 = new ModelRenderer(this);
		// The pivot is far to the right at x 12.7777, but the box starts at x -22, so in
		// main-group space it spans -9.2223 to 8.7777. Its z of 8 puts it at 5.9194, behind the
		// body's back face at 2.6857.
		cape_r1.func_78793_a(12.7777F, 11.8857F, -2.0806F);
		bb_main.func_78792_a(cape_r1);
		// 0.0873 radians is about 5 degrees of tilt about X.
		setRotationAngle(cape_r1, 0.0873F, 0.0F, 0.0F);
		cape_r1.func_78784_a(0, 83).func_228303_a_(-22.0F, -35.5F, 8.0F, 18.0F, 24.0F, 0.0F, 0.0F, false);
	}

	/**
	 * Left empty, so movement, head turn and age never change any angle; the model always keeps
	 * the constructor pose.
	 */
	@Override
	public void func_225597_a_(HakiTrainerEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	/**
	 * The cape is drawn as part of the main group and the seven pieces as part of the hair group;
	 * colour and alpha pass through unchanged.
	 */
	@Override
	public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		Hair.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		bb_main.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	/**
	 * Writes only the three angles in radians; the pivot set earlier is left as it was.
	 */
	public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
