/*
 * Builds a blocky humanoid entity model and poses it each frame. The constructor creates every
 * ModelRenderer. It gives each one a position with func_78793_a and boxes with func_78784_a plus
 * func_228303_a_, sets fixed angles through setRotationAngle, and links children to parents with
 * func_78792_a. func_225598_a_ draws only seven roots: LeftLeg, RightLeg, LeftArm, Head, Body,
 * RightArm and Head2. func_225597_a_ rewrites the angles of Head, both legs and both arms from
 * walk, look, age and field_217112_c input, and never touches the fixed child angles set in the
 * constructor.
 */
package net.Jalverix.zitoenpiece.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.MathHelper;

/**
 * The type parameter accepts any Entity because func_225597_a_ never reads its entity argument, so
 * the pose depends only on the float inputs and the inherited field_217112_c.
 */
public class DoflamingoModel<T extends Entity> extends EntityModel<T> {
    /**
     * Each limb root is paired with a Geo child whose position offsets cancel the root's own shift
     * inside the box coordinates, so the box ends up around the root's point while the root stays
     * the point that func_225597_a_ turns.
     */
    private final ModelRenderer LeftLeg;
    private final ModelRenderer LeftLegGeo;
    private final ModelRenderer RightLeg;
    private final ModelRenderer RightLegGeo;
    private final ModelRenderer LeftArm;
    private final ModelRenderer LeftArmGeo;
    private final ModelRenderer RightArm;
    private final ModelRenderer RightArmGeo;
    private final ModelRenderer Head;
    private final ModelRenderer HeadGeo;
    /**
     * cube_r1 to cube_r16 all hang from HeadGeo at z near -4.2, so they turn with Head. Most come
     * in pairs whose x positions average -17, which the Geo offset of 17 brings back to the
     * model's centre line.
     */
    private final ModelRenderer cube_r1;
    private final ModelRenderer cube_r2;
    private final ModelRenderer cube_r3;
    private final ModelRenderer cube_r4;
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
    private final ModelRenderer cube_r16;
    private final ModelRenderer Body;
    private final ModelRenderer BodyGeo;
    /**
     * cube_r17 to cube_r33 all hang from BodyGeo. Body is never posed, so their constructor angles
     * are final.
     */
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
    private final ModelRenderer cube_r28;
    private final ModelRenderer cube_r29;
    private final ModelRenderer cube_r30;
    private final ModelRenderer cube_r31;
    private final ModelRenderer cube_r32;
    private final ModelRenderer cube_r33;
    /**
     * shoeright is linked to RightLeg and shoesleft to LeftLeg, so each shoe follows its leg's
     * walk swing without any code of its own.
     */
    private final ModelRenderer shoeright;
    private final ModelRenderer cube_r34;
    private final ModelRenderer shoesleft;
    private final ModelRenderer cube_r35;
    /**
     * Head2 is a root with no children and no pose, so it is drawn with only the angles it was
     * built with.
     */
    private final ModelRenderer Head2;

