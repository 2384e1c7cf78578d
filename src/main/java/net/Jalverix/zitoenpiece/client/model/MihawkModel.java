/*
 * Builds a textured humanoid model from a tree of boxes and poses it each frame for rendering. The
 * constructor creates six top-level parts (head, body, two arms, two legs), hangs tilted child
 * parts and boot and shoe parts under them, and fixes each child's tilt once. The animation method
 * rewrites only the top-level parts' angles, from the walk cycle, the head's look direction and,
 * when nearly still, an idle sway. The render method draws the six top-level parts, which carries
 * every attached child with them, and the hand method lets held items follow either arm's current
 * pose.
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

/**
 * Generic over any Entity; the shown animation code reads only the numeric inputs and never the
 * entity itself.
 */
public class MihawkModel<T extends Entity> extends EntityModel<T> implements IHasArm {
	/**
	 * Only the six top-level parts are kept as fields, since they are the only ones the animation,
	 * render and hand methods touch; every other part is reached only as a child of one of these.
	 */
	private final ModelRenderer head;
	private final ModelRenderer body;
	private final ModelRenderer rightArm;
	private final ModelRenderer leftArm;
	private final ModelRenderer rightLeg;
	private final ModelRenderer leftLeg;

	public MihawkModel() {
		// The texture sheet is 128 by 128, so each texture offset plus its box's unfolded size
		// must fit inside it; for example the (96, 94) offset with a 3 by 2 by 2 box spans 2*(2+3)
		// = 10 wide and 2+2 = 4 tall, ending at (106, 98).
		field_78090_t = 128;
		field_78089_u = 128;

		// The head pivots at the model origin, so head yaw and pitch turn it about its base; its
		// second, equal box with 0.25 inflation is a slightly larger outer layer, so the two
		// surfaces do not sit exactly on top of each other.
		head = new ModelRenderer(this);
		head.func_78793_a(0.0F, 0.0F, 0.0F);
		head.func_78784_a(0, 29).func_228303_a_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, 0.0F, false);
		head.func_78784_a(32, 29).func_228303_a_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, 0.25F, false);

		// Each child part below gets a pivot in head space, is attached to the head and is given a
		// tilt set only here; the animation method never rewrites these tilts, so the pieces move
		// only with the head.
		ModelRenderer cube_r2 = new ModelRenderer(this);
		cube_r2.func_78793_a(-2.0179F, -9.1928F, 0.072F);
		head.func_78792_a(cube_r2);
		setRotationAngle(cube_r2, -0.1135F, 0.0653F, 0.5199F);
		cube_r2.func_78784_a(64, 32).func_228303_a_(-1.5F, -1.0F, -4.0F, 3.0F, 2.0F, 8.0F, 0.45F, false);

		ModelRenderer cube_r3 = new ModelRenderer(this);
		cube_r3.func_78793_a(2.5334F, -9.6828F, -3.3432F);
		head.func_78792_a(cube_r3);
		setRotationAngle(cube_r3, 0.048F, -0.0338F, -0.2597F);
		cube_r3.func_78784_a(96, 48).func_228303_a_(-2.0F, -2.0F, -1.0F, 3.0F, 2.0F, 2.0F, 0.0F, false);

		ModelRenderer cube_r4 = new ModelRenderer(this);
		cube_r4.func_78793_a(-5.2721F, -5.8665F, -5.953F);
		head.func_78792_a(cube_r4);
		setRotationAngle(cube_r4, -0.1232F, -0.0092F, 0.3486F);
		// A box with zero size on one axis is a flat plane; the 0.01 inflation grows it by 0.01 on
		// each side, giving this and the other flat pieces a small thickness.
		cube_r4.func_78784_a(0, 0).func_228303_a_(-3.0F, -1.0F, -2.0F, 4.0F, 0.0F, 15.0F, 0.01F, false);

		ModelRenderer cube_r5 = new ModelRenderer(this);
		cube_r5.func_78793_a(3.0F, 0.1308F, -4.1813F);
		head.func_78792_a(cube_r5);
		setRotationAngle(cube_r5, -0.1309F, 0.0F, 0.0F);
		cube_r5.func_78784_a(0, 45).func_228303_a_(-7.0F, -9.0F, -1.0F, 8.0F, 2.0F, 8.0F, 0.5F, false);

		ModelRenderer cube_r6 = new ModelRenderer(this);
		cube_r6.func_78793_a(0.5F, -6.6399F, -5.8115F);
		head.func_78792_a(cube_r6);
		setRotationAngle(cube_r6, -0.1309F, 0.0F, 0.0F);
		cube_r6.func_78784_a(52, 24).func_228303_a_(-1.5F, 0.0F, -2.75F, 2.0F, 0.0F, 4.0F, 0.1F, false);

		// cube_r7, cube_r9 and cube_r10 share one pivot but have different tilts, so their boxes
		// fan out from the same point.
		ModelRenderer cube_r7 = new ModelRenderer(this);
		cube_r7.func_78793_a(5.0F, -8.2701F, 0.9592F);
		head.func_78792_a(cube_r7);
		setRotationAngle(cube_r7, -0.1168F, 0.2115F, -0.4954F);
		cube_r7.func_78784_a(92, 66).func_228303_a_(-2.0F, -2.0F, 2.0F, 5.0F, 3.0F, 4.0F, 0.5F, false);
		cube_r7.func_78784_a(94, 14).func_228303_a_(-1.0F, -4.0F, 1.0F, 3.0F, 1.0F, 4.0F, 0.5F, false);
		cube_r7.func_78784_a(64, 42).func_228303_a_(-2.0F, -1.0F, 7.0F, 6.0F, 2.0F, 1.0F, 0.5F, false);
		cube_r7.func_78784_a(24, 55).func_228303_a_(4.0F, -1.0F, 3.0F, 1.0F, 2.0F, 3.0F, 0.5F, false);

		ModelRenderer cube_r8 = new ModelRenderer(this);
		cube_r8.func_78793_a(4.5F, -6.6399F, -5.8115F);
		head.func_78792_a(cube_r8);
		setRotationAngle(cube_r8, -0.1355F, -0.2595F, 0.035F);
		cube_r8.func_78784_a(36, 24).func_228303_a_(-4.0F, 0.0F, -2.0F, 4.0F, 0.0F, 4.0F, 0.01F, false);

		ModelRenderer cube_r9 = new ModelRenderer(this);
		cube_r9.func_78793_a(5.0F, -8.2701F, 0.9592F);
		head.func_78792_a(cube_r9);
		setRotationAngle(cube_r9, -0.0977F, 0.2209F, -0.4065F);
		cube_r9.func_78784_a(0, 92).func_228303_a_(-1.0F, -1.0F, -4.0F, 3.0F, 2.0F, 5.0F, 0.5F, false);

		ModelRenderer cube_r10 = new ModelRenderer(this);
		cube_r10.func_78793_a(5.0F, -8.2701F, 0.9592F);
		head.func_78792_a(cube_r10);
		setRotationAngle(cube_r10, -0.0042F, 0.2412F, -0.0035F);
		cube_r10.func_78784_a(94, 0).func_228303_a_(-1.0F, -2.9F, -3.9F, 2.0F, 1.0F, 5.0F, 0.5F, false);

		// cube_r11 mirrors cube_r2: its pivot's x is negated and its Y and Z tilts change sign,
		// reflecting it across the model's centre plane; cube_r12 and cube_r3, cube_r15 and
		// cube_r4, and cube_r16 and cube_r8 pair up the same way.
		ModelRenderer cube_r11 = new ModelRenderer(this);
		cube_r11.func_78793_a(2.0179F, -9.1928F, 0.072F);
		head.func_78792_a(cube_r11);
		setRotationAngle(cube_r11, -0.1135F, -0.0653F, -0.5199F);
		cube_r11.func_78784_a(0, 71).func_228303_a_(-1.5F, -1.0F, -4.0F, 3.0F, 2.0F, 8.0F, 0.45F, false);

		ModelRenderer cube_r12 = new ModelRenderer(this);
		cube_r12.func_78793_a(-2.5334F, -9.6828F, -3.3432F);
		head.func_78792_a(cube_r12);
		setRotationAngle(cube_r12, 0.048F, 0.0338F, 0.2597F);
		cube_r12.func_78784_a(96, 94).func_228303_a_(-1.0F, -2.0F, -1.0F, 3.0F, 2.0F, 2.0F, 0.0F, false);

		ModelRenderer cube_r13 = new ModelRenderer(this);
		cube_r13.func_78793_a(0.9817F, -8.9712F, 3.5227F);
		head.func_78792_a(cube_r13);
		setRotationAngle(cube_r13, -0.1309F, 0.0F, 0.0F);
		cube_r13.func_78784_a(94, 6).func_228303_a_(-4.0F, -2.0F, -0.97F, 6.0F, 2.0F, 2.0F, 0.0F, false);

		ModelRenderer cube_r14 = new ModelRenderer(this);
		cube_r14.func_78793_a(-0.0179F, -9.5844F, -2.9023F);
		head.func_78792_a(cube_r14);
		setRotationAngle(cube_r14, 0.1745F, 0.0F, 0.0F);
		cube_r14.func_78784_a(78, 98).func_228303_a_(-1.0F, -2.0F, -1.5F, 2.0F, 2.0F, 2.0F, 0.0F, false);

		ModelRenderer cube_r15 = new ModelRenderer(this);
		cube_r15.func_78793_a(5.2721F, -5.8665F, -5.953F);
		head.func_78792_a(cube_r15);
		setRotationAngle(cube_r15, -0.1232F, 0.0092F, -0.3486F);
		cube_r15.func_78784_a(0, 15).func_228303_a_(-1.0F, -1.0F, -1.0F, 4.0F, 0.0F, 14.0F, 0.01F, false);

		ModelRenderer cube_r16 = new ModelRenderer(this);
		cube_r16.func_78793_a(-4.5F, -6.6399F, -5.8115F);
		head.func_78792_a(cube_r16);
		setRotationAngle(cube_r16, -0.1355F, 0.2595F, -0.035F);
		cube_r16.func_78784_a(94, 10).func_228303_a_(0.0F, 0.0F, -2.0F, 4.0F, 0.0F, 4.0F, 0.01F, false);

		ModelRenderer cube_r17 = new ModelRenderer(this);
		cube_r17.func_78793_a(3.5F, -5.2041F, 5.0944F);
		head.func_78792_a(cube_r17);
		setRotationAngle(cube_r17, -0.1309F, 0.0F, 0.0F);
		cube_r17.func_78784_a(36, 21).func_228303_a_(-9.0F, 0.0F, -1.0F, 11.0F, 0.0F, 3.0F, 0.01F, false);

		// The body also pivots at the origin; its boxes nest at inflations 0.25 and 0.35 around
		// the same 8 by 12 by 4 volume, with a thin 2-high box at 0.24 across its lower edge from
		// y 10 to 12.
		body = new ModelRenderer(this);
		body.func_78793_a(0.0F, 0.0F, 0.0F);
		body.func_78784_a(76, 75).func_228303_a_(-4.0F, 10.0F, -2.04F, 8.0F, 2.0F, 4.0F, 0.24F, false);
		body.func_78784_a(56, 45).func_228303_a_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, 0.35F, false);
		body.func_78784_a(32, 45).func_228303_a_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, 0.25F, false);

		ModelRenderer cube_r1 = new ModelRenderer(this);
		cube_r1.func_78793_a(4.5619F, -0.6115F, 0.2829F);
		body.func_78792_a(cube_r1);
		setRotationAngle(cube_r1, 0.0279F, -0.0333F, 0.3423F);
		// cube_r1 and cube_r19 use the same (94, 19) texture region at mirrored pivots; the true
		// flag on cube_r1 flips its texture so the right side shows a mirrored copy of the left
		// side's image.
		cube_r1.func_78784_a(94, 19).func_228303_a_(0.0F, -2.5F, -3.0F, 0.0F, 4.0F, 5.0F, 0.01F, true);

		ModelRenderer cube_r18 = new ModelRenderer(this);
		cube_r18.func_78793_a(-2.9465F, 0.9187F, 2.1381F);
		body.func_78792_a(cube_r18);
		// 1.5708 is a quarter turn about Y, turning this plane, which has zero x-size, from a
		// sideways-facing sheet into one spanning left to right behind the body (pivot z 2.1381).
		setRotationAngle(cube_r18, 0.0F, 1.5708F, 0.0F);
		cube_r18.func_78784_a(24, 61).func_228303_a_(0.0F, -4.0F, -2.0131F, 0.0F, 3.0F, 10.0F, 0.01F, false);

		ModelRenderer cube_r19 = new ModelRenderer(this);
		cube_r19.func_78793_a(-4.5619F, -0.6115F, 0.2829F);
		body.func_78792_a(cube_r19);
		setRotationAngle(cube_r19, 0.0279F, 0.0333F, -0.3423F);
		cube_r19.func_78784_a(94, 19).func_228303_a_(0.0F, -2.5F, -3.0F, 0.0F, 4.0F, 5.0F, 0.01F, false);

		ModelRenderer cube_r20 = new ModelRenderer(this);
		cube_r20.func_78793_a(-5.086F, 0.2111F, -2.8747F);
		body.func_78792_a(cube_r20);
		setRotationAngle(cube_r20, 0.3998F, 0.324F, -0.3427F);
		cube_r20.func_78784_a(96, 40).func_228303_a_(0.3909F, -2.5F, -2.0F, 0.0F, 4.0F, 4.0F, 0.01F, false);

		ModelRenderer cube_r21 = new ModelRenderer(this);
		cube_r21.func_78793_a(3.6599F, 2.2412F, -2.9887F);
		body.func_78792_a(cube_r21);
		setRotationAngle(cube_r21, -0.0035F, 0.715F, 0.0088F);
		cube_r21.func_78784_a(16, 81).func_228303_a_(0.0F, -2.0F, -2.0F, 0.0F, 3.0F, 3.0F, 0.0F, false);

		ModelRenderer cube_r22 = new ModelRenderer(this);
		cube_r22.func_78793_a(5.1705F, 15.092F, -1.7595F);
		body.func_78792_a(cube_r22);
		setRotationAngle(cube_r22, -0.0037F, 0.0281F, -0.3513F);
		cube_r22.func_78784_a(80, 0).func_228303_a_(0.0F, -3.0F, -1.0F, 0.0F, 8.0F, 7.0F, 0.0F, false);

		ModelRenderer cube_r23 = new ModelRenderer(this);
		cube_r23.func_78793_a(4.1352F, 13.7242F, -2.9213F);
		body.func_78792_a(cube_r23);
		setRotationAngle(cube_r23, -0.1689F, 0.6379F, -0.311F);
		cube_r23.func_78784_a(32, 96).func_228303_a_(0.0F, -1.5F, -0.5F, 0.0F, 8.0F, 3.0F, 0.0F, false);

		ModelRenderer cube_r24 = new ModelRenderer(this);
		cube_r24.func_78793_a(1.75F, 13.0806F, 2.8011F);
		body.func_78792_a(cube_r24);
		setRotationAngle(cube_r24, 1.5708F, -1.2654F, -1.5708F);
		cube_r24.func_78784_a(38, 0).func_228303_a_(0.0F, -1.5F, -4.8011F, 0.0F, 8.0F, 13.0F, 0.0F, false);

		ModelRenderer cube_r25 = new ModelRenderer(this);
		cube_r25.func_78793_a(-5.1705F, 15.092F, -1.7595F);
		body.func_78792_a(cube_r25);
		setRotationAngle(cube_r25, -0.0037F, -0.0281F, 0.3513F);
		cube_r25.func_78784_a(80, 15).func_228303_a_(0.0F, -3.0F, -1.0F, 0.0F, 8.0F, 7.0F, 0.0F, false);

		ModelRenderer cube_r26 = new ModelRenderer(this);
		cube_r26.func_78793_a(-4.1352F, 13.7242F, -2.9213F);
		body.func_78792_a(cube_r26);
		setRotationAngle(cube_r26, -0.1689F, -0.6379F, 0.311F);
		cube_r26.func_78784_a(38, 96).func_228303_a_(0.0F, -1.5F, -0.5F, 0.0F, 8.0F, 3.0F, 0.0F, false);

		ModelRenderer cube_r27 = new ModelRenderer(this);
		cube_r27.func_78793_a(-3.6599F, 6.2412F, -2.9887F);
		body.func_78792_a(cube_r27);
		setRotationAngle(cube_r27, -0.0035F, -0.715F, -0.0088F);
		cube_r27.func_78784_a(36, 15).func_228303_a_(0.0F, 1.0F, 0.0F, 0.0F, 5.0F, 1.0F, 0.0F, false);
		cube_r27.func_78784_a(10, 99).func_228303_a_(0.0F, -3.0F, -1.0F, 0.0F, 4.0F, 2.0F, 0.0F, false);

		ModelRenderer cube_r28 = new ModelRenderer(this);
		cube_r28.func_78793_a(-3.6599F, 2.2412F, -2.9887F);
		body.func_78792_a(cube_r28);
		setRotationAngle(cube_r28, -0.0035F, -0.715F, -0.0088F);
		cube_r28.func_78784_a(26, 98).func_228303_a_(0.0F, -2.0F, -2.0F, 0.0F, 3.0F, 3.0F, 0.0F, false);

		ModelRenderer cube_r29 = new ModelRenderer(this);
		cube_r29.func_78793_a(5.086F, 0.2111F, -2.8747F);
		body.func_78792_a(cube_r29);
		setRotationAngle(cube_r29, 0.3998F, -0.324F, 0.3427F);
		cube_r29.func_78784_a(44, 96).func_228303_a_(-0.3909F, -2.5F, -2.0F, 0.0F, 4.0F, 4.0F, 0.01F, false);

		ModelRenderer cube_r30 = new ModelRenderer(this);
		cube_r30.func_78793_a(3.6599F, 6.2412F, -2.9887F);
		body.func_78792_a(cube_r30);
		setRotationAngle(cube_r30, -0.0035F, 0.715F, 0.0088F);
		cube_r30.func_78784_a(68, 90).func_228303_a_(0.0F, 1.0F, 0.0F, 0.0F, 5.0F, 1.0F, 0.0F, false);
		cube_r30.func_78784_a(62, 100).func_228303_a_(0.0F, -3.0F, -1.0F, 0.0F, 4.0F, 2.0F, 0.0F, false);

		// Arms pivot at shoulder height, y 2, five units from centre; the right arm's box runs
		// from x -3 to 1 around its pivot, covering model x -8 to -4, the mirror of the left arm's
		// -1 to 3 around pivot 5, which covers 4 to 8.
		rightArm = new ModelRenderer(this);
		rightArm.func_78793_a(-5.0F, 2.0F, 0.0F);
		// The 10-long box at 0.29 inflation is an outer layer over the upper 10 of the arm's 12
		// units.
		rightArm.func_78784_a(64, 16).func_228303_a_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.25F, false);
		rightArm.func_78784_a(22, 74).func_228303_a_(-3.0F, -2.0F, -2.0F, 4.0F, 10.0F, 4.0F, 0.29F, false);

		leftArm = new ModelRenderer(this);
		leftArm.func_78793_a(5.0F, 2.0F, 0.0F);
		leftArm.func_78784_a(64, 0).func_228303_a_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.25F, false);
		leftArm.func_78784_a(76, 61).func_228303_a_(-1.0F, -2.0F, -2.0F, 4.0F, 10.0F, 4.0F, 0.29F, false);

		// Legs pivot at the hip, y 12, 1.9 units either side of centre, so the walk swing rotates
		// each leg about the hip.
		rightLeg = new ModelRenderer(this);
		rightLeg.func_78793_a(-1.9F, 12.0F, 0.0F);
		rightLeg.func_78784_a(60, 61).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);
		rightLeg.func_78784_a(54, 77).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 9.0F, 4.0F, 0.29F, false);
		rightLeg.func_78784_a(86, 30).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 6.0F, 4.0F, 0.25F, false);
		rightLeg.func_78784_a(80, 53).func_228303_a_(-2.6F, 4.0F, -2.5F, 5.0F, 2.0F, 5.0F, 0.25F, false);

		// rightboot's pivot is offset (1.5, 8, 0) from the leg's and its first box starts at x
		// -3.5, so the two cancel: 1.5 - 3.5 = -2, lining the boot up with the leg's x range -2 to
		// 2 over leg y 6 to 12.
		ModelRenderer rightboot = new ModelRenderer(this);
		rightboot.func_78793_a(1.5F, 8.0F, 0.0F);
		rightLeg.func_78792_a(rightboot);
		rightboot.func_78784_a(52, 90).func_228303_a_(-3.5F, -2.0F, -2.0F, 4.0F, 6.0F, 4.0F, 0.25F, false);
		rightboot.func_78784_a(90, 81).func_228303_a_(-4.1F, -1.3F, -2.5F, 5.0F, 1.0F, 5.0F, 0.05F, false);
		rightboot.func_78784_a(92, 60).func_228303_a_(-4.1F, 0.5F, -2.5F, 5.0F, 1.0F, 5.0F, 0.05F, false);

		// The pivot (1.9, 12, -1.6) plus the first box's corner (-3.9, -7, -0.4) puts that box at
		// leg x -2 to 2, y 5 to 12, z -2 to 2; the second box adds a 1-deep piece at z -3.6 to
		// -2.6, in front of the leg.
		ModelRenderer shoeRight = new ModelRenderer(this);
		shoeRight.func_78793_a(1.9F, 12.0F, -1.6F);
		rightLeg.func_78792_a(shoeRight);
		shoeRight.func_78784_a(80, 42).func_228303_a_(-3.9F, -7.0F, -0.4F, 4.0F, 7.0F, 4.0F, 0.3F, false);
		shoeRight.func_78784_a(96, 98).func_228303_a_(-3.9F, -2.0F, -2.0F, 4.0F, 2.0F, 1.0F, 0.3F, false);

		leftLeg = new ModelRenderer(this);
		leftLeg.func_78793_a(1.9F, 12.0F, 0.0F);
		leftLeg.func_78784_a(44, 61).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);
		leftLeg.func_78784_a(38, 77).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 9.0F, 4.0F, 0.29F, false);
		leftLeg.func_78784_a(16, 88).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 6.0F, 4.0F, 0.25F, false);
		leftLeg.func_78784_a(70, 81).func_228303_a_(-2.4F, 4.0F, -2.5F, 5.0F, 2.0F, 5.0F, 0.25F, false);

		// Mirrors rightboot: pivot -1.5 plus box start -0.5 again gives leg x -2.
		ModelRenderer leftboot = new ModelRenderer(this);
		leftboot.func_78793_a(-1.5F, 8.0F, 0.0F);
		leftLeg.func_78792_a(leftboot);
		leftboot.func_78784_a(70, 88).func_228303_a_(-0.5F, -2.0F, -2.0F, 4.0F, 6.0F, 4.0F, 0.25F, false);
		leftboot.func_78784_a(86, 88).func_228303_a_(-0.9F, -1.3F, -2.5F, 5.0F, 1.0F, 5.0F, 0.05F, false);
		leftboot.func_78784_a(32, 90).func_228303_a_(-0.9F, 0.5F, -2.5F, 5.0F, 1.0F, 5.0F, 0.05F, false);

		ModelRenderer shoeLeft = new ModelRenderer(this);
		shoeLeft.func_78793_a(-1.9F, 12.0F, -1.6F);
		leftLeg.func_78792_a(shoeLeft);
		shoeLeft.func_78784_a(0, 81).func_228303_a_(-0.1F, -7.0F, -0.4F, 4.0F, 7.0F, 4.0F, 0.3F, false);
		shoeLeft.func_78784_a(0, 99).func_228303_a_(-0.1F, -2.0F, -2.0F, 4.0F, 2.0F, 1.0F, 0.3F, false);
	}

	@Override
	public void func_225597_a_(T e, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {

		// Head yaw and pitch arrive in degrees and are scaled by pi/180 to radians; a yaw of 90
		// gives about 1.5708.
		head.field_78796_g = netHeadYaw * 0.017453292F;
		head.field_78795_f = headPitch * 0.017453292F;

		// Legs swing as a cosine of walk distance with amplitude 1.4 times limbSwingAmount; the
		// +pi puts the left leg half a cycle behind, so at limbSwing 0 and limbSwingAmount 1 the
		// right leg is at 1.4 and the left at -1.4.
		rightLeg.field_78795_f = MathHelper.func_76134_b(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
		leftLeg.field_78795_f = MathHelper.func_76134_b(limbSwing * 0.6662F + (float)Math.PI) * 1.4F * limbSwingAmount;
		// Nothing else writes the legs' Y angles, so these zeros keep the legs facing straight.
		rightLeg.field_78796_g = 0.0F;
		leftLeg.field_78796_g = 0.0F;

		// Each arm takes the opposite leg's phase, so at limbSwing 0 and limbSwingAmount 1 the
		// right arm is at -1.4 and the left at 1.4.
		rightArm.field_78795_f = MathHelper.func_76134_b(limbSwing * 0.6662F + (float)Math.PI) * 1.4F * limbSwingAmount;
		rightArm.field_78796_g = 0.0F;
		// The Z resets are needed because parts keep their last angles; without them the idle
		// branch's arm roll would remain once the entity starts walking.
		rightArm.field_78808_h = 0.0F;
		leftArm.field_78795_f = MathHelper.func_76134_b(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
		leftArm.field_78796_g = 0.0F;
		leftArm.field_78808_h = 0.0F;

		// Idle sway while standing still
		if (limbSwingAmount < 0.01F) {
			// Below 0.01 the walk swing is at most 1.4 * 0.01 = 0.014 radians; this branch
			// replaces the left arm's X angle and both arms' Z angles with slow cosines of
			// ageInTicks but keeps the right arm's near-zero X angle. The +0.05 keeps the left
			// arm's roll between 0 and 0.1; at ageInTicks 0 it gives left X 0.05, left Z 0.1 and
			// right Z 0.02.
			leftArm.field_78795_f = MathHelper.func_76134_b(ageInTicks * 0.067F) * 0.05F;
			leftArm.field_78808_h = MathHelper.func_76134_b(ageInTicks * 0.09F) * 0.05F + 0.05F;
			rightArm.field_78808_h = MathHelper.func_76134_b(ageInTicks * 0.05F) * 0.02F;
		}
	}

	@Override
	public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		// Only the six top-level parts are drawn; each carries its children under its own pivot
		// and rotation, and all share the same light, overlay and colour.
		head.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		body.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		rightArm.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		leftArm.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		rightLeg.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
		leftLeg.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
	}

	public void func_225599_a_(HandSide side, MatrixStack matrixStack) {
		// Any side other than RIGHT selects the left arm.
		ModelRenderer arm = side == HandSide.RIGHT ? rightArm : leftArm;
		// Applies the arm's pivot and current rotation to the stack, so a held item drawn
		// afterwards follows the pose set by the last animation call.
		arm.func_228307_a_(matrixStack);
	}

	/**
	 * Sets all three angles at once; only the constructor calls it, for child parts whose tilt
	 * never changes afterwards.
	 */
	private void setRotationAngle(ModelRenderer m, float x, float y, float z) {
		m.field_78795_f = x;
		m.field_78796_g = y;
		m.field_78808_h = z;

	}
}
