/*
 * Builds and animates a humanoid model with a head, body, two arms, two legs, shoes and a cape.
 * The constructor creates every part once, hangs most of them as children under seven root parts,
 * and fixes the children's static tilts. The pose method then rewrites the rotations of the head,
 * legs and arms from walk, look, time and attack inputs. The render method draws the seven roots,
 * so each child follows its parent's transform. The root rotation fields are the state shared
 * between these calls: render draws whatever angles the last pose call left there.
 */
package net.Jalverix.zitoenpiece.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.MathHelper;

/**
 * T is bounded only by Entity, and the pose code never reads the entity argument, so the same
 * model works for any entity type.
 */
public class CrocodileModel<T extends Entity> extends EntityModel<T> {

	/**
	 * Every part is created and placed once in the constructor. LeftLeg, RightLeg, LeftArm,
	 * RightArm, Head, Body and cape are the roots drawn directly; every other part hangs below one
	 * of them as a child.
	 */
	private final ModelRenderer LeftLeg;
	private final ModelRenderer RightLeg;
	private final ModelRenderer LeftArm;
	/**
	 * LeftArmGeo and RightArmGeo hold the arm boxes but get no angles of their own, so the arms
	 * swing about the pivots of LeftArm and RightArm.
	 */
	private final ModelRenderer LeftArmGeo;
	private final ModelRenderer RightArm;
	private final ModelRenderer RightArmGeo;
	private final ModelRenderer Head;
	/**
	 * The numbered cube_r parts and the Layer_r1 parts exist to hold boxes that need a fixed tilt.
	 * Their angles are set in the constructor and never changed afterwards.
	 */
	private final ModelRenderer cube_r1;
	private final ModelRenderer cube_r2;
	private final ModelRenderer cube_r3;
	private final ModelRenderer headLayer_r1;
	private final ModelRenderer Body;
	private final ModelRenderer cube_r4;
	private final ModelRenderer bodyLayer_r1;
	private final ModelRenderer cube_r5;
	private final ModelRenderer cube_r6;
	private final ModelRenderer cube_r7;
	private final ModelRenderer cube_r8;
	private final ModelRenderer cube_r9;
	private final ModelRenderer cube_r10;
	private final ModelRenderer cube_r11;
	private final ModelRenderer cube_r12;
	private final ModelRenderer cube_r13;
	private final ModelRenderer cube_r14;
	private final ModelRenderer cube_r15;
	private final ModelRenderer shoeright;
	private final ModelRenderer shoesleft;
	private final ModelRenderer cape;
	private final ModelRenderer capeback;
	private final ModelRenderer cube_r16;
	private final ModelRenderer cube_r17;
	private final ModelRenderer cube_r18;
	private final ModelRenderer cube_r19;
	private final ModelRenderer cube_r20;
	private final ModelRenderer cube_r21;
	private final ModelRenderer capecollar;
	private final ModelRenderer cube_r22;
	private final ModelRenderer cube_r23;
	private final ModelRenderer cube_r24;
	private final ModelRenderer cube_r25;
	private final ModelRenderer cube_r26;

