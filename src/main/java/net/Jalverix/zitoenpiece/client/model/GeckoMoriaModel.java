/*
 * Builds a custom biped mesh for a large humanoid and animates it for walking, idle arm sway and
 * head look. The constructor assembles a tree of ModelRenderer parts whose six roots (legs, arms,
 * head, body) own every other piece as children. It then installs those roots into the inherited
 * biped slots so that parent-class code acts on them. Each frame, func_225597_a_ writes fresh
 * angles onto the roots, lets the parent's attack animation run, then resets the arm pivots to the
 * shoulder constants. func_225598_a_ draws the six roots, and func_225599_a_ places held items at
 * an arm's transform, scaled up.
 */
package net.Jalverix.zitoenpiece.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.HandSide;
import net.minecraft.util.math.MathHelper;

/**
 * Geometry is built once in the constructor; the methods below only rewrite angles and the arm
 * pivots.
 */
public class GeckoMoriaModel<T extends LivingEntity> extends BipedModel<T> {
    /**
     * Applied on all three axes in func_225599_a_, so an item held in either hand is drawn at
     * twice its normal size.
     */
    public static final float HAND_ITEM_SCALE = 2.0f;
    /**
     * Shoulder pivot shared by the constructor and restoreArmPivots so the built pose and the
     * per-frame reset agree. The right arm uses -X and the left +X, which puts the shoulders 24
     * units apart.
     */
    private static final float ARM_PIVOT_X = 12.0f;
    private static final float ARM_PIVOT_Y = -5.0f;
    private static final float ARM_PIVOT_Z = -1.0f;
    /**
     * Root parts: each is drawn directly in func_225598_a_ and installed into the parent's biped
     * slots at the end of the constructor.
     */
    private final ModelRenderer LeftLeg;
    private final ModelRenderer RightLeg;
    private final ModelRenderer LeftArm;
    /**
     * The Geo parts hold the arm boxes at an offset from the arm pivot, so the arm rotates about
     * the shoulder point while its boxes hang from a separate origin.
     */
    private final ModelRenderer LeftArmGeo;
    private final ModelRenderer RightArm;
    private final ModelRenderer RightArmGeo;
    private final ModelRenderer Head;
    /**
     * Fixed-tilt pieces hung from Head; they move only with the head, since nothing rewrites their
     * angles after construction.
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
    private final ModelRenderer Body;
    /**
     * Fixed-tilt pieces hung from Body, moving only with it.
     */
    private final ModelRenderer cube_r15;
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
    /**
     * Children of the leg parts, so they swing with the leg about the leg's pivot.
     */
    private final ModelRenderer shoeright;
    private final ModelRenderer shoesleft;
    /**
     * Child of Body that holds its own boxes and the four fixed pieces below it.
     */
    private final ModelRenderer bb_main;
    private final ModelRenderer cube_r26;
    private final ModelRenderer cube_r27;
    private final ModelRenderer cube_r28;
    private final ModelRenderer cube_r29;

