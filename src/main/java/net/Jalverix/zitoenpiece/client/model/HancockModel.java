/*
 * Builds a textured humanoid figure with a cape from a tree of boxes, animates its limbs and head
 * each frame, and draws it. The constructor creates every part once, sets its pivot, texture
 * offset and boxes, and attaches rotated detail pieces as children of the head, body, legs and
 * cape. The animation method then overwrites rotations on the head, legs and arm roots from walk,
 * idle and attack inputs. The render method draws only the seven root parts; every child is drawn
 * through its parent, so a new part shows up only if it is attached to one of those roots.
 */
package net.Jalverix.zitoenpiece.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.MathHelper;

/**
 * Animation reads only the numeric inputs and the inherited swing progress, never the entity
 * itself, so any Entity subtype can use this model.
 */
public class HancockModel<T extends Entity> extends EntityModel<T> {
	private final ModelRenderer LeftLeg;
	private final ModelRenderer RightLeg;
	private final ModelRenderer LeftArm;
	/**
	 * Each arm has a root that the animation rotates, plus a child holding the boxes. The child is
	 * offset so the boxes sit at the shoulder while the root pivot stays at the joint.
	 */
	private final ModelRenderer LeftArmGeo;
	private final ModelRenderer RightArm;
	private final ModelRenderer RightArmGeo;
	private final ModelRenderer Head;
	/**
	 * Parts named cube_r and bodyLayer_r exist only to carry a fixed rotation for one or two
	 * boxes. Nothing changes them after construction.
	 */
	private final ModelRenderer cube_r1;
	private final ModelRenderer cube_r2;
	private final ModelRenderer cube_r3;
	private final ModelRenderer cube_r4;
	private final ModelRenderer Body;
	private final ModelRenderer cube_r5;
	private final ModelRenderer cube_r6;
	private final ModelRenderer cube_r7;
	private final ModelRenderer cube_r8;
	private final ModelRenderer cube_r9;
	private final ModelRenderer bodyLayer_r1;
	private final ModelRenderer cube_r10;
	private final ModelRenderer cube_r11;
	private final ModelRenderer cube_r12;
	private final ModelRenderer cube_r13;
	private final ModelRenderer bodyLayer_r2;
	private final ModelRenderer shoeright;
	private final ModelRenderer shoesleft;
	private final ModelRenderer rightLegLayer_r1;
	private final ModelRenderer leftLegLayer_r1;
	/**
	 * The cape is a root of its own and is never touched by the animation, so it does not follow
	 * head, arm or leg movement.
	 */
	private final ModelRenderer cape;
	private final ModelRenderer capeback;
	private final ModelRenderer cube_r14;
	private final ModelRenderer cube_r15;
	private final ModelRenderer capecollar;
	private final ModelRenderer cube_r16;
	private final ModelRenderer cube_r17;
	private final ModelRenderer cube_r18;
	private final ModelRenderer cube_r19;
	private final ModelRenderer cube_r20;
	private final ModelRenderer cube_r21;
	private final ModelRenderer cube_r22;
	private final ModelRenderer cube_r23;
	private final ModelRenderer cube_r24;
	private final ModelRenderer cube_r25;
	private final ModelRenderer cube_r26;
	private final ModelRenderer cube_r27;