	public CrocodileModel() {
		// Texture sheet size in pixels; every texture offset and box size below indexes into this
		// 128 by 128 area.
		field_78090_t = 128;
		field_78089_u = 128;

		LeftLeg = new ModelRenderer(this);
		// Each part follows the same pattern: a pivot relative to its parent, then a texture
		// offset, then a box given by its corner relative to the pivot, its size, an inflation
		// that grows it on every side without moving its texture, and a mirror flag.
		LeftLeg.func_78793_a(1.9F, 12.0F, 0.0F);
		// Worked: pivot y 12 plus box top -2.9 puts the leg's top at y 9.1, which meets the bottom
		// of the Body's main box (-3.9 + 13 = 9.1).
		LeftLeg.func_78784_a(82, 0).func_228303_a_(-2.0F, -2.9F, -2.0F, 4.0F, 12.0F, 4.0F, 0.33F, false);

		RightLeg = new ModelRenderer(this);
		RightLeg.func_78793_a(-1.9F, 12.0F, 0.0F);
		RightLeg.func_78784_a(82, 37).func_228303_a_(-2.0F, -2.9F, -2.0F, 4.0F, 12.0F, 4.0F, 0.33F, false);

		shoeright = new ModelRenderer(this);
		// The shoe's pivot x of 1.9 cancels the leg's -1.9, so its box spans x -3.9 to 0.1 in
		// model space, the same range as the leg box. Its y of 12 plus the leg's 12 puts the
		// shoe's bottom at 24.
		shoeright.func_78793_a(1.9F, 12.0F, -1.6F);
		// Attached as a child so the shoe pitches with RightLeg; a separately drawn shoe would
		// stay still while the leg swings.
		RightLeg.func_78792_a(shoeright);
		shoeright.func_78784_a(32, 83).func_228303_a_(-3.9F, -3.0F, -0.4F, 4.0F, 3.0F, 4.0F, 0.3F, false);
		shoeright.func_78784_a(0, 77).func_228303_a_(-3.9F, -2.0F, -3.0F, 4.0F, 2.0F, 2.0F, 0.3F, false);

		shoesleft = new ModelRenderer(this);
		// Mirror of the right shoe: -1.9 cancels LeftLeg's 1.9, so the boxes at x -0.1 to 3.9 line
		// up with the left leg box at 1.9 ± 2.
		shoesleft.func_78793_a(-1.9F, 12.0F, -1.6F);
		LeftLeg.func_78792_a(shoesleft);
		shoesleft.func_78784_a(32, 90).func_228303_a_(-0.1F, -3.0F, -0.4F, 4.0F, 3.0F, 4.0F, 0.3F, false);
		shoesleft.func_78784_a(90, 96).func_228303_a_(-0.1F, -2.0F, -3.0F, 4.0F, 2.0F, 2.0F, 0.3F, false);

		RightArm = new ModelRenderer(this);
		RightArm.func_78793_a(-5.0F, 2.0F, 0.0F);

		RightArmGeo = new ModelRenderer(this);
		// Worked: -5 + 10 - 13 = -8, so the arm spans x -8 to -4 in model space. It still rotates
		// about RightArm's pivot at (-5, 2, 0), because RightArmGeo has no angles.
		RightArmGeo.func_78793_a(10.0F, 0.0F, 0.0F);
		RightArm.func_78792_a(RightArmGeo);
		RightArmGeo.func_78784_a(66, 37).func_228303_a_(-13.0F, -5.9F, -2.0F, 4.0F, 13.0F, 4.0F, 0.25F, false);
		// Overlays the first box at the same corner; its larger inflation (0.29 against 0.25)
		// keeps it just outside the first box so the two textures do not fight.
		RightArmGeo.func_78784_a(0, 83).func_228303_a_(-13.0F, -5.9F, -2.0F, 4.0F, 10.0F, 4.0F, 0.29F, false);

		LeftArm = new ModelRenderer(this);
		LeftArm.func_78793_a(5.0F, 2.0F, 0.0F);

		LeftArmGeo = new ModelRenderer(this);
		// Same layout mirrored: 5 - 10 + 9 = 4, so the left arm spans x 4 to 8.
		LeftArmGeo.func_78793_a(-10.0F, 0.0F, 0.0F);
		LeftArm.func_78792_a(LeftArmGeo);
		LeftArmGeo.func_78784_a(16, 83).func_228303_a_(9.0F, -5.9F, -2.0F, 4.0F, 10.0F, 4.0F, 0.29F, false);
		LeftArmGeo.func_78784_a(66, 37).func_228303_a_(9.0F, -5.9F, -2.0F, 4.0F, 12.0F, 4.0F, 0.25F, false);

		Head = new ModelRenderer(this);
		Head.func_78793_a(0.0F, 0.0F, 0.0F);
		// Head pivots at the origin, 3.9 units below the bottom of its main box (-11.9 + 8 =
		// -3.9), so yaw and pitch turn the head about that point.
		Head.func_78784_a(24, 0).func_228303_a_(-4.0F, -11.9F, -4.0F, 8.0F, 8.0F, 8.0F, 0.0F, false);
		Head.func_78784_a(24, 16).func_228303_a_(-4.0F, -12.1F, -3.7F, 8.0F, 8.0F, 8.0F, 0.35F, false);

		cube_r1 = new ModelRenderer(this);
		cube_r1.func_78793_a(1.8F, -5.4F, -4.9F);
		Head.func_78792_a(cube_r1);
		// Angles given to setRotationAngle are radians about X, Y and Z, applied around the
		// child's own pivot on top of the parent's pose.
		setRotationAngle(cube_r1, -0.2344F, -0.274F, 0.0547F);
		cube_r1.func_78784_a(105, 55).func_228303_a_(-1.0F, -1.0F, -2.5F, 2.0F, 2.0F, 5.0F, -0.35F, false);
		cube_r1.func_78784_a(108, 51).func_228303_a_(-1.0F, -1.0F, -1.0F, 2.0F, 2.0F, 2.0F, -0.2F, false);

		cube_r2 = new ModelRenderer(this);
		// cube_r2 and cube_r3 share one pivot and differ only in tilt and box.
		cube_r2.func_78793_a(2.5968F, -8.9747F, -4.3601F);
		Head.func_78792_a(cube_r2);
		setRotationAngle(cube_r2, -0.0172F, 0.0076F, 0.0869F);
		cube_r2.func_78784_a(12, 77).func_228303_a_(-0.2461F, -0.3868F, 0.0069F, 1.0F, 4.0F, 0.0F, 0.0F, false);

		cube_r3 = new ModelRenderer(this);
		cube_r3.func_78793_a(2.5968F, -8.9747F, -4.3601F);
		Head.func_78792_a(cube_r3);
		setRotationAngle(cube_r3, -0.1318F, -0.0462F, -0.3023F);
		cube_r3.func_78784_a(78, 54).func_228303_a_(-0.1172F, -3.0876F, -0.007F, 1.0F, 3.0F, 0.0F, -0.01F, false);

		headLayer_r1 = new ModelRenderer(this);
		headLayer_r1.func_78793_a(0.0F, -5.4F, 3.0F);
		Head.func_78792_a(headLayer_r1);
		// 0.4363 radian is about 25 degrees of forward tilt.
		setRotationAngle(headLayer_r1, 0.4363F, 0.0F, 0.0F);
		headLayer_r1.func_78784_a(66, 89).func_228303_a_(-4.0F, -1.5F, -1.5F, 8.0F, 3.0F, 3.0F, 0.251F, false);

		Body = new ModelRenderer(this);
		Body.func_78793_a(0.0F, 0.0F, 0.0F);
		Body.func_78784_a(28, 32).func_228303_a_(-4.0F, -3.9F, -2.0F, 8.0F, 13.0F, 4.0F, 0.3F, false);
		Body.func_78784_a(63, 105).func_228303_a_(-4.0F, 7.52F, -2.0F, 8.0F, 1.0F, 4.0F, 0.289F, false);
		Body.func_78784_a(50, 66).func_228303_a_(3.0F, 8.3449F, -3.1609F, 6.0F, 2.4746F, 6.0F, 0.0F, false);
		Body.func_78784_a(87, 106).func_228303_a_(-3.0F, -4.7F, -3.0F, 6.0F, 1.0F, 6.0F, 0.45F, false);
		Body.func_78784_a(82, 110).func_228303_a_(6.0F, 11.0F, -5.0F, 0.0F, 8.0F, 8.0F, 0.0F, false);

		cube_r4 = new ModelRenderer(this);
		cube_r4.func_78793_a(2.3897F, -2.4F, -3.092F);
		Body.func_78792_a(cube_r4);
		setRotationAngle(cube_r4, 0.5368F, 0.3626F, 0.1941F);
		cube_r4.func_78784_a(10, 81).func_228303_a_(-1.0F, -1.0F, 0.0F, 1.0F, 2.0F, 0.0F, 0.0F, false);

		bodyLayer_r1 = new ModelRenderer(this);
		bodyLayer_r1.func_78793_a(0.0F, -2.35F, -2.5F);
		Body.func_78792_a(bodyLayer_r1);
		setRotationAngle(bodyLayer_r1, 0.4538F, 0.0F, 0.0F);
		bodyLayer_r1.func_78784_a(0, 106).func_228303_a_(-2.0F, -1.0F, 0.0F, 4.0F, 2.0F, 1.0F, 0.25F, false);

		cube_r5 = new ModelRenderer(this);
		cube_r5.func_78793_a(6.0603F, 8.1992F, -0.1426F);
		Body.func_78792_a(cube_r5);
		// -3.1416 is a half turn about Z, which flips the box upside down around its pivot;
		// cube_r5 to cube_r8 all use it.
		setRotationAngle(cube_r5, 0.0F, 0.0F, -3.1416F);
		cube_r5.func_78784_a(90, 70).func_228303_a_(-1.9505F, -3.5071F, -2.0495F, 4.0F, 2.6079F, 4.0F, 0.0F, false);

		cube_r6 = new ModelRenderer(this);
		cube_r6.func_78793_a(6.0183F, 7.9992F, -0.1426F);
		Body.func_78792_a(cube_r6);
		setRotationAngle(cube_r6, 0.0F, 0.0F, -3.1416F);
		cube_r6.func_78784_a(50, 66).func_228303_a_(-2.9817F, 0.4834F, -3.0183F, 6.0F, 2.4746F, 6.0F, 0.0F, false);

		cube_r7 = new ModelRenderer(this);
		cube_r7.func_78793_a(5.3426F, 7.9992F, -0.1426F);
		Body.func_78792_a(cube_r7);
		setRotationAngle(cube_r7, 0.0F, 0.0F, -3.1416F);
		cube_r7.func_78784_a(43, 113).func_228303_a_(-4.306F, -1.6419F, -3.4289F, 7.0F, 3.0F, 7.0F, 0.0F, false);

		cube_r8 = new ModelRenderer(this);
		cube_r8.func_78793_a(5.9426F, 9.0992F, -0.0426F);
		Body.func_78792_a(cube_r8);
		setRotationAngle(cube_r8, 0.0F, 0.0F, -3.1416F);
		cube_r8.func_78784_a(90, 63).func_228303_a_(-2.0436F, 2.3998F, -1.9564F, 4.0F, 2.701F, 4.0F, 0.31F, false);

		cube_r9 = new ModelRenderer(this);
		cube_r9.func_78793_a(-2.3897F, -2.4F, -3.092F);
		Body.func_78792_a(cube_r9);
		// cube_r9 mirrors cube_r4 by negating the pivot x and the Y and Z angles. The pairs
		// r10/r11, r12/r14 and r13/r15 follow the same rule, so changing one side needs the
		// matching change on the other to keep the model symmetric.
		setRotationAngle(cube_r9, 0.5368F, -0.3626F, -0.1941F);
		cube_r9.func_78784_a(8, 81).func_228303_a_(0.0F, -1.0F, 0.0F, 1.0F, 2.0F, 0.0F, 0.0F, false);

		cube_r10 = new ModelRenderer(this);
		cube_r10.func_78793_a(-1.2425F, -1.1038F, -1.6743F);
		Body.func_78792_a(cube_r10);
		setRotationAngle(cube_r10, 0.4265F, 0.4915F, -0.6112F);
		cube_r10.func_78784_a(34, 97).func_228303_a_(0.0F, -2.5F, -1.5F, 0.0F, 5.0F, 3.0F, 0.0F, false);

		cube_r11 = new ModelRenderer(this);
		cube_r11.func_78793_a(1.2425F, -1.1038F, -1.6743F);
		Body.func_78792_a(cube_r11);
		setRotationAngle(cube_r11, 0.4265F, -0.4915F, 0.6112F);
		cube_r11.func_78784_a(28, 97).func_228303_a_(0.0F, -2.5F, -1.5F, 0.0F, 5.0F, 3.0F, 0.0F, false);

		cube_r12 = new ModelRenderer(this);
		cube_r12.func_78793_a(2.938F, -2.9376F, 0.4471F);
		Body.func_78792_a(cube_r12);
		// 1.5708 is a quarter turn about Y, which turns a box that is 6 deep along Z to run along
		// X.
		setRotationAngle(cube_r12, 0.0F, -1.5708F, 0.0F);
		cube_r12.func_78784_a(78, 96).func_228303_a_(1.762F, -2.0F, -0.0381F, 0.0F, 1.0F, 6.0F, 0.0F, false);

		cube_r13 = new ModelRenderer(this);
		cube_r13.func_78793_a(-3.886F, -3.6889F, -2.8747F);
		Body.func_78792_a(cube_r13);
		setRotationAngle(cube_r13, 0.4241F, 0.0886F, -0.4453F);
		cube_r13.func_78784_a(22, 97).func_228303_a_(0.3908F, -0.5F, -1.0F, 0.0F, 5.0F, 3.0F, 0.0F, false);

		cube_r14 = new ModelRenderer(this);
		cube_r14.func_78793_a(-2.938F, -2.9376F, 0.4471F);
		Body.func_78792_a(cube_r14);
		setRotationAngle(cube_r14, 0.0F, 1.5708F, 0.0F);
		cube_r14.func_78784_a(66, 95).func_228303_a_(-1.762F, -2.0F, -0.0381F, 0.0F, 1.0F, 6.0F, 0.0F, false);

		cube_r15 = new ModelRenderer(this);
		cube_r15.func_78793_a(3.886F, -3.6889F, -2.8747F);
		Body.func_78792_a(cube_r15);
		setRotationAngle(cube_r15, 0.4241F, -0.0886F, 0.4453F);
		cube_r15.func_78784_a(16, 97).func_228303_a_(-0.3908F, -0.5F, -1.0F, 0.0F, 5.0F, 3.0F, 0.0F, false);

		cape = new ModelRenderer(this);
		// The pose method never touches cape, so it keeps its constructor pose while the arms and
		// legs move.
		cape.func_78793_a(0.0F, 0.0F, -0.3F);

		capeback = new ModelRenderer(this);
		capeback.func_78793_a(0.0F, 3.0F, 1.0F);
		cape.func_78792_a(capeback);
		capeback.func_78784_a(0, 0).func_228303_a_(-5.024F, -5.9F, 1.5682F, 10.0F, 23.0F, 2.0F, 0.0F, false);

		cube_r16 = new ModelRenderer(this);
		cube_r16.func_78793_a(-8.2F, -1.9F, -0.6F);
		capeback.func_78792_a(cube_r16);
		// 0.0436 radian is about 2.5 degrees; cube_r20 uses the negative on the other side.
		setRotationAngle(cube_r16, 0.0F, 0.0F, 0.0436F);
		cube_r16.func_78784_a(14, 32).func_228303_a_(-1.5F, -5.0F, -2.0F, 2.0F, 22.0F, 5.0F, 0.0F, false);

		cube_r17 = new ModelRenderer(this);
		cube_r17.func_78793_a(9.0273F, 5.5943F, 4.1184F);
		capeback.func_78792_a(cube_r17);
		setRotationAngle(cube_r17, 0.4488F, -0.1157F, -0.2446F);
		cube_r17.func_78784_a(56, 13).func_228303_a_(-3.0F, 0.75F, -3.5F, 6.0F, 6.0F, 7.0F, 0.0F, false);
		cube_r17.func_78784_a(32, 65).func_228303_a_(-2.0F, -10.25F, -2.5F, 4.0F, 13.0F, 5.0F, 0.0F, false);

		cube_r18 = new ModelRenderer(this);
		cube_r18.func_78793_a(-9.0273F, 5.5943F, 4.1184F);
		capeback.func_78792_a(cube_r18);
		setRotationAngle(cube_r18, 0.4488F, 0.1157F, 0.2446F);
		cube_r18.func_78784_a(56, 0).func_228303_a_(-3.0F, 0.75F, -3.5F, 6.0F, 6.0F, 7.0F, 0.0F, false);
		cube_r18.func_78784_a(14, 65).func_228303_a_(-2.0F, -10.25F, -2.5F, 4.0F, 13.0F, 5.0F, 0.0F, false);

		cube_r19 = new ModelRenderer(this);
		cube_r19.func_78793_a(-8.0228F, -1.9F, 2.9605F);
		capeback.func_78792_a(cube_r19);
		setRotationAngle(cube_r19, 0.0F, -0.1745F, 0.0F);
		cube_r19.func_78784_a(114, 102).func_228303_a_(-1.5F, -5.0F, -2.0F, 5.0F, 23.0F, 2.0F, 0.0F, false);

		cube_r20 = new ModelRenderer(this);
		cube_r20.func_78793_a(8.2F, -1.9F, -0.6F);
		capeback.func_78792_a(cube_r20);
		setRotationAngle(cube_r20, 0.0F, 0.0F, -0.0436F);
		cube_r20.func_78784_a(0, 25).func_228303_a_(-0.5F, -5.0F, -2.0F, 2.0F, 22.0F, 5.0F, 0.0F, false);

		cube_r21 = new ModelRenderer(this);
		cube_r21.func_78793_a(8.0228F, -1.9F, 2.9605F);
		capeback.func_78792_a(cube_r21);
		setRotationAngle(cube_r21, 0.0F, 0.1745F, 0.0F);
		cube_r21.func_78784_a(0, 52).func_228303_a_(-3.5F, -5.0F, -2.0F, 5.0F, 23.0F, 2.0F, 0.0F, false);

		capecollar = new ModelRenderer(this);
		// The pivot y of 24 is offset by its children's pivots near -28. Worked: 24 - 28.4489 puts
		// the collar pieces at about y -4.45, just above the top of the Body box at -3.9.
		capecollar.func_78793_a(0.0F, 24.0F, 0.0F);
		cape.func_78792_a(capecollar);

		cube_r22 = new ModelRenderer(this);
		cube_r22.func_78793_a(-4.5634F, -28.4489F, -0.3989F);
		capecollar.func_78792_a(cube_r22);
		setRotationAngle(cube_r22, 0.4756F, 0.0522F, -0.1841F);
		// This is the only box with the mirror flag set, which flips its texture. It shares
		// texture offset 90,77 with cube_r23 on the other side.
		cube_r22.func_78784_a(90, 77).func_228303_a_(-4.5F, -1.5F, -3.5F, 5.0F, 3.0F, 3.0F, 0.21F, true);

		cube_r23 = new ModelRenderer(this);
		cube_r23.func_78793_a(4.5634F, -28.4489F, -0.3989F);
		capecollar.func_78792_a(cube_r23);
		setRotationAngle(cube_r23, 0.4756F, -0.0522F, 0.1841F);
		cube_r23.func_78784_a(90, 77).func_228303_a_(-0.5F, -1.5F, -3.5F, 5.0F, 3.0F, 3.0F, 0.21F, false);

		cube_r24 = new ModelRenderer(this);
		cube_r24.func_78793_a(3.5856F, -28.0223F, 2.2426F);
		capecollar.func_78792_a(cube_r24);
		setRotationAngle(cube_r24, -0.0873F, 0.0F, 0.0F);
		cube_r24.func_78784_a(90, 32).func_228303_a_(-7.5F, -1.5F, 0.5F, 8.0F, 3.0F, 2.0F, 0.23F, false);

		cube_r25 = new ModelRenderer(this);
		cube_r25.func_78793_a(4.3418F, -28.0023F, 2.157F);
		capecollar.func_78792_a(cube_r25);
		setRotationAngle(cube_r25, -0.048F, -0.0522F, 0.1841F);
		cube_r25.func_78784_a(82, 16).func_228303_a_(-0.5F, -1.5F, -3.5F, 5.0F, 3.0F, 6.0F, 0.2F, false);

		cube_r26 = new ModelRenderer(this);
		cube_r26.func_78793_a(-4.3418F, -28.0023F, 2.157F);
		capecollar.func_78792_a(cube_r26);
		setRotationAngle(cube_r26, -0.048F, 0.0522F, -0.1841F);
		// cube_r25 and cube_r26 share texture offset 82,16 with the flag false, so both sides show
		// the same unflipped image.
		cube_r26.func_78784_a(82, 16).func_228303_a_(-4.5F, -1.5F, -3.5F, 5.0F, 3.0F, 6.0F, 0.2F, false);
	}