    /**
     * Passes 0 as the parent's size inflation; the parts the parent constructor builds are
     * replaced by this class's roots at the end.
     */
    public GeckoMoriaModel() {
        super(0.0f);
        // The texture size must be set before any new ModelRenderer(this), because each renderer
        // copies the model's texture size when created. A box unwraps to a strip 2*(w+d) wide and
        // h+d tall, so the 11x1x1 box at u=224 spans 224 to 248, beyond a 128-wide sheet.
        this.field_78090_t = 256;
        this.field_78089_u = 256;

        // Every part follows the same steps: create it, set its pivot relative to its parent, pick
        // a texture offset, then add boxes given by a corner offset from the pivot, a size, an
        // inflation and a mirror flag.
        this.LeftLeg = new ModelRenderer(this);
        this.LeftLeg.func_78793_a(1.9f, 12.0f, 0.0f);
        // LeftLeg's pivot sits at y=12, so this 12-tall box starting at y=0 covers model y 12 to
        // 24.
        this.LeftLeg.func_78784_a(42, 91).func_228303_a_(0.0f, 0.0f, -2.0f, 4.0f, 12.0f, 4.0f, 0.0f, false);
        this.LeftLeg.func_78784_a(112, 32).func_228303_a_(0.0f, 10.0f, -3.0f, 4.0f, 2.0f, 1.0f, 0.0f, false);

        this.RightLeg = new ModelRenderer(this);
        this.RightLeg.func_78793_a(-1.9f, 12.0f, 0.0f);
        this.RightLeg.func_78784_a(112, 35).func_228303_a_(-4.0f, 10.0f, -3.0f, 4.0f, 2.0f, 1.0f, 0.0f, false);
        // Inflated by 0.29 over the same spot as the next box, so it shows as a slightly larger
        // shell around the upper 7 units of the leg.
        this.RightLeg.func_78784_a(106, 100).func_228303_a_(-4.0f, 0.0f, -2.0f, 4.0f, 7.0f, 4.0f, 0.29f, false);
        this.RightLeg.func_78784_a(92, 0).func_228303_a_(-4.0f, 0.0f, -2.0f, 4.0f, 12.0f, 4.0f, 0.0f, false);

        this.shoeright = new ModelRenderer(this);
        // This pivot is relative to RightLeg at (-1.9, 12, 0), so the shoe origin lands at model
        // (0, 24, -1.6). The box at x -5.9 then spans model x -5.9 to -1.9, the same span as the
        // leg box.
        this.shoeright.func_78793_a(1.9f, 12.0f, -1.6f);
        this.RightLeg.func_78792_a(this.shoeright);
        this.shoeright.func_78784_a(42, 107).func_228303_a_(-5.9f, -3.0f, -0.4f, 4.0f, 3.0f, 4.0f, 0.3f, false);
        this.shoeright.func_78784_a(125, 36).func_228303_a_(-5.9f, -2.0f, -5.0f, 4.0f, 2.0f, 4.0f, 0.3f, false);

        this.shoesleft = new ModelRenderer(this);
        this.shoesleft.func_78793_a(-1.9f, 12.0f, -1.6f);
        this.LeftLeg.func_78792_a(this.shoesleft);
        // With the pivot at model (0, 24, -1.6), this box spans model y 16 to 19.
        this.shoesleft.func_78784_a(108, 0).func_228303_a_(1.9f, -8.0f, -0.4f, 4.0f, 3.0f, 4.0f, 0.3f, false);
        this.shoesleft.func_78784_a(108, 7).func_228303_a_(1.9f, -3.0f, -0.4f, 4.0f, 3.0f, 4.0f, 0.3f, false);
        this.shoesleft.func_78784_a(125, 36).func_228303_a_(1.9f, -2.0f, -5.0f, 4.0f, 2.0f, 4.0f, 0.3f, false);

        this.RightArm = new ModelRenderer(this);
        // The arm pivot is the shoulder point that the walk angles rotate about; restoreArmPivots
        // writes the same three constants back each frame.
        this.RightArm.func_78793_a(-ARM_PIVOT_X, ARM_PIVOT_Y, ARM_PIVOT_Z);
        this.RightArmGeo = new ModelRenderer(this);
        // Offsets the geometry origin from the shoulder: (-12+17, -5+1, -1-1) gives model (5, -4,
        // -2). The 6-wide boxes at x=-20 then span model x -15 to -9, centred on the shoulder at
        // -12.
        this.RightArmGeo.func_78793_a(17.0f, 1.0f, ARM_PIVOT_Z);
        this.RightArm.func_78792_a(this.RightArmGeo);
        this.RightArmGeo.func_78784_a(64, 65).func_228303_a_(-20.0f, -1.1f, -2.0f, 6.0f, 22.0f, 6.0f, 0.25f, false);
        this.RightArmGeo.func_78784_a(58, 93).func_228303_a_(-20.0f, -0.5f, -2.0f, 6.0f, 2.0f, 6.0f, 0.29f, false);
        this.RightArmGeo.func_78784_a(68, 0).func_228303_a_(-20.0f, 8.0f, -2.0f, 6.0f, 13.0f, 6.0f, 0.29f, false);
        this.RightArmGeo.func_78784_a(58, 93).func_228303_a_(-20.0f, 12.1f, -2.0f, 6.0f, 2.0f, 6.0f, 0.35f, false);
        this.RightArmGeo.func_78784_a(58, 101).func_228303_a_(-20.0f, 7.0f, -2.0f, 6.0f, 2.0f, 6.0f, 0.35f, false);
        this.RightArmGeo.func_78784_a(58, 93).func_228303_a_(-20.0f, 3.2f, -2.0f, 6.0f, 2.0f, 6.0f, 0.29f, false);

        this.LeftArm = new ModelRenderer(this);
        this.LeftArm.func_78793_a(ARM_PIVOT_X, ARM_PIVOT_Y, ARM_PIVOT_Z);
        this.LeftArmGeo = new ModelRenderer(this);
        // Mirror of the right side: (12-17, -5+1, -1-1) gives model (-5, -4, -2), and boxes at
        // x=14 span model 9 to 15, centred on the shoulder at 12.
        this.LeftArmGeo.func_78793_a(-17.0f, 1.0f, ARM_PIVOT_Z);
        this.LeftArm.func_78792_a(this.LeftArmGeo);
        this.LeftArmGeo.func_78784_a(58, 93).func_228303_a_(14.0f, -0.5f, -2.0f, 6.0f, 2.0f, 6.0f, 0.29f, false);
        this.LeftArmGeo.func_78784_a(0, 86).func_228303_a_(14.0f, -1.1f, -2.0f, 6.0f, 22.0f, 6.0f, 0.25f, false);
        this.LeftArmGeo.func_78784_a(88, 65).func_228303_a_(14.0f, 8.0f, -2.0f, 6.0f, 13.0f, 6.0f, 0.29f, false);
        this.LeftArmGeo.func_78784_a(58, 93).func_228303_a_(14.0f, 12.1f, -2.0f, 6.0f, 2.0f, 6.0f, 0.35f, false);
        this.LeftArmGeo.func_78784_a(58, 93).func_228303_a_(14.0f, 3.2f, -2.0f, 6.0f, 2.0f, 6.0f, 0.29f, false);
        // The mirror flag flips this box's texture horizontally; it is the only left-arm box with
        // the flag set.
        this.LeftArmGeo.func_78784_a(58, 101).func_228303_a_(14.0f, 7.0f, -2.0f, 6.0f, 2.0f, 6.0f, 0.35f, true);

        this.Head = new ModelRenderer(this);
        // The Head pivot is at y=-4, so the main 18-tall box starting at -20 spans model y -24 to
        // -6.
        this.Head.func_78793_a(0.0f, -4.0f, 0.0f);
        this.Head.func_78784_a(0, 60).func_228303_a_(-4.0f, -20.0f, -4.0f, 8.0f, 18.0f, 8.0f, 0.0f, false);
        // Slightly taller and inflated by 0.1, so it wraps the box above as an outer layer
        // textured from the region at u=128.
        this.Head.func_78784_a(128, 0).func_228303_a_(-4.0f, -20.5f, -4.0f, 8.0f, 19.0f, 8.0f, 0.1f, false);
        this.Head.func_78784_a(116, 18).func_228303_a_(-3.4f, -26.0f, -1.9f, 2.0f, 2.0f, 2.0f, 0.0f, false);
        this.Head.func_78784_a(98, 111).func_228303_a_(-3.4f, -24.0f, -1.9f, 4.0f, 5.0f, 2.0f, 0.0f, false);
        this.Head.func_78784_a(86, 111).func_228303_a_(-0.4f, -25.0f, 0.1f, 4.0f, 6.0f, 2.0f, 0.0f, false);
        this.Head.func_78784_a(112, 70).func_228303_a_(-3.4f, -25.0f, -3.9f, 2.0f, 3.0f, 2.0f, 0.0f, false);
        this.Head.func_78784_a(112, 28).func_228303_a_(0.6f, -22.0f, -1.9f, 3.0f, 2.0f, 2.0f, 0.0f, false);
        this.Head.func_78784_a(0, 114).func_228303_a_(1.6f, -25.0f, -1.9f, 2.0f, 3.0f, 2.0f, 0.0f, false);
        this.Head.func_78784_a(112, 24).func_228303_a_(0.6f, -27.0f, 0.1f, 3.0f, 2.0f, 2.0f, 0.0f, false);
        this.Head.func_78784_a(112, 75).func_228303_a_(1.6f, -30.0f, 0.1f, 2.0f, 3.0f, 2.0f, 0.0f, false);
        this.Head.func_78784_a(110, 111).func_228303_a_(-3.4f, -22.0f, -3.9f, 3.0f, 2.0f, 2.0f, 0.0f, false);

        // Each cube_r part combines a pivot with setRotationAngle to tilt its boxes. The angles
        // are radians, so 0.7409 is about 42 degrees and 1.5708 is a quarter turn.
        this.cube_r1 = new ModelRenderer(this);
        this.cube_r1.func_78793_a(-6.8856f, -15.0817f, -1.0372f);
        this.Head.func_78792_a(this.cube_r1);
        setRotationAngle(this.cube_r1, 0.5391f, -0.7409f, -0.0399f);
        // A width of 0 makes this box a flat 3-by-6 plane rather than a solid.
        this.cube_r1.func_78784_a(24, 117).func_228303_a_(2.1856f, -1.0f, -1.0f, 0.0f, 3.0f, 6.0f, 0.02f, false);

        this.cube_r2 = new ModelRenderer(this);
        this.cube_r2.func_78793_a(-4.3075f, -14.5368f, -1.304f);
        this.Head.func_78792_a(this.cube_r2);
        setRotationAngle(this.cube_r2, 0.2773f, -0.7409f, -0.0399f);
        this.cube_r2.func_78784_a(82, 96).func_228303_a_(0.0f, -1.0f, -1.0f, 1.0f, 1.0f, 2.0f, 0.0f, false);

        this.cube_r3 = new ModelRenderer(this);
        this.cube_r3.func_78793_a(-4.6f, -12.6f, -0.9f);
        this.Head.func_78792_a(this.cube_r3);
        setRotationAngle(this.cube_r3, 0.2773f, -0.7409f, -0.0399f);
        this.cube_r3.func_78784_a(112, 65).func_228303_a_(0.0f, -2.0f, -1.0f, 1.0f, 2.0f, 3.0f, 0.0f, false);

        this.cube_r4 = new ModelRenderer(this);
        this.cube_r4.func_78793_a(-4.5799f, -19.2205f, -3.1903f);
        this.Head.func_78792_a(this.cube_r4);
        setRotationAngle(this.cube_r4, -1.5708f, -0.3927f, 0.0f);
        this.cube_r4.func_78784_a(112, 80).func_228303_a_(0.479f, -0.9103f, 1.0183f, 2.0f, 2.0f, 2.0f, 0.3f, false);

        this.cube_r5 = new ModelRenderer(this);
        this.cube_r5.func_78793_a(-4.5799f, -19.2205f, -3.3903f);
        this.Head.func_78792_a(this.cube_r5);
        setRotationAngle(this.cube_r5, -0.3914f, 0.0334f, 1.6514f);
        this.cube_r5.func_78784_a(36, 110).func_228303_a_(-2.3817f, 1.1493f, -0.9103f, 1.0f, 1.0f, 2.0f, 0.001f, false);
        this.cube_r5.func_78784_a(116, 14).func_228303_a_(-1.3817f, 0.1493f, -0.9103f, 2.0f, 2.0f, 2.0f, 0.001f, false);

        this.cube_r6 = new ModelRenderer(this);
        this.cube_r6.func_78793_a(-4.5799f, -19.2205f, -3.3903f);
        this.Head.func_78792_a(this.cube_r6);
        setRotationAngle(this.cube_r6, -0.2042f, -0.3378f, 0.5585f);
        this.cube_r6.func_78784_a(16, 114).func_228303_a_(-0.0377f, 0.6075f, -0.9397f, 2.0f, 2.0f, 2.0f, 0.05f, false);

        this.cube_r7 = new ModelRenderer(this);
        this.cube_r7.func_78793_a(-4.5799f, -19.2205f, -3.3903f);
        this.Head.func_78792_a(this.cube_r7);
        setRotationAngle(this.cube_r7, -0.3591f, -0.1624f, 1.164f);
        this.cube_r7.func_78784_a(44, 114).func_228303_a_(-0.6391f, 0.1275f, -0.9157f, 2.0f, 2.0f, 2.0f, 0.01f, false);

        // cube_r8 and cube_r9 mirror cube_r7 and cube_r6: the pivot x and the Y and Z angles are
        // negated, which reflects each piece across the head's centre line.
        this.cube_r8 = new ModelRenderer(this);
        this.cube_r8.func_78793_a(4.5799f, -19.2205f, -3.3903f);
        this.Head.func_78792_a(this.cube_r8);
        setRotationAngle(this.cube_r8, -0.3591f, 0.1624f, -1.164f);
        this.cube_r8.func_78784_a(36, 114).func_228303_a_(-1.3609f, 0.1275f, -0.9157f, 2.0f, 2.0f, 2.0f, 0.01f, false);

        this.cube_r9 = new ModelRenderer(this);
        this.cube_r9.func_78793_a(4.5799f, -19.2205f, -3.3903f);
        this.Head.func_78792_a(this.cube_r9);
        setRotationAngle(this.cube_r9, -0.2042f, 0.3378f, -0.5585f);
        this.cube_r9.func_78784_a(8, 114).func_228303_a_(-1.9623f, 0.6075f, -0.9397f, 2.0f, 2.0f, 2.0f, 0.05f, false);

        this.cube_r10 = new ModelRenderer(this);
        this.cube_r10.func_78793_a(4.6f, -12.6f, -0.9f);
        this.Head.func_78792_a(this.cube_r10);
        setRotationAngle(this.cube_r10, 0.2773f, 0.7409f, 0.0399f);
        this.cube_r10.func_78784_a(24, 86).func_228303_a_(-1.0f, -2.0f, -1.0f, 1.0f, 2.0f, 3.0f, 0.0f, false);

        this.cube_r11 = new ModelRenderer(this);
        this.cube_r11.func_78793_a(4.3075f, -14.5368f, -1.304f);
        this.Head.func_78792_a(this.cube_r11);
        setRotationAngle(this.cube_r11, 0.2773f, 0.7409f, 0.0399f);
        this.cube_r11.func_78784_a(82, 93).func_228303_a_(-1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 2.0f, 0.0f, false);

        this.cube_r12 = new ModelRenderer(this);
        this.cube_r12.func_78793_a(6.8856f, -15.0817f, -1.0372f);
        this.Head.func_78792_a(this.cube_r12);
        setRotationAngle(this.cube_r12, 0.5391f, 0.7409f, 0.0399f);
        // Mirrored twin of cube_r1: the pivot x, the Y and Z angles and the box x are negated, and
        // the mirror flag flips the texture to match.
        this.cube_r12.func_78784_a(24, 117).func_228303_a_(-2.1856f, -1.0f, -1.0f, 0.0f, 3.0f, 6.0f, 0.02f, true);

        this.cube_r13 = new ModelRenderer(this);
        this.cube_r13.func_78793_a(4.5799f, -19.2205f, -3.1903f);
        this.Head.func_78792_a(this.cube_r13);
        setRotationAngle(this.cube_r13, -1.5708f, 0.3927f, 0.0f);
        this.cube_r13.func_78784_a(112, 44).func_228303_a_(-2.479f, -0.9103f, 1.0183f, 2.0f, 2.0f, 2.0f, 0.3f, false);

        this.cube_r14 = new ModelRenderer(this);
        this.cube_r14.func_78793_a(4.5799f, -19.2205f, -3.3903f);
        this.Head.func_78792_a(this.cube_r14);
        setRotationAngle(this.cube_r14, -0.3914f, -0.0334f, -1.6514f);
        this.cube_r14.func_78784_a(110, 115).func_228303_a_(-0.6183f, 0.1493f, -0.9103f, 2.0f, 2.0f, 2.0f, 0.001f, false);
        this.cube_r14.func_78784_a(82, 99).func_228303_a_(1.3817f, 1.1493f, -0.9103f, 1.0f, 1.0f, 2.0f, 0.001f, false);

        // The Body pivot is the model origin, so its box coordinates are model coordinates; its
        // widest box spans x -10 to 10.
        this.Body = new ModelRenderer(this);
        this.Body.func_78793_a(0.0f, 0.0f, 0.0f);
        this.Body.func_78784_a(54, 49).func_228303_a_(-9.0f, -6.2f, -6.5f, 18.0f, 3.0f, 13.0f, 0.2f, false);
        this.Body.func_78784_a(2, 25).func_228303_a_(-4.0f, -3.25f, -6.3f, 8.0f, 3.0f, 1.0f, 0.25f, false);
        this.Body.func_78784_a(31, 25).func_228303_a_(-2.0f, -0.25f, -6.3f, 4.0f, 3.0f, 1.0f, 0.24f, false);
        this.Body.func_78784_a(0, 31).func_228303_a_(-1.0f, 2.75f, -6.2f, 2.0f, 3.0f, 1.0f, 0.25f, false);
        this.Body.func_78784_a(52, 24).func_228303_a_(-9.0f, -5.0f, -6.0f, 18.0f, 12.0f, 12.0f, 0.25f, false);
        this.Body.func_78784_a(0, 0).func_228303_a_(-10.0f, 7.0f, -7.0f, 20.0f, 10.0f, 14.0f, 0.3f, false);

        this.cube_r15 = new ModelRenderer(this);
        this.cube_r15.func_78793_a(-3.1797f, 0.99f, -6.882f);
        this.Body.func_78792_a(this.cube_r15);
        setRotationAngle(this.cube_r15, 0.0f, -0.3491f, 0.0f);
        this.cube_r15.func_78784_a(36, 118).func_228303_a_(-1.0f, -1.0f, 0.0f, 2.0f, 3.0f, 0.0f, 0.0f, false);

        this.cube_r16 = new ModelRenderer(this);
        this.cube_r16.func_78793_a(-5.1897f, -2.0f, -6.892f);
        this.Body.func_78792_a(this.cube_r16);
        setRotationAngle(this.cube_r16, 0.0f, -0.3491f, 0.0f);
        this.cube_r16.func_78784_a(16, 118).func_228303_a_(-1.0f, -1.0f, 0.0f, 2.0f, 3.0f, 0.0f, 0.0f, false);

        this.cube_r17 = new ModelRenderer(this);
        this.cube_r17.func_78793_a(-8.686f, -6.1889f, -1.9747f);
        this.Body.func_78792_a(this.cube_r17);
        setRotationAngle(this.cube_r17, 0.4365f, 0.2708f, -0.5231f);
        this.cube_r17.func_78784_a(66, 109).func_228303_a_(0.3909f, -8.5f, -2.0f, 0.0f, 10.0f, 4.0f, 0.01f, false);

        this.cube_r18 = new ModelRenderer(this);
        this.cube_r18.func_78793_a(-8.5619f, -7.6115f, 0.2829f);
        this.Body.func_78792_a(this.cube_r18);
        setRotationAngle(this.cube_r18, 0.0279f, 0.0333f, -0.6478f);
        this.cube_r18.func_78784_a(24, 91).func_228303_a_(0.0f, -8.5f, -3.0f, 0.0f, 10.0f, 9.0f, 0.01f, false);

        this.cube_r19 = new ModelRenderer(this);
        this.cube_r19.func_78793_a(8.686f, -6.1889f, -1.9747f);
        this.Body.func_78792_a(this.cube_r19);
        setRotationAngle(this.cube_r19, 0.4365f, -0.2708f, 0.5231f);
        this.cube_r19.func_78784_a(66, 109).func_228303_a_(-0.3909f, -8.5f, -2.0f, 0.0f, 10.0f, 4.0f, 0.01f, false);

        this.cube_r20 = new ModelRenderer(this);
        this.cube_r20.func_78793_a(8.5619f, -7.6115f, 0.2829f);
        this.Body.func_78792_a(this.cube_r20);
        setRotationAngle(this.cube_r20, 0.0279f, -0.0333f, 0.6478f);
        this.cube_r20.func_78784_a(24, 91).func_228303_a_(0.0f, -8.5f, -3.0f, 0.0f, 10.0f, 9.0f, 0.01f, false);

        this.cube_r21 = new ModelRenderer(this);
        this.cube_r21.func_78793_a(-2.9465f, -5.0813f, 4.1381f);
        this.Body.func_78792_a(this.cube_r21);
        setRotationAngle(this.cube_r21, -1.5708f, 1.309f, -1.5708f);
        this.cube_r21.func_78784_a(0, 24).func_228303_a_(0.0f, -11.0f, -10.0131f, 0.0f, 10.0f, 26.0f, 0.01f, false);

        this.cube_r22 = new ModelRenderer(this);
        this.cube_r22.func_78793_a(3.1797f, 0.99f, -6.882f);
        this.Body.func_78792_a(this.cube_r22);
        setRotationAngle(this.cube_r22, 0.0f, 0.3491f, 0.0f);
        this.cube_r22.func_78784_a(20, 118).func_228303_a_(-1.0f, -1.0f, 0.0f, 2.0f, 3.0f, 0.0f, 0.0f, false);

        this.cube_r23 = new ModelRenderer(this);
        this.cube_r23.func_78793_a(5.1897f, -2.0f, -6.892f);
        this.Body.func_78792_a(this.cube_r23);
        setRotationAngle(this.cube_r23, 0.0f, 0.3491f, 0.0f);
        this.cube_r23.func_78784_a(52, 117).func_228303_a_(-1.0f, -1.0f, 0.0f, 2.0f, 3.0f, 0.0f, 0.0f, false);

        this.cube_r24 = new ModelRenderer(this);
        this.cube_r24.func_78793_a(2.1897f, 4.0f, -6.792f);
        this.Body.func_78792_a(this.cube_r24);
        setRotationAngle(this.cube_r24, 0.0f, 0.3491f, 0.0f);
        this.cube_r24.func_78784_a(48, 60).func_228303_a_(-1.0f, -1.0f, 0.0f, 2.0f, 3.0f, 0.0f, 0.0f, false);

        this.cube_r25 = new ModelRenderer(this);
        this.cube_r25.func_78793_a(-2.1897f, 4.0f, -6.792f);
        this.Body.func_78792_a(this.cube_r25);
        setRotationAngle(this.cube_r25, 0.0f, -0.3491f, 0.0f);
        this.cube_r25.func_78784_a(52, 114).func_228303_a_(-1.0f, -1.0f, 0.0f, 2.0f, 3.0f, 0.0f, 0.0f, false);

        this.bb_main = new ModelRenderer(this);
        // The pivot is at y=24 relative to Body while the boxes sit near y=-29, so they land
        // around model y -5; for example, the box at -29.4 ends up at -5.4.
        this.bb_main.func_78793_a(0.0f, 24.0f, 0.0f);
        this.Body.func_78792_a(this.bb_main);
        this.bb_main.func_78784_a(176, 26).func_228303_a_(-0.5f, -29.4f, -7.0f, 1.0f, 1.0f, 1.0f, 0.1f, false);
        this.bb_main.func_78784_a(232, 37).func_228303_a_(-3.0f, -28.2f, -7.0f, 6.0f, 1.0f, 1.0f, 0.1f, false);
        this.bb_main.func_78784_a(176, 23).func_228303_a_(-0.5f, -27.0f, -7.0f, 1.0f, 3.0f, 1.0f, 0.1f, true);
        this.bb_main.func_78784_a(224, 27).func_228303_a_(-5.5f, -30.7f, 2.0f, 11.0f, 1.0f, 1.0f, -0.2f, false);

        this.cube_r26 = new ModelRenderer(this);
        this.cube_r26.func_78793_a(-3.9657f, -30.305f, -6.6f);
        this.bb_main.func_78792_a(this.cube_r26);
        setRotationAngle(this.cube_r26, 0.0f, 0.0f, 0.7854f);
        this.cube_r26.func_78784_a(171, 43).func_228303_a_(-1.5f, 0.0622f, -0.5f, 1.0f, 1.0f, 10.0f, -0.1f, true);

        this.cube_r27 = new ModelRenderer(this);
        this.cube_r27.func_78793_a(-1.0f, -28.9f, -6.5f);
        this.bb_main.func_78792_a(this.cube_r27);
        setRotationAngle(this.cube_r27, 0.0f, 0.0f, 0.3927f);
        this.cube_r27.func_78784_a(224, 29).func_228303_a_(-4.5f, -0.5f, -0.5f, 6.0f, 1.0f, 1.0f, -0.1f, false);

        this.cube_r28 = new ModelRenderer(this);
        this.cube_r28.func_78793_a(3.9657f, -30.305f, -6.6f);
        this.bb_main.func_78792_a(this.cube_r28);
        setRotationAngle(this.cube_r28, 0.0f, 0.0f, -0.7854f);
        this.cube_r28.func_78784_a(175, 47).func_228303_a_(0.5f, 0.0622f, -0.5f, 1.0f, 1.0f, 10.0f, -0.1f, false);

        this.cube_r29 = new ModelRenderer(this);
        this.cube_r29.func_78793_a(1.0f, -28.9f, -6.5f);
        this.bb_main.func_78792_a(this.cube_r29);
        setRotationAngle(this.cube_r29, 0.0f, 0.0f, -0.3927f);
        this.cube_r29.func_78784_a(164, 46).func_228303_a_(-1.5f, -0.5f, -0.5f, 6.0f, 1.0f, 1.0f, -0.1f, false);

        // Installs the roots into the parent's biped slots. Parent methods that read those slots,
        // such as the attack animation called from func_225597_a_, then move these parts instead
        // of the ones the parent constructor built.
        super.field_78116_c = this.Head;
        super.field_78115_e = this.Body;
        super.field_178723_h = this.RightArm;
        super.field_178724_i = this.LeftArm;
        super.field_178721_j = this.RightLeg;
        super.field_178722_k = this.LeftLeg;
    }