	/**
	 * All texture offsets below assume the 128 by 128 sheet set first. A box's texture block is
	 * 2*(depth+width) wide and depth+height tall, so the cape back at (35, 103) with size 10x23x2
	 * reaches exactly v = 103+2+23 = 128.
	 */
	public HancockModel() {
		field_78090_t = 128;
		field_78089_u = 128;

		LeftLeg = new ModelRenderer(this);
		// The legs pivot at y 10 and the head and body at y -2. This figure's joints are placed in
		// its own frame, so moving one pivot shifts its attached children with it.
		LeftLeg.func_78793_a(1.9F, 10.0F, 0.0F);
		// The final float inflates the box on every side and the boolean mirrors its texture. This
		// leg box grows by 0.291 without mirroring.
		LeftLeg.func_78784_a(32, 54).func_228303_a_(-2.0F, -0.4F, -2.0F, 4.0F, 9.0F, 4.0F, 0.291F, false);

		RightLeg = new ModelRenderer(this);
		RightLeg.func_78793_a(-1.9F, 10.0F, 0.0F);
		RightLeg.func_78784_a(32, 54).func_228303_a_(-2.0F, -0.4F, -2.0F, 4.0F, 9.0F, 4.0F, 0.291F, false);

		RightArm = new ModelRenderer(this);
		RightArm.func_78793_a(-5.0F, 0.0F, 0.0F);

		// RightArmGeo sits +10 from the RightArm pivot at x -5, and its boxes start at x -13. That
		// puts them at -3..1 in arm space, or -8..-4 overall, with rotation about the shoulder at
		// x -5.
		RightArmGeo = new ModelRenderer(this);
		RightArmGeo.func_78793_a(10.0F, 0.0F, 0.0F);
		RightArm.func_78792_a(RightArmGeo);
		// Both arm boxes share one origin. The 12-tall box with 0.25 inflation and the 10-tall box
		// with 0.29 inflation overlap, so the shorter, larger one wraps the upper arm as an outer
		// layer.
		RightArmGeo.func_78784_a(0, 48).func_228303_a_(-13.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.25F, false);
		RightArmGeo.func_78784_a(48, 16).func_228303_a_(-13.0F, -2.0F, -2.0F, 4.0F, 10.0F, 4.0F, 0.29F, false);

		Head = new ModelRenderer(this);
		Head.func_78793_a(0.0F, -2.0F, 0.0F);
		Head.func_78784_a(0, 0).func_228303_a_(-4.0F, -8.4F, -4.0F, 8.0F, 8.0F, 8.0F, 0.0F, false);
		// This thin 8x8x1 plate hangs at the back of the head. The third box repeats the head
		// cube, nudged and inflated by 0.35, as a surrounding layer.
		Head.func_78784_a(56, 5).func_228303_a_(-4.0F, -0.4F, 3.0F, 8.0F, 8.0F, 1.0F, 0.0F, false);
		Head.func_78784_a(0, 16).func_228303_a_(-4.0F, -8.2F, -3.7F, 8.0F, 8.0F, 8.0F, 0.35F, false);

		// cube_r1/cube_r3 and cube_r2/cube_r4 are left-right pairs. Pivot x and the y and z
		// rotations are negated, the box x range is reflected, and one side of each pair sets the
		// mirror flag.
		cube_r1 = new ModelRenderer(this);
		cube_r1.func_78793_a(2.3939F, -5.3871F, -4.215F);
		Head.func_78792_a(cube_r1);
		setRotationAngle(cube_r1, -0.0818F, -0.0305F, -0.3565F);
		// A zero depth makes this box a flat 3x3 plane. The -0.01 inflation shrinks it slightly
		// inside the surrounding head layer.
		cube_r1.func_78784_a(78, 67).func_228303_a_(-0.746F, -2.7466F, -0.005F, 3.0F, 3.0F, 0.0F, -0.01F, true);

		cube_r2 = new ModelRenderer(this);
		cube_r2.func_78793_a(2.3312F, -4.7722F, -4.235F);
		Head.func_78792_a(cube_r2);
		setRotationAngle(cube_r2, -0.0872F, 0.003F, 0.0348F);
		cube_r2.func_78784_a(72, 43).func_228303_a_(-0.7576F, -1.2511F, 0.005F, 3.0F, 4.0F, 0.0F, 0.0F, true);

		cube_r3 = new ModelRenderer(this);
		cube_r3.func_78793_a(-2.3939F, -5.3871F, -4.215F);
		Head.func_78792_a(cube_r3);
		setRotationAngle(cube_r3, -0.0818F, 0.0305F, 0.3565F);
		cube_r3.func_78784_a(78, 67).func_228303_a_(-2.254F, -2.7466F, -0.005F, 3.0F, 3.0F, 0.0F, -0.01F, false);

		cube_r4 = new ModelRenderer(this);
		cube_r4.func_78793_a(-2.3312F, -4.7722F, -4.235F);
		Head.func_78792_a(cube_r4);
		setRotationAngle(cube_r4, -0.0872F, -0.003F, -0.0348F);
		cube_r4.func_78784_a(72, 43).func_228303_a_(-2.2424F, -1.2511F, 0.005F, 3.0F, 4.0F, 0.0F, 0.0F, false);

		Body = new ModelRenderer(this);
		Body.func_78793_a(0.0F, -2.0F, 0.0F);
		// The body holds a torso box plus extra inflated strips and boxes stacked down to y about
		// 19. Their inflations of 0.35 to 0.36 keep them outside the 0.25 torso.
		Body.func_78784_a(32, 0).func_228303_a_(-4.0F, -0.4F, -2.0F, 8.0F, 12.0F, 4.0F, 0.25F, false);
		Body.func_78784_a(56, 0).func_228303_a_(-4.0F, 5.9F, -2.04F, 8.0F, 1.0F, 4.0F, 0.36F, false);
		Body.func_78784_a(32, 48).func_228303_a_(-4.0F, 9.5F, -2.04F, 8.0F, 2.0F, 4.0F, 0.36F, false);
		Body.func_78784_a(16, 62).func_228303_a_(-1.0F, 12.1F, -0.04F, 5.0F, 7.0F, 2.0F, 0.355F, false);
		Body.func_78784_a(12, 71).func_228303_a_(3.0F, 12.1F, -2.04F, 1.0F, 7.0F, 2.0F, 0.351F, false);
		Body.func_78784_a(5, 83).func_228303_a_(-4.0F, 12.1F, -2.04F, 3.0F, 7.0F, 4.0F, 0.354F, false);

		// cube_r5 and cube_r6 are flat 4x4 planes above the shoulders, tilted ±0.1309 rad about z
		// as a mirrored pair.
		cube_r5 = new ModelRenderer(this);
		cube_r5.func_78793_a(4.6F, -2.7F, -1.0F);
		Body.func_78792_a(cube_r5);
		setRotationAngle(cube_r5, 0.0F, 0.0F, -0.1309F);
		cube_r5.func_78784_a(50, 84).func_228303_a_(0.0F, -2.0F, -2.0F, 0.0F, 4.0F, 4.0F, 0.0F, true);

		cube_r6 = new ModelRenderer(this);
		cube_r6.func_78793_a(-4.6F, -2.7F, -1.0F);
		Body.func_78792_a(cube_r6);
		setRotationAngle(cube_r6, 0.0F, 0.0F, 0.1309F);
		cube_r6.func_78784_a(50, 84).func_228303_a_(0.0F, -2.0F, -2.0F, 0.0F, 4.0F, 4.0F, 0.0F, false);

		cube_r7 = new ModelRenderer(this);
		cube_r7.func_78793_a(-2.3686F, 0.2178F, -1.74F);
		Body.func_78792_a(cube_r7);
		setRotationAngle(cube_r7, 0.0F, 0.0F, -0.4363F);
		cube_r7.func_78784_a(40, 67).func_228303_a_(-0.5F, -1.0F, -2.0F, 1.0F, 2.0F, 4.0F, 0.2F, true);

		cube_r8 = new ModelRenderer(this);
		cube_r8.func_78793_a(-1.401F, 4.496F, -1.6166F);
		Body.func_78792_a(cube_r8);
		setRotationAngle(cube_r8, 0.8727F, 0.0F, -0.4363F);
		cube_r8.func_78784_a(60, 70).func_228303_a_(-0.5F, -1.0F, -2.0F, 1.0F, 2.0F, 4.0F, 0.2F, false);

		cube_r9 = new ModelRenderer(this);
		cube_r9.func_78793_a(-1.2179F, 4.2852F, -1.74F);
		Body.func_78792_a(cube_r9);
		setRotationAngle(cube_r9, 0.0F, 0.0F, -0.2182F);
		cube_r9.func_78784_a(64, 62).func_228303_a_(-0.5F, -3.0F, -2.0F, 1.0F, 4.0F, 4.0F, 0.21F, false);

		// bodyLayer_r1 and bodyLayer_r2 mirror each other across x, with the y and z angles
		// negated. They share a size but take different texture offsets.
		bodyLayer_r1 = new ModelRenderer(this);
		bodyLayer_r1.func_78793_a(2.3F, 3.1F, -1.2F);
		Body.func_78792_a(bodyLayer_r1);
		setRotationAngle(bodyLayer_r1, -0.2231F, -0.3142F, 0.0997F);
		bodyLayer_r1.func_78784_a(64, 55).func_228303_a_(-2.0F, -2.0F, -1.5F, 4.0F, 4.0F, 3.0F, 0.25F, false);

		cube_r10 = new ModelRenderer(this);
		cube_r10.func_78793_a(-1.7763F, 15.3697F, -1.54F);
		Body.func_78792_a(cube_r10);
		setRotationAngle(cube_r10, 0.0F, 0.0F, 0.3054F);
		cube_r10.func_78784_a(70, 70).func_228303_a_(-1.0F, -4.5F, -0.5F, 2.0F, 8.0F, 1.0F, 0.352F, false);

		cube_r11 = new ModelRenderer(this);
		cube_r11.func_78793_a(1.2179F, 4.2852F, -1.74F);
		Body.func_78792_a(cube_r11);
		setRotationAngle(cube_r11, 0.0F, 0.0F, 0.2182F);
		cube_r11.func_78784_a(30, 67).func_228303_a_(-0.5F, -3.0F, -2.0F, 1.0F, 4.0F, 4.0F, 0.21F, false);

		cube_r12 = new ModelRenderer(this);
		cube_r12.func_78793_a(1.401F, 4.496F, -1.6166F);
		Body.func_78792_a(cube_r12);
		setRotationAngle(cube_r12, 0.8727F, 0.0F, 0.4363F);
		cube_r12.func_78784_a(50, 67).func_228303_a_(-0.5F, -1.0F, -2.0F, 1.0F, 2.0F, 4.0F, 0.2F, false);

		cube_r13 = new ModelRenderer(this);
		cube_r13.func_78793_a(2.3686F, 0.2178F, -1.74F);
		Body.func_78792_a(cube_r13);
		setRotationAngle(cube_r13, 0.0F, 0.0F, 0.4363F);
		cube_r13.func_78784_a(40, 67).func_228303_a_(-0.5F, -1.0F, -2.0F, 1.0F, 2.0F, 4.0F, 0.2F, false);

		bodyLayer_r2 = new ModelRenderer(this);
		bodyLayer_r2.func_78793_a(-2.3F, 3.1F, -1.2F);
		Body.func_78792_a(bodyLayer_r2);
		setRotationAngle(bodyLayer_r2, -0.2231F, 0.3142F, -0.0997F);
		bodyLayer_r2.func_78784_a(64, 14).func_228303_a_(-2.0F, -2.0F, -1.5F, 4.0F, 4.0F, 3.0F, 0.25F, false);

		shoeright = new ModelRenderer(this);
		// Shoes are children of the legs, so they swing with them. shoeright sits at x 1.9 in
		// RightLeg space, and its box spans x -3.9..0.1, which works out to -2..2, matching the
		// leg box.
		shoeright.func_78793_a(1.9F, 12.0F, -1.6F);
		RightLeg.func_78792_a(shoeright);
		shoeright.func_78784_a(56, 40).func_228303_a_(-3.9F, -6.0F, -0.4F, 4.0F, 6.0F, 4.0F, 0.301F, false);
		shoeright.func_78784_a(95, 35).func_228303_a_(-3.9F, 0.8306F, -1.2881F, 4.0F, 1.0F, 2.0F, 0.3F, true);
		shoeright.func_78784_a(72, 32).func_228303_a_(-2.5F, -0.1694F, 2.7119F, 1.0F, 2.0F, 1.0F, 0.3F, true);

		rightLegLayer_r1 = new ModelRenderer(this);
		rightLegLayer_r1.func_78793_a(-1.9F, 0.25F, 0.45F);
		shoeright.func_78792_a(rightLegLayer_r1);
		setRotationAngle(rightLegLayer_r1, 0.2967F, 0.0F, 0.0F);
		rightLegLayer_r1.func_78784_a(72, 35).func_228303_a_(-2.0F, -1.25F, -2.05F, 4.0F, 2.0F, 1.0F, 0.31F, true);
		rightLegLayer_r1.func_78784_a(64, 21).func_228303_a_(-2.0F, -0.25F, -0.45F, 4.0F, 1.0F, 4.0F, 0.31F, false);

		// The left shoe reflects the right one. Its pivot x is negated and its boxes run from -0.1
		// instead of ending at 0.1.
		shoesleft = new ModelRenderer(this);
		shoesleft.func_78793_a(-1.9F, 12.0F, -1.6F);
		LeftLeg.func_78792_a(shoesleft);
		shoesleft.func_78784_a(56, 40).func_228303_a_(-0.1F, -6.0F, -0.4F, 4.0F, 6.0F, 4.0F, 0.301F, false);
		shoesleft.func_78784_a(72, 32).func_228303_a_(1.5F, -0.1694F, 2.7119F, 1.0F, 2.0F, 1.0F, 0.3F, false);
		shoesleft.func_78784_a(95, 35).func_228303_a_(-0.1F, 0.8306F, -1.2881F, 4.0F, 1.0F, 2.0F, 0.3F, false);

		leftLegLayer_r1 = new ModelRenderer(this);
		// Both leg-layer children use the same pivot and a 0.2967 rad pitch. Only their box x
		// positions differ, -2.0 on the right and 1.8 on the left.
		leftLegLayer_r1.func_78793_a(-1.9F, 0.25F, 0.45F);
		shoesleft.func_78792_a(leftLegLayer_r1);
		setRotationAngle(leftLegLayer_r1, 0.2967F, 0.0F, 0.0F);
		leftLegLayer_r1.func_78784_a(64, 21).func_228303_a_(1.8F, -0.25F, -0.45F, 4.0F, 1.0F, 4.0F, 0.31F, false);
		leftLegLayer_r1.func_78784_a(72, 35).func_228303_a_(1.8F, -1.25F, -2.05F, 4.0F, 2.0F, 1.0F, 0.31F, false);

		LeftArm = new ModelRenderer(this);
		LeftArm.func_78793_a(5.0F, 0.0F, 0.0F);

		LeftArmGeo = new ModelRenderer(this);
		// This reflects the right arm. The root at x 5 and the child at -10 place boxes starting
		// at x 9 between -1..3 in arm space, or 4..8 overall.
		LeftArmGeo.func_78793_a(-10.0F, 0.0F, 0.0F);
		LeftArm.func_78792_a(LeftArmGeo);
		LeftArmGeo.func_78784_a(48, 16).func_228303_a_(9.0F, -2.0F, -2.0F, 4.0F, 10.0F, 4.0F, 0.29F, false);
		LeftArmGeo.func_78784_a(0, 48).func_228303_a_(9.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.25F, false);

		cape = new ModelRenderer(this);
		// The cape root sits at x -24, and its children carry about +24 back in their own
		// positions. The cape back box at x 18.976 therefore ends up at about -5.02..4.98, centred
		// on the body.
		cape.func_78793_a(-24.0F, 0.0F, -0.3F);

		capeback = new ModelRenderer(this);
		capeback.func_78793_a(0.0F, 3.0F, 1.0F);
		cape.func_78792_a(capeback);
		capeback.func_78784_a(35, 103).func_228303_a_(18.976F, -4.0F, 1.3682F, 10.0F, 23.0F, 2.0F, 0.0F, false);

		cube_r14 = new ModelRenderer(this);
		cube_r14.func_78793_a(15.9772F, 0.0F, 2.7605F);
		capeback.func_78792_a(cube_r14);
		setRotationAngle(cube_r14, 0.0F, -0.1745F, 0.0F);
		cube_r14.func_78784_a(88, 95).func_228303_a_(-1.5F, -5.0F, -2.0F, 5.0F, 23.0F, 2.0F, 0.0F, false);

		cube_r15 = new ModelRenderer(this);
		cube_r15.func_78793_a(32.0228F, 0.0F, 2.7605F);
		capeback.func_78792_a(cube_r15);
		setRotationAngle(cube_r15, 0.0F, 0.1745F, 0.0F);
		cube_r15.func_78784_a(74, 95).func_228303_a_(-3.5F, -5.0F, -2.0F, 5.0F, 23.0F, 2.0F, 0.0F, false);

		capecollar = new ModelRenderer(this);
		// The collar is shifted down 24 while its pieces sit near y -26. The net height is about
		// 24-26.63 = -2.63, near the top of the torso.
		capecollar.func_78793_a(0.0F, 24.0F, 0.0F);
		cape.func_78792_a(capecollar);

		cube_r16 = new ModelRenderer(this);
		// The collar pieces are again left-right pairs about the cape's centre line at x 24. For
		// example, 19.4378 and 28.5622 are each 4.5622 from it, with the y and z rotations
		// negated.
		cube_r16.func_78793_a(19.4378F, -26.6325F, -0.1325F);
		capecollar.func_78792_a(cube_r16);
		setRotationAngle(cube_r16, 0.4756F, 0.0522F, -0.1841F);
		cube_r16.func_78784_a(116, 106).func_228303_a_(-0.5F, -1.5F, -4.5F, 1.0F, 3.0F, 4.0F, -0.01F, false);

		cube_r17 = new ModelRenderer(this);
		cube_r17.func_78793_a(28.5622F, -26.6325F, -0.1325F);
		capecollar.func_78792_a(cube_r17);
		setRotationAngle(cube_r17, 0.4756F, -0.0522F, 0.1841F);
		cube_r17.func_78784_a(60, 120).func_228303_a_(-0.5F, -1.5F, -4.5F, 1.0F, 3.0F, 4.0F, -0.01F, false);

		cube_r18 = new ModelRenderer(this);
		cube_r18.func_78793_a(27.5856F, -26.1223F, 2.2426F);
		capecollar.func_78792_a(cube_r18);
		setRotationAngle(cube_r18, -0.0873F, 0.0F, 0.0F);
		cube_r18.func_78784_a(102, 101).func_228303_a_(-7.5F, -1.5F, 0.5F, 8.0F, 3.0F, 2.0F, 0.0F, false);

		cube_r19 = new ModelRenderer(this);
		cube_r19.func_78793_a(16.5815F, -23.9259F, 4.4F);
		capecollar.func_78792_a(cube_r19);
		setRotationAngle(cube_r19, 0.2168F, -0.0607F, -0.1472F);
		cube_r19.func_78784_a(111, 119).func_228303_a_(-2.0F, -1.5F, 0.0F, 5.0F, 3.0F, 0.0F, 0.0F, false);

		cube_r20 = new ModelRenderer(this);
		cube_r20.func_78793_a(13.3815F, -23.2259F, -0.4F);
		capecollar.func_78792_a(cube_r20);
		setRotationAngle(cube_r20, 0.0F, 0.0F, 0.0873F);
		cube_r20.func_78784_a(109, 116).func_228303_a_(1.0F, -2.0F, -2.0F, 0.0F, 3.0F, 7.0F, 0.0F, true);

		cube_r21 = new ModelRenderer(this);
		cube_r21.func_78793_a(16.3F, -24.8F, 1.1F);
		capecollar.func_78792_a(cube_r21);
		setRotationAngle(cube_r21, 0.0F, 0.0F, -0.1745F);
		cube_r21.func_78784_a(102, 93).func_228303_a_(-1.5F, -1.5F, -3.0F, 5.0F, 1.0F, 6.0F, 0.3F, true);

		cube_r22 = new ModelRenderer(this);
		cube_r22.func_78793_a(16.6815F, -24.1259F, -2.3F);
		capecollar.func_78792_a(cube_r22);
		setRotationAngle(cube_r22, -0.2182F, 0.0F, 0.0F);
		cube_r22.func_78784_a(116, 119).func_228303_a_(-2.0F, -1.5F, 0.0F, 5.0F, 3.0F, 0.0F, 0.0F, true);
		// One child carries two flat 5x3 plates under the same -0.2182 rad pitch, placed 13.6371
		// apart along x. Only the first one is mirrored.
		cube_r22.func_78784_a(116, 119).func_228303_a_(11.6371F, -1.5F, 0.0F, 5.0F, 3.0F, 0.0F, 0.0F, false);

		cube_r23 = new ModelRenderer(this);
		cube_r23.func_78793_a(31.7F, -24.8F, 1.1F);
		capecollar.func_78792_a(cube_r23);
		setRotationAngle(cube_r23, 0.0F, 0.0F, 0.1745F);
		cube_r23.func_78784_a(102, 93).func_228303_a_(-3.5F, -1.5F, -3.0F, 5.0F, 1.0F, 6.0F, 0.3F, false);

		cube_r24 = new ModelRenderer(this);
		cube_r24.func_78793_a(34.6185F, -23.2259F, -0.4F);
		capecollar.func_78792_a(cube_r24);
		setRotationAngle(cube_r24, 0.0F, 0.0F, -0.0873F);
		cube_r24.func_78784_a(109, 116).func_228303_a_(-1.0F, -2.0F, -2.0F, 0.0F, 3.0F, 7.0F, 0.0F, false);

		cube_r25 = new ModelRenderer(this);
		cube_r25.func_78793_a(31.4185F, -23.9259F, 4.4F);
		capecollar.func_78792_a(cube_r25);
		setRotationAngle(cube_r25, 0.2168F, 0.0607F, 0.1472F);
		cube_r25.func_78784_a(111, 119).func_228303_a_(-3.0F, -1.5F, 0.0F, 5.0F, 3.0F, 0.0F, 0.0F, true);

		cube_r26 = new ModelRenderer(this);
		cube_r26.func_78793_a(28.3418F, -26.1023F, 2.157F);
		capecollar.func_78792_a(cube_r26);
		setRotationAngle(cube_r26, -0.048F, -0.0522F, 0.1841F);
		cube_r26.func_78784_a(88, 119).func_228303_a_(-0.5F, -1.5F, -3.5F, 1.0F, 3.0F, 6.0F, 0.0F, false);

		cube_r27 = new ModelRenderer(this);
		cube_r27.func_78793_a(19.6582F, -26.1023F, 2.157F);
		capecollar.func_78792_a(cube_r27);
		setRotationAngle(cube_r27, -0.048F, 0.0522F, -0.1841F);
		cube_r27.func_78784_a(74, 119).func_228303_a_(-0.5F, -1.5F, -3.5F, 1.0F, 3.0F, 6.0F, 0.0F, false);
	}