    public DoflamingoModel() {
        // Every func_78784_a offset used below, the largest being 99 for cube_r34 and cube_r35,
        // stays under these 128 values.
        this.field_78090_t = 128;
        this.field_78089_u = 128;

        LeftLeg = new ModelRenderer(this);
        // Worked offset: LeftLegGeo's x of 17 plus its box start of -19 gives -2. With width 4,
        // the leg box spans -2 to 2 around LeftLeg's point at x 1.9.
        LeftLeg.func_78793_a(1.9F, 12.0F, 0.0F);

        LeftLegGeo = new ModelRenderer(this);
        LeftLegGeo.func_78793_a(17.0F, 0.0F, 0.0F);
        LeftLeg.func_78792_a(LeftLegGeo);
        LeftLegGeo.func_78784_a(24, 68).func_228303_a_(-19.0F, -4.9F, -2.0F, 4.0F, 10.0F, 4.0F, 0.29F, false);

        RightLeg = new ModelRenderer(this);
        RightLeg.func_78793_a(-1.9F, 12.0F, 0.0F);

        RightLegGeo = new ModelRenderer(this);
        RightLegGeo.func_78793_a(-17.0F, 0.0F, 0.0F);
        RightLeg.func_78792_a(RightLegGeo);
        // Mirror of the left leg: -17 plus a box start of 15 also gives -2, so the right leg box
        // spans -2 to 2 around RightLeg's point at x -1.9.
        RightLegGeo.func_78784_a(72, 0).func_228303_a_(15.0F, -4.9F, -2.0F, 4.0F, 10.0F, 4.0F, 0.29F, false);

        RightArm = new ModelRenderer(this);
        RightArm.func_78793_a(-5.0F, 2.0F, 0.0F);

        RightArmGeo = new ModelRenderer(this);
        RightArmGeo.func_78793_a(27.0F, 0.0F, 0.0F);
        RightArm.func_78792_a(RightArmGeo);
        // These three boxes share one origin. The first and third differ only in height (16
        // against 14) and in the seventh argument (0.25 against 0.29), so they overlap as layers.
        RightArmGeo.func_78784_a(48, 32).func_228303_a_(-30.0F, -8.9F, -2.0F, 4.0F, 16.0F, 4.0F, 0.25F, false);
        RightArmGeo.func_78784_a(64, 43).func_228303_a_(-31.0F, 3.1F, -3.0F, 6.0F, 2.0F, 6.0F, 0.29F, false);
        RightArmGeo.func_78784_a(56, 0).func_228303_a_(-30.0F, -8.9F, -2.0F, 4.0F, 14.0F, 4.0F, 0.29F, false);

        Head = new ModelRenderer(this);
        Head.func_78793_a(0.0F, -6.9F, 0.0F);

        HeadGeo = new ModelRenderer(this);
        // The 6.9 y offset cancels Head's -6.9, while Head's point at -6.9 stays the centre for
        // the yaw and pitch set in func_225597_a_. The x sum 17 + -21 = -4 with width 8 centres
        // the main head box from -4 to 4.
        HeadGeo.func_78793_a(17.0F, 6.9F, 0.0F);
        Head.func_78792_a(HeadGeo);
        HeadGeo.func_78784_a(24, 16).func_228303_a_(-21.0F, -14.9F, -4.0F, 8.0F, 8.0F, 8.0F, 0.0F, false);
        HeadGeo.func_78784_a(40, 48).func_228303_a_(-20.5F, -10.9F, -4.7F, 3.0F, 1.0F, 1.0F, -0.25F, false);
        HeadGeo.func_78784_a(32, 82).func_228303_a_(-18.0F, -11.4F, -4.7F, 2.0F, 1.0F, 1.0F, -0.3F, false);
        HeadGeo.func_78784_a(60, 18).func_228303_a_(-18.2586F, -12.0117F, -4.69F, 1.0F, 1.0F, 1.0F, -0.251F, false);
        HeadGeo.func_78784_a(32, 84).func_228303_a_(-21.8F, -11.9F, -4.7F, 2.0F, 1.0F, 1.0F, -0.3F, false);
        HeadGeo.func_78784_a(60, 28).func_228303_a_(-16.7414F, -12.0117F, -4.69F, 1.0F, 1.0F, 1.0F, -0.251F, false);
        HeadGeo.func_78784_a(84, 41).func_228303_a_(-14.2F, -11.9F, -4.7F, 2.0F, 1.0F, 1.0F, -0.3F, false);
        // A zero-depth pair sharing texture offset 33,98 but differing in the last argument. Their
        // x spans (-16.5 to -13.5 and -20.5 to -17.5) are symmetric about -17.
        HeadGeo.func_78784_a(33, 98).func_228303_a_(-16.5F, -12.0F, -4.2F, 3.0F, 2.0F, 0.0F, 0.03F, true);
        HeadGeo.func_78784_a(33, 98).func_228303_a_(-20.5F, -12.0F, -4.2F, 3.0F, 2.0F, 0.0F, 0.03F, false);
        HeadGeo.func_78784_a(40, 50).func_228303_a_(-16.5F, -10.9F, -4.7F, 3.0F, 1.0F, 1.0F, -0.25F, false);

        // Paired with cube_r11: the x positions -14.8865 and -19.1135 average -17, and the z
        // angles are ±0.1396, so the two pieces mirror each other across the head.
        cube_r1 = new ModelRenderer(this);
        cube_r1.func_78793_a(-14.8865F, -11.7834F, -4.19F);
        HeadGeo.func_78792_a(cube_r1);
        setRotationAngle(cube_r1, 0.0F, 0.0F, -0.1396F);
        cube_r1.func_78784_a(16, 78).func_228303_a_(-1.5F, -0.5F, -0.5F, 3.0F, 1.0F, 1.0F, -0.249F, false);

        cube_r2 = new ModelRenderer(this);
        cube_r2.func_78793_a(-13.7313F, -9.9217F, -4.2F);
        HeadGeo.func_78792_a(cube_r2);
        // 1.5708 rad is a quarter turn. cube_r3 uses -1.5708 at the mirrored x -20.2687, since
        // -13.7313 and -20.2687 average -17, and its box start is mirrored too (-2.5 against 0.5).
        setRotationAngle(cube_r2, 0.0F, 0.0F, 1.5708F);
        cube_r2.func_78784_a(88, 30).func_228303_a_(-2.5F, -0.5F, -0.5F, 2.0F, 1.0F, 1.0F, -0.261F, false);

        cube_r3 = new ModelRenderer(this);
        cube_r3.func_78793_a(-20.2687F, -9.9217F, -4.2F);
        HeadGeo.func_78792_a(cube_r3);
        setRotationAngle(cube_r3, 0.0F, 0.0F, -1.5708F);
        cube_r3.func_78784_a(56, 86).func_228303_a_(0.5F, -0.5F, -0.5F, 2.0F, 1.0F, 1.0F, -0.261F, false);

        cube_r4 = new ModelRenderer(this);
        cube_r4.func_78793_a(-13.7313F, -9.7417F, -4.2F);
        HeadGeo.func_78792_a(cube_r4);
        setRotationAngle(cube_r4, 0.0F, 0.0F, 1.5708F);
        cube_r4.func_78784_a(40, 88).func_228303_a_(-1.5F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, -0.26F, false);

        cube_r5 = new ModelRenderer(this);
        cube_r5.func_78793_a(-16.2513F, -9.7417F, -4.2F);
        HeadGeo.func_78792_a(cube_r5);
        setRotationAngle(cube_r5, 0.0F, 0.0F, 1.5708F);
        cube_r5.func_78784_a(36, 88).func_228303_a_(-1.5F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, -0.26F, false);

        cube_r6 = new ModelRenderer(this);
        cube_r6.func_78793_a(-16.2513F, -10.2217F, -4.2F);
        HeadGeo.func_78792_a(cube_r6);
        setRotationAngle(cube_r6, 0.0F, 0.0F, 1.5708F);
        cube_r6.func_78784_a(88, 34).func_228303_a_(-1.5F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, -0.26F, false);

        cube_r7 = new ModelRenderer(this);
        cube_r7.func_78793_a(-17.7487F, -10.2217F, -4.2F);
        HeadGeo.func_78792_a(cube_r7);
        setRotationAngle(cube_r7, 0.0F, 0.0F, -1.5708F);
        cube_r7.func_78784_a(88, 32).func_228303_a_(0.5F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, -0.26F, false);

        cube_r8 = new ModelRenderer(this);
        cube_r8.func_78793_a(-13.8265F, -10.4952F, -4.2F);
        HeadGeo.func_78792_a(cube_r8);
        // cube_r8 and cube_r16 mirror each other through ±1.0036 z angles at x -13.8265 and
        // -20.1735, and cube_r9 and cube_r14 do the same at -16.7108 and -17.2892.
        setRotationAngle(cube_r8, 0.0F, 0.0F, -1.0036F);
        cube_r8.func_78784_a(32, 88).func_228303_a_(-0.5F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, -0.263F, false);

        cube_r9 = new ModelRenderer(this);
        cube_r9.func_78793_a(-16.7108F, -11.3386F, -4.2F);
        HeadGeo.func_78792_a(cube_r9);
        setRotationAngle(cube_r9, 0.0F, 0.0F, 1.0036F);
        cube_r9.func_78784_a(60, 30).func_228303_a_(0.5F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, -0.265F, false);

        cube_r10 = new ModelRenderer(this);
        cube_r10.func_78793_a(-12.8F, -11.4F, -3.3F);
        HeadGeo.func_78792_a(cube_r10);
        // Turned +1.5708 about y, with its box running -4 to 1. cube_r12 is turned -1.5708 with
        // its box running -1 to 4, so opposite turns of mirrored spans land both on the same z
        // span at x -12.8 and -21.2.
        setRotationAngle(cube_r10, 0.0F, 1.5708F, 0.0F);
        cube_r10.func_78784_a(72, 41).func_228303_a_(-4.0F, -0.5F, -0.5F, 5.0F, 1.0F, 1.0F, -0.3F, false);

        cube_r11 = new ModelRenderer(this);
        cube_r11.func_78793_a(-19.1135F, -11.7834F, -4.19F);
        HeadGeo.func_78792_a(cube_r11);
        setRotationAngle(cube_r11, 0.0F, 0.0F, 0.1396F);
        cube_r11.func_78784_a(16, 80).func_228303_a_(-1.5F, -0.5F, -0.5F, 3.0F, 1.0F, 1.0F, -0.249F, false);

        cube_r12 = new ModelRenderer(this);
        cube_r12.func_78793_a(-21.2F, -11.4F, -3.3F);
        HeadGeo.func_78792_a(cube_r12);
        setRotationAngle(cube_r12, 0.0F, -1.5708F, 0.0F);
        cube_r12.func_78784_a(68, 56).func_228303_a_(-1.0F, -0.5F, -0.5F, 5.0F, 1.0F, 1.0F, -0.3F, false);

        cube_r13 = new ModelRenderer(this);
        cube_r13.func_78793_a(-17.7487F, -9.7417F, -4.2F);
        HeadGeo.func_78792_a(cube_r13);
        setRotationAngle(cube_r13, 0.0F, 0.0F, -1.5708F);
        cube_r13.func_78784_a(60, 26).func_228303_a_(0.5F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, -0.26F, false);

        cube_r14 = new ModelRenderer(this);
        cube_r14.func_78793_a(-17.2892F, -11.3386F, -4.2F);
        HeadGeo.func_78792_a(cube_r14);
        setRotationAngle(cube_r14, 0.0F, 0.0F, -1.0036F);
        cube_r14.func_78784_a(60, 24).func_228303_a_(-1.5F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, -0.265F, false);

        cube_r15 = new ModelRenderer(this);
        cube_r15.func_78793_a(-20.2687F, -9.7417F, -4.2F);
        HeadGeo.func_78792_a(cube_r15);
        setRotationAngle(cube_r15, 0.0F, 0.0F, -1.5708F);
        cube_r15.func_78784_a(60, 22).func_228303_a_(0.5F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, -0.26F, false);

        cube_r16 = new ModelRenderer(this);
        cube_r16.func_78793_a(-20.1735F, -10.4952F, -4.2F);
        HeadGeo.func_78792_a(cube_r16);
        setRotationAngle(cube_r16, 0.0F, 0.0F, 1.0036F);
        cube_r16.func_78784_a(60, 20).func_228303_a_(-0.5F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, -0.263F, false);

        Body = new ModelRenderer(this);
        Body.func_78793_a(0.0F, 0.0F, 0.0F);

        BodyGeo = new ModelRenderer(this);
        BodyGeo.func_78793_a(17.0F, 0.0F, 0.0F);
        Body.func_78792_a(BodyGeo);
        BodyGeo.func_78784_a(40, 52).func_228303_a_(-21.5F, 5.8F, -2.5F, 9.0F, 2.0F, 5.0F, -0.1F, false);
        // Box runs from -22.024 for width 10, ending at -12.024. Its centre at -17.024 sits next
        // to the -17 mirror axis used by the paired pieces below.
        BodyGeo.func_78784_a(0, 0).func_228303_a_(-22.024F, -5.9F, 2.2682F, 10.0F, 23.0F, 2.0F, 0.0F, false);

        cube_r17 = new ModelRenderer(this);
        cube_r17.func_78793_a(-14.0535F, -6.0813F, 2.1381F);
        BodyGeo.func_78792_a(cube_r17);
        setRotationAngle(cube_r17, 0.0F, -1.5708F, 0.0F);
        // A zero x size makes this a flat plane. The -1.5708 y turn swings its 9-unit z depth to
        // lie along x.
        cube_r17.func_78784_a(72, 14).func_228303_a_(0.0F, -2.0F, -1.5F, 0.0F, 1.0F, 9.0F, 0.0F, false);

        cube_r18 = new ModelRenderer(this);
        cube_r18.func_78793_a(-21.5634F, -7.4489F, -0.6989F);
        BodyGeo.func_78792_a(cube_r18);
        // Pairs with cube_r19: x -21.5634 and -12.4366 average -17, the x angle 0.4756 is shared,
        // and the y and z angles flip sign. The same rule links cube_r21/cube_r22 and
        // cube_r24/cube_r25.
        setRotationAngle(cube_r18, 0.4756F, 0.0522F, -0.1841F);
        cube_r18.func_78784_a(86, 67).func_228303_a_(-4.5F, -1.5F, -3.5F, 5.0F, 3.0F, 3.0F, 0.21F, false);

        cube_r19 = new ModelRenderer(this);
        cube_r19.func_78793_a(-12.4366F, -7.4489F, -0.6989F);
        BodyGeo.func_78792_a(cube_r19);
        setRotationAngle(cube_r19, 0.4756F, -0.0522F, 0.1841F);
        cube_r19.func_78784_a(80, 83).func_228303_a_(-0.5F, -1.5F, -3.5F, 5.0F, 3.0F, 3.0F, 0.21F, false);

        cube_r20 = new ModelRenderer(this);
        cube_r20.func_78793_a(-13.4144F, -7.0223F, 1.9426F);
        BodyGeo.func_78792_a(cube_r20);
        setRotationAngle(cube_r20, -0.0873F, 0.0F, 0.0F);
        // cube_r20 and cube_r23 share x, z and the -0.0873 x angle but sit 3 units apart in y
        // (-7.0223 against -4.0223), stacking identical-size boxes.
        cube_r20.func_78784_a(69, 81).func_228303_a_(-7.5F, -1.5F, 0.5F, 8.0F, 3.0F, 2.0F, 0.23F, false);

        cube_r21 = new ModelRenderer(this);
        cube_r21.func_78793_a(-21.3418F, -4.0023F, 1.857F);
        BodyGeo.func_78792_a(cube_r21);
        setRotationAngle(cube_r21, -0.048F, 0.0522F, -0.1841F);
        cube_r21.func_78784_a(65, 75).func_228303_a_(-4.5F, -1.5F, -0.5F, 5.0F, 9.0F, 3.0F, 0.2F, false);

        cube_r22 = new ModelRenderer(this);
        cube_r22.func_78793_a(-12.6582F, -4.0023F, 1.857F);
        BodyGeo.func_78792_a(cube_r22);
        setRotationAngle(cube_r22, -0.048F, -0.0522F, 0.1841F);
        cube_r22.func_78784_a(64, 76).func_228303_a_(-0.5F, -1.5F, -0.5F, 5.0F, 9.0F, 3.0F, 0.2F, false);

        cube_r23 = new ModelRenderer(this);
        cube_r23.func_78793_a(-13.4144F, -4.0223F, 1.9426F);
        BodyGeo.func_78792_a(cube_r23);
        setRotationAngle(cube_r23, -0.0873F, 0.0F, 0.0F);
        cube_r23.func_78784_a(64, 79).func_228303_a_(-7.5F, -1.5F, 0.5F, 8.0F, 3.0F, 2.0F, 0.23F, false);

        cube_r24 = new ModelRenderer(this);
        cube_r24.func_78793_a(-12.6582F, -7.0023F, 1.857F);
        BodyGeo.func_78792_a(cube_r24);
        setRotationAngle(cube_r24, -0.048F, -0.0522F, 0.1841F);
        cube_r24.func_78784_a(66, 78).func_228303_a_(-0.5F, -1.5F, -3.5F, 5.0F, 3.0F, 6.0F, 0.2F, false);

        cube_r25 = new ModelRenderer(this);
        cube_r25.func_78793_a(-21.3418F, -7.0023F, 1.857F);
        BodyGeo.func_78792_a(cube_r25);
        setRotationAngle(cube_r25, -0.048F, 0.0522F, -0.1841F);
        cube_r25.func_78784_a(0, 7).func_228303_a_(-4.5F, -1.5F, -3.5F, 5.0F, 3.0F, 6.0F, 0.2F, false);

        cube_r26 = new ModelRenderer(this);
        cube_r26.func_78793_a(-22.5F, -1.9F, 1.4F);
        BodyGeo.func_78792_a(cube_r26);
        setRotationAngle(cube_r26, 0.0F, 0.0F, 0.0436F);
        // cube_r26 and cube_r28 mirror at x -22.5 and -11.5 with z angles ±0.0436. cube_r27 and
        // cube_r29 mirror at -25.0228 and -8.9772 with y angles ±0.1745.
        cube_r26.func_78784_a(67, 62).func_228303_a_(-1.5F, -5.0F, -1.0F, 2.0F, 22.0F, 4.0F, 0.0F, false);

        cube_r27 = new ModelRenderer(this);
        cube_r27.func_78793_a(-25.0228F, -1.9F, 3.6605F);
        BodyGeo.func_78792_a(cube_r27);
        setRotationAngle(cube_r27, 0.0F, -0.1745F, 0.0F);
        cube_r27.func_78784_a(69, 63).func_228303_a_(1.5F, -5.0F, -2.0F, 2.0F, 23.0F, 2.0F, 0.0F, false);

        cube_r28 = new ModelRenderer(this);
        cube_r28.func_78793_a(-11.5F, -1.9F, 1.4F);
        BodyGeo.func_78792_a(cube_r28);
        setRotationAngle(cube_r28, 0.0F, 0.0F, -0.0436F);
        cube_r28.func_78784_a(67, 62).func_228303_a_(-0.5F, -5.0F, -1.0F, 2.0F, 22.0F, 4.0F, 0.0F, false);

        cube_r29 = new ModelRenderer(this);
        cube_r29.func_78793_a(-8.9772F, -1.9F, 3.6605F);
        BodyGeo.func_78792_a(cube_r29);
        setRotationAngle(cube_r29, 0.0F, 0.1745F, 0.0F);
        cube_r29.func_78784_a(71, 62).func_228303_a_(-3.5F, -5.0F, -2.0F, 2.0F, 23.0F, 2.0F, 0.0F, false);

        cube_r30 = new ModelRenderer(this);
        cube_r30.func_78793_a(-15.2612F, 0.2402F, -2.8633F);
        BodyGeo.func_78792_a(cube_r30);
        setRotationAngle(cube_r30, -0.0234F, 0.9252F, 0.3585F);
        // Flat planes, zero x size. cube_r31 negates both the y and z angles of cube_r30 at the
        // mirrored x (-15.2612 and -18.7388 average -17).
        cube_r30.func_78784_a(58, 18).func_228303_a_(0.0F, -7.0F, 0.0F, 0.0F, 13.0F, 1.0F, 0.0F, false);

        cube_r31 = new ModelRenderer(this);
        cube_r31.func_78793_a(-18.7388F, 0.2402F, -2.8633F);
        BodyGeo.func_78792_a(cube_r31);
        setRotationAngle(cube_r31, -0.0234F, -0.9252F, -0.3585F);
        cube_r31.func_78784_a(56, 18).func_228303_a_(0.0F, -7.0F, 0.0F, 0.0F, 13.0F, 1.0F, 0.0F, false);

        cube_r32 = new ModelRenderer(this);
        cube_r32.func_78793_a(-21.5619F, -7.3115F, 0.2829F);
        BodyGeo.func_78792_a(cube_r32);
        setRotationAngle(cube_r32, -0.0602F, 0.1639F, -0.354F);
        cube_r32.func_78784_a(88, 7).func_228303_a_(0.0F, -0.5F, -3.0F, 0.0F, 2.0F, 5.0F, 0.0F, false);

        cube_r33 = new ModelRenderer(this);
        cube_r33.func_78793_a(-12.4381F, -7.3115F, 0.2829F);
        BodyGeo.func_78792_a(cube_r33);
        setRotationAngle(cube_r33, -0.0602F, -0.1639F, 0.354F);
        cube_r33.func_78784_a(88, 0).func_228303_a_(0.0F, -0.5F, -3.0F, 0.0F, 2.0F, 5.0F, 0.0F, false);

        shoeright = new ModelRenderer(this);
        // 18.9 plus the box start -20.9 gives -2, so the shoe boxes span -2 to 2 under RightLeg's
        // point, 12 units down at that leg's end.
        shoeright.func_78793_a(18.9F, 12.0F, -1.6F);
        RightLeg.func_78792_a(shoeright);
        shoeright.func_78784_a(86, 73).func_228303_a_(-20.9F, -2.0F, -1.9F, 4.0F, 2.0F, 1.0F, 0.25F, false);
        shoeright.func_78784_a(16, 82).func_228303_a_(-20.9F, -3.0F, -0.4F, 4.0F, 3.0F, 4.0F, 0.35F, false);
        shoeright.func_78784_a(40, 77).func_228303_a_(-20.9F, -7.0F, -0.4F, 4.0F, 7.0F, 4.0F, 0.2F, false);

        cube_r34 = new ModelRenderer(this);
        cube_r34.func_78793_a(-17.96F, -0.842F, -4.1331F);
        shoeright.func_78792_a(cube_r34);
        setRotationAngle(cube_r34, -0.3927F, 0.0F, 0.0F);
        // Tilted -0.3927 about x. Its x position 18.9 - 17.96 - 2.96 = -2.02 matches cube_r35's
        // -18.9 + 17.96 - 1.04 = -1.98, so both toe pieces sit about -2 into their shoe.
        cube_r34.func_78784_a(99, 24).func_228303_a_(-2.96F, -2.0F, 1.0F, 4.0F, 2.0F, 1.0F, 0.25F, false);

        shoesleft = new ModelRenderer(this);
        // -18.9 plus the box start 16.9 also gives -2, so this mirrors shoeright under LeftLeg.
        shoesleft.func_78793_a(-18.9F, 12.0F, -1.6F);
        LeftLeg.func_78792_a(shoesleft);
        shoesleft.func_78784_a(88, 27).func_228303_a_(16.9F, -2.0F, -1.9F, 4.0F, 2.0F, 1.0F, 0.25F, false);
        shoesleft.func_78784_a(16, 82).func_228303_a_(16.9F, -3.0F, -0.4F, 4.0F, 3.0F, 4.0F, 0.35F, false);
        // The last box passes true where shoeright's matching box passes false, while the other
        // values stay mirrored.
        shoesleft.func_78784_a(40, 77).func_228303_a_(16.9F, -7.0F, -0.4F, 4.0F, 7.0F, 4.0F, 0.2F, true);

        cube_r35 = new ModelRenderer(this);
        cube_r35.func_78793_a(17.96F, -0.842F, -4.1331F);
        shoesleft.func_78792_a(cube_r35);
        setRotationAngle(cube_r35, -0.3927F, 0.0F, 0.0F);
        cube_r35.func_78784_a(99, 24).func_228303_a_(-1.04F, -2.0F, 1.0F, 4.0F, 2.0F, 1.0F, 0.25F, false);

        LeftArm = new ModelRenderer(this);
        LeftArm.func_78793_a(5.0F, 2.0F, 0.0F);

        LeftArmGeo = new ModelRenderer(this);
        // Mirror of RightArm: -27 + 26 = -1 puts this box at -1 to 3, while RightArmGeo's 27 - 30
        // = -3 gives -3 to 1. Each arm box sits on the far side of its own pivot.
        LeftArmGeo.func_78793_a(-27.0F, 0.0F, 0.0F);
        LeftArm.func_78792_a(LeftArmGeo);
        LeftArmGeo.func_78784_a(64, 43).func_228303_a_(25.0F, 3.1F, -3.0F, 6.0F, 2.0F, 6.0F, 0.29F, false);
        LeftArmGeo.func_78784_a(48, 32).func_228303_a_(26.0F, -8.9F, -2.0F, 4.0F, 16.0F, 4.0F, 0.25F, false);
        LeftArmGeo.func_78784_a(56, 0).func_228303_a_(26.0F, -8.9F, -2.0F, 4.0F, 14.0F, 4.0F, 0.29F, false);

        Head2 = new ModelRenderer(this);
        // -17 + 13 = -4 with width 8 spans -4 to 4, and y runs -6.9 to 7.1. With no pose applied,
        // this part stays still while Head turns.
        Head2.func_78793_a(-17.0F, 0.0F, 0.0F);

        Head2.func_78784_a(32, 82).func_228303_a_(16.0F, -11.4F, -4.7F, 2.0F, 1.0F, 1.0F, -0.3F, true);
        Head2.func_78784_a(0, 25).func_228303_a_(13.0F, -6.9F, -2.0F, 8.0F, 14.0F, 4.0F, 0.3F, true);
    }