    /**
     * Called each frame with the entity's state. Angles are assigned rather than added, because
     * part angles persist between frames.
     */
    @Override
    public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount,
            float ageInTicks, float netHeadYaw, float headPitch) {
        // Converts degrees to radians: a yaw of 90 gives about 1.571.
        this.Head.field_78796_g = netHeadYaw * ((float) Math.PI / 180F);
        this.Head.field_78795_f = headPitch * ((float) Math.PI / 180F);

        // The cosine of half the swing phase drives both legs and arms. The 0.5 factor makes a
        // full stride take 4π of limbSwing instead of 2π.
        float swing = MathHelper.func_76134_b(limbSwing * 0.5F);
        // Caps the amplitude at 1, while smaller values scale it down; when limbSwingAmount is 0,
        // every swing angle below is 0.
        float amount = Math.min(limbSwingAmount, 1.0f);

        // The legs move in opposite phase with a peak of 1.1 rad: with swing 1 and amount 1, the
        // right leg is at 1.1 and the left at -1.1. Yaws are zeroed so that no earlier value
        // lingers.
        this.RightLeg.field_78795_f = swing * 1.1f * amount;
        this.LeftLeg.field_78795_f = -swing * 1.1f * amount;
        this.RightLeg.field_78796_g = 0.0f;
        this.LeftLeg.field_78796_g = 0.0f;

        // Each arm swings opposite its same-side leg at half the leg's amplitude: with the same
        // inputs, the right arm is at -0.55 and the left at 0.55.
        this.RightArm.field_78795_f = -swing * 0.55f * amount;
        this.LeftArm.field_78795_f = swing * 0.55f * amount;
        // Idle sway follows a cosine with period 2π/0.06 (about 105 ticks) and amplitude 0.03, so
        // the right arm's roll varies between 0.05 and 0.11 rad. The left arm takes the negated
        // value, mirroring it.
        float idle = MathHelper.func_76134_b(ageInTicks * 0.06f) * 0.03f;
        this.RightArm.field_78808_h = 0.08f + idle;
        this.LeftArm.field_78808_h = -0.08f - idle;
        this.RightArm.field_78796_g = 0.0f;
        this.LeftArm.field_78796_g = 0.0f;

        // Body pitch and yaw are reset before the attack animation runs, so any body turn that
        // call applies survives this frame.
        this.Body.field_78795_f = 0.0f;
        this.Body.field_78796_g = 0.0f;

        // The parent's attack animation runs after the walk angles so it can adjust them; it acts
        // on the parts installed into the parent's slots.
        func_230486_a_(entity, ageInTicks);
        // Must run last, so that the pivots are restored only after the attack animation has had
        // its turn.
        restoreArmPivots();
    }

    // The attack animation may shift the arm pivots; put them back at the model's shoulders.
    private void restoreArmPivots() {
        this.RightArm.field_78800_c = -ARM_PIVOT_X;
        this.RightArm.field_78797_d = ARM_PIVOT_Y;
        this.RightArm.field_78798_e = ARM_PIVOT_Z;
        this.LeftArm.field_78800_c = ARM_PIVOT_X;
        this.LeftArm.field_78797_d = ARM_PIVOT_Y;
        this.LeftArm.field_78798_e = ARM_PIVOT_Z;
    }

    /**
     * Draws the six roots. Each root draws its children, so the shoes, Geo parts, cube_r pieces
     * and bb_main need no calls of their own. Any other part held by the parent is not drawn here.
     */
    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight,
            int packedOverlay, float red, float green, float blue, float alpha) {
        this.LeftLeg.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.RightLeg.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.LeftArm.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.RightArm.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.Head.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.Body.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * Moves the stack to the chosen arm's pivot and rotation, then scales by HAND_ITEM_SCALE, so
     * the held item follows the swinging arm at twice its size. It uses the arm root's transform,
     * not the Geo child's offset.
     */
    @Override
    public void func_225599_a_(HandSide side, MatrixStack matrixStack) {
        ModelRenderer arm = func_187074_a(side);
        arm.func_228307_a_(matrixStack);
        matrixStack.func_227862_a_(HAND_ITEM_SCALE, HAND_ITEM_SCALE, HAND_ITEM_SCALE);
    }

    /**
     * Returns Head to callers that ask the model for its head part.
     */
    public ModelRenderer func_205072_a() {
        return this.Head;
    }

    public ModelRenderer getBody() {
        return this.Body;
    }

    /**
     * HandSide.LEFT gives LeftArm; every other value gives RightArm.
     */
    protected ModelRenderer func_187074_a(HandSide side) {
        return side == HandSide.LEFT ? this.LeftArm : this.RightArm;
    }

    /**
     * Writes the three angles in radians, replacing any previous values. The constructor uses it
     * for the fixed tilt of each cube_r part.
     */
    public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
        modelRenderer.field_78795_f = x;
        modelRenderer.field_78796_g = y;
        modelRenderer.field_78808_h = z;
    }
}