	/**
	 * Runs before each draw and assigns rotations absolutely. The later += and -= adjustments
	 * therefore start again from fresh values every frame and never build up.
	 */
	@Override
	public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
			float netHeadYaw, float headPitch) {
		// The yaw and pitch arrive in degrees and are converted to radians: a yaw of 90 gives
		// about 1.571.
		this.Head.field_78796_g = netHeadYaw * ((float) Math.PI / 180F);
		this.Head.field_78795_f = headPitch * ((float) Math.PI / 180F);

		// Clamping at 1 caps the swing angle at about 1 rad for the legs and 0.85 rad for the
		// arms, however fast the entity moves.
		float swingAmount = Math.min(limbSwingAmount, 1F);

		// A cosine of the walk distance gives an oscillation from -1 to 1. With a swing of 1 and
		// an amount of 0.5, the right leg gets 0.5 rad, the left leg -0.5, the right arm -0.425
		// and the left arm 0.425, so arms move opposite their legs.
		float swing = MathHelper.func_76134_b(limbSwing * 0.6662F);
		this.RightLeg.field_78795_f = 1.0F * swing * swingAmount;
		this.LeftLeg.field_78795_f = -1.0F * swing * swingAmount;

		this.RightArm.field_78795_f = -0.85F * swing * swingAmount;
		this.LeftArm.field_78795_f = 0.85F * swing * swingAmount;

		// slight idle sway of the arms
		float idle = MathHelper.func_76134_b(ageInTicks * 0.09F) * 0.04F;
		// The cosine varies from -0.04 to 0.04, so the right arm's z angle stays between 0.04 and
		// 0.12 rad and the left mirrors it. The period is 2π/0.09, about 70 ticks.
		this.RightArm.field_78808_h = 0.08F + idle;
		this.LeftArm.field_78808_h = -0.08F - idle;

		// This runs only while a swing is under way. It must come after the idle assignment,
		// because that line would otherwise overwrite the added z angle.
		if (this.field_217112_c > 0.0F) {
			float swingProgress = this.field_217112_c;
			// sin(progress·π) rises from 0 to 1 at halfway and falls back to about 0. At progress
			// 0.5 the right arm pitches a further -1.7 rad, rolls +0.25 and the head yaw drops by
			// 0.25.
			float attack = MathHelper.func_76126_a(swingProgress * (float) Math.PI);
			this.RightArm.field_78795_f -= attack * 1.7F;
			this.RightArm.field_78808_h += attack * 0.25F;
			this.Head.field_78796_g -= attack * 0.25F;
		}
	}

	/**
	 * Only the roots are drawn. Each receives the same matrix stack, buffer, light, overlay and
	 * colour, and passes them on to its children.
	 */
	@Override
	public void func_225598_a_(MatrixStack matrixStackIn, IVertexBuilder bufferIn, int packedLightIn,
			int packedOverlayIn, float red, float green, float blue, float alpha) {
		LeftLeg.func_228309_a_(matrixStackIn, bufferIn, packedLightIn, packedOverlayIn, red, green, blue, alpha);
		RightLeg.func_228309_a_(matrixStackIn, bufferIn, packedLightIn, packedOverlayIn, red, green, blue, alpha);
		LeftArm.func_228309_a_(matrixStackIn, bufferIn, packedLightIn, packedOverlayIn, red, green, blue, alpha);
		Head.func_228309_a_(matrixStackIn, bufferIn, packedLightIn, packedOverlayIn, red, green, blue, alpha);
		Body.func_228309_a_(matrixStackIn, bufferIn, packedLightIn, packedOverlayIn, red, green, blue, alpha);
		RightArm.func_228309_a_(matrixStackIn, bufferIn, packedLightIn, packedOverlayIn, red, green, blue, alpha);
		// The cape is drawn last, though its geometry is fixed and never animated.
		cape.func_228309_a_(matrixStackIn, bufferIn, packedLightIn, packedOverlayIn, red, green, blue, alpha);
	}

	/**
	 * Sets all three axes at once, so any axis passed as 0 is reset rather than left as it was.
	 * The constructor uses it to give each detail child its fixed tilt before boxes are added.
	 */
	public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