    @Override
    public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Converts degrees to radians: a netHeadYaw of 90 becomes 1.5708 and a headPitch of -45
        // becomes -0.7854.
        float g = (float)(Math.PI / 180.0);
        this.Head.field_78796_g = netHeadYaw * g;
        this.Head.field_78795_f = headPitch * g;

        // Walk swing strength is capped at full stride
        float amount = Math.min(limbSwingAmount, 1.0f);
        // The 0.6662 factor sets how fast limbSwing cycles the stride. This single value feeds all
        // four limbs, so they stay in step.
        float swing = MathHelper.func_76134_b(limbSwing * 0.6662f);

        // The legs get opposite signs, and each arm takes the sign of the opposite leg at 0.8
        // strength. With amount 0.5 and swing s, RightLeg gets 0.5s, LeftLeg -0.5s, RightArm -0.4s
        // and LeftArm 0.4s.
        this.RightLeg.field_78795_f = swing * 1.00f * amount;
        this.LeftLeg.field_78795_f = -swing * 1.00f * amount;

        this.RightArm.field_78795_f = -swing * 0.8f * amount;
        this.LeftArm.field_78795_f = swing * 0.8f * amount;

        // Driven by ageInTicks rather than limbSwing, so this term changes even when the entity
        // stands still. It is scaled by 0.03 to keep it small next to the 0.09 base.
        float c = MathHelper.func_76134_b(ageInTicks * 0.08f) * 0.03f;