	/**
	 * Writes absolute angles first and layers the attack offsets on top. Because each call starts
	 * from fresh values, nothing accumulates between frames.
	 */
	@Override
	public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		//エンティティ本体の首から上の付け根
		this.Head.field_78796_g = netHeadYaw * ((float) Math.PI / 180F);
		// Yaw and pitch arrive in degrees and are converted to radians; 90 degrees becomes about
		// 1.571.
		this.Head.field_78795_f = headPitch * ((float) Math.PI / 180F);
		// Clamping at 1 caps the leg swing at 1 radian and the arm swing at 0.8 radian however
		// fast the entity moves.
		limbSwingAmount=Math.min(limbSwingAmount,1);
		//足と腕の前後の振り
		float swingdepth = MathHelper.func_76134_b(limbSwing * 0.6662f);
		// Worked: with limbSwing 0 and limbSwingAmount 1, the cosine is 1, so RightLeg pitches 1,
		// LeftLeg -1, RightArm -0.8 and LeftArm 0.8. Each arm swings against the leg on its own
		// side.
		this.RightLeg.field_78795_f = swingdepth * 1 * limbSwingAmount;
		this.LeftLeg.field_78795_f = - swingdepth * 1 * limbSwingAmount;
		this.RightArm.field_78795_f = - swingdepth * 0.8f * limbSwingAmount;
		this.LeftArm.field_78795_f = swingdepth * 0.8f * limbSwingAmount;
		//腕の内転
		float swingsurrounding = 0.07f + MathHelper.func_76134_b(ageInTicks * 0.08f) * 0.03f;
		// The cosine of ageInTicks × 0.08 keeps this tilt between 0.04 and 0.10 radian, repeating
		// about every 78.5 ticks. The two sides get opposite signs, so the arms mirror each other.
		this.RightArm.field_78808_h = swingsurrounding;
		this.LeftArm.field_78808_h = -swingsurrounding;
		//攻撃するとき
		if(this.field_217112_c > 0F) {
			// att is the sine of progress × pi: 0 at the start and end of a swing, 1 at the
			// middle. At progress 0.5, the right arm pitch drops by 1.6, its Z angle rises by 0.25
			// and the head yaw drops by 0.2.
			float att = MathHelper.func_76126_a(this.field_217112_c * (float)Math.PI);
			// These adjust the angles set earlier in this call, so this block must stay after
			// those assignments or they would erase it.
			RightArm.field_78795_f -= att * 1.6f;
			RightArm.field_78808_h += att * 0.25f;
			Head.field_78796_g -= att * 0.2F ;
		}
	}

	@Override
	public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha){
		// Only the seven roots are drawn here; children render through their parent, so adding a
		// child to this list would draw it twice. Light, overlay and color pass unchanged to every
		// part.
		LeftLeg.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		RightLeg.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		LeftArm.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		Head.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		Body.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		RightArm.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		cape.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}
	/**
	 * Overwrites all three angles at once, replacing any earlier pose. The constructor is the only
	 * caller here, using it for the fixed tilts.
	 */
	public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