        // Opposite signs keep the arms' z angles mirrored. With c = 0.01, RightArm gets 0.10 and
        // LeftArm -0.10.
        this.RightArm.field_78808_h = 0.09f + c;
        this.LeftArm.field_78808_h = -0.09f - c;

        // Skipped when field_217112_c is zero or below. Because every angle above is reassigned
        // fresh on each call, nothing from an earlier call lingers.
        if (field_217112_c > 0) {
            float d = MathHelper.func_76126_a(field_217112_c * (float)Math.PI);

            // These adjust values assigned earlier in this same call. Moving this block above
            // those assignments would let them overwrite it and cancel the effect.
            this.RightArm.field_78795_f -= d * 1.60f;
            this.RightArm.field_78808_h += d * 0.25f;

            // Only RightArm and Head respond, and LeftArm is untouched. For example, d = 0.5
            // subtracts 0.8 from RightArm's x angle, adds 0.125 to its z angle, and takes 0.1 off
            // Head's yaw.
            this.Head.field_78796_g -= d * 0.20f;
        }
    }

    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Only roots are drawn here. HeadGeo, BodyGeo, the cube_r parts and the shoes appear only
        // through the parent they were linked to in the constructor, so a part left unlinked would
        // never be drawn. All roots get the same light, overlay and colour values.
        LeftLeg.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        RightLeg.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        LeftArm.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        Head.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        Body.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        RightArm.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        // Head2 is drawn on its own as a root, apart from Head, so it gets none of Head's yaw or
        // pitch.
        Head2.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * Overwrites all three angles at once, in x, y, z order. Within this class it is called only
     * from the constructor, to give each cube_r part and the shoe tips their fixed tilt.
     */
    public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
        modelRenderer.field_78795_f = x;
        modelRenderer.field_78796_g = y;
        modelRenderer.field_78808_h = z;
    }
}
