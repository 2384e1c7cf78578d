/*
 * Builds one DodgePose per dodge direction when the class is initialized. RIGHT is derived by
 * running buildLeft again and mirroring the result, so LEFT and RIGHT are separate instances. Each
 * instance is public and mutable, and the matching dodge animation class writes into it from its
 * own static block, so the fields that class sets hold the values built here only until it loads.
 */
package net.Jalverix.zitoenpiece.animations.dodge;

/**
 * Centralised parameter table for all dodge poses.
 *
 * TWEAK GUIDE:
 *   - headX / bodyX : tilt forward/back (given in degrees to DodgePose.rad)
 *   - headZ / bodyZ : tilt side
 *   - bodyPosX/Y/Z  : shift the body in model units (1/16 block)
 *   - rightArmX/Y/Z : arm rotation
 *   - rightLegX/Y/Z : leg rotation
 *   - worldOffset*  : shift of whole entity after dodge (blocks)
 */
public final class DodgePoses {

    private DodgePoses() {}

    // ================================================================
    //  LEFT DODGE
    // ================================================================
    public static final DodgePose LEFT = buildLeft();

    /**
     * Angles pass through DodgePose.rad, e.g. rad(-14) for bodyY is about -0.244 radians; leanZ
     * and leanX are stored as plain numbers without conversion.
     */
    private static DodgePose buildLeft() {
        DodgePose p = new DodgePose();

        // hip-roll feel
        p.leanZ = -22f;
        p.leanX = 4f;

        // World transform
        p.worldOffsetX = 0.35f;
        p.worldOffsetY = -0.08f;

        // Head
        p.headZ = DodgePose.rad(-10);
        p.headX = DodgePose.rad(6);

        // Body
        p.bodyY = DodgePose.rad(-14);
        p.bodyX = DodgePose.rad(4);
        // body positional offset
        p.bodyPosX = 1f;
        p.bodyPosY = 1.2f;

        // Right arm
        p.rightArmX = DodgePose.rad(-25);
        p.rightArmY = DodgePose.rad(-40);
        p.rightArmZ = DodgePose.rad(52);

        // Left arm
        p.leftArmX = DodgePose.rad(-12);
        p.leftArmY = DodgePose.rad(10);
        p.leftArmZ = DodgePose.rad(-48);

        // Left leg
        p.leftLegX = DodgePose.rad(-14);
        p.leftLegY = DodgePose.rad(10);
        p.leftLegZ = DodgePose.rad(-34);

        // Right leg
        p.rightLegX = DodgePose.rad(10);
        p.rightLegY = DodgePose.rad(-6);
        p.rightLegZ = DodgePose.rad(-12);

        // TIMING
        p.headSnapAt = 0.04f;
        p.bodySnapAt = 0.06f;
        p.armsSnapAt = 0.05f;
        p.legsSnapAt = 0.08f;
        p.headSettleAt = 0.70f;
        p.bodySettleAt = 0.80f;
        p.armsSettleAt = 0.62f;
        p.legsSettleAt = 0.88f;
        p.anticipation = 0.22f;
        p.overshoot = 0.18f;

        return p;
    }

    // ================================================================
    //  RIGHT DODGE -- mirror of LEFT
    // ================================================================
    public static final DodgePose RIGHT = buildRight();

    private static DodgePose buildRight() {
        // A fresh buildLeft result rather than LEFT itself, so the edits below and any later
        // change to RIGHT leave LEFT as it is.
        DodgePose p = buildLeft();
        // negate side values and swap right/left limbs
        p.leanZ = -p.leanZ;
        p.worldOffsetX = -p.worldOffsetX;
        p.headZ = -p.headZ;
        p.bodyY = -p.bodyY;
        p.bodyPosX = -p.bodyPosX;
        // Temporaries hold the right arm so the swap reads the original values; X rotations move
        // across unchanged while Y and Z flip, e.g. left arm Z -48° becomes right arm Z 48° and
        // right arm Z 52° becomes left arm Z -52°.
        float tmpAX = p.rightArmX, tmpAY = p.rightArmY, tmpAZ = p.rightArmZ;
        p.rightArmX = p.leftArmX;  p.rightArmY = -p.leftArmY;  p.rightArmZ = -p.leftArmZ;
        p.leftArmX  = tmpAX;       p.leftArmY  = -tmpAY;       p.leftArmZ  = -tmpAZ;
        // Same swap for legs: left leg Z -34° becomes right leg Z 34°, and right leg X 10° moves
        // to the left leg unchanged.
        float tmpLX = p.rightLegX, tmpLY = p.rightLegY, tmpLZ = p.rightLegZ;
        p.rightLegX = p.leftLegX;  p.rightLegY = -p.leftLegY;  p.rightLegZ = -p.leftLegZ;
        p.leftLegX  = tmpLX;       p.leftLegY  = -tmpLY;       p.leftLegZ  = -tmpLZ;
        return p;
    }

    // ================================================================
    //  FORWARD -- lunge dive
    // ================================================================
    public static final DodgePose FORWARD = buildForward();

    private static DodgePose buildForward() {
        DodgePose p = new DodgePose();

        p.leanX = 30f;
        // World transform
        p.worldOffsetZ = 0.3f;
        p.worldOffsetY = -0.22f;
        // 0.35 keeps the head closer to the dodge angle than to the look direction, on the field's
        // 0-to-1 scale.
        p.headFollowsLook = 0.35f;

        // Head: dips forward
        p.headX = DodgePose.rad(20);

        // Body: pitched forward into the lunge
        p.bodyX = DodgePose.rad(18);

        // body positional offset
        p.bodyPosY = 3.5f;
        p.bodyPosZ = -1f;
        p.headPosY = 0.8f;

        // Arms
        p.rightArmX = DodgePose.rad(-125);
        p.rightArmY = DodgePose.rad(-18);
        p.rightArmZ = DodgePose.rad(28);
        p.leftArmX = DodgePose.rad(-125);
        p.leftArmY = DodgePose.rad(18);
        p.leftArmZ = DodgePose.rad(-28);

        // Legs
        p.rightLegX = DodgePose.rad(-52);
        p.rightLegY = DodgePose.rad(-6);
        p.leftLegX = DodgePose.rad(-18);
        p.leftLegY = DodgePose.rad(6);

        // TIMING -- forward: fast launch, smooth arrival
        p.headSnapAt = 0.05f;
        p.bodySnapAt = 0.06f;
        p.armsSnapAt = 0.05f;
        p.legsSnapAt = 0.07f;
        p.headSettleAt = 0.62f;
        p.bodySettleAt = 0.74f;
        p.armsSettleAt = 0.58f;
        p.legsSettleAt = 0.82f;
        p.anticipation = 0.26f;
        p.overshoot = 0.10f;

        return p;
    }

    // ================================================================
    //  BACKWARD
    // ================================================================
    public static final DodgePose BACKWARD = buildBackward();

    private static DodgePose buildBackward() {
        DodgePose p = new DodgePose();

        // leanX -34 against FORWARD's 30, and worldOffsetZ negative to move behind rather than
        // ahead.
        p.leanX = -34f;
        // World transform
        p.worldOffsetZ = -0.28f;
        p.worldOffsetY = -0.05f;
        p.headFollowsLook = 0.5f;

        // Head: tilts back
        p.headX = DodgePose.rad(-22);

        // Body: arched back
        p.bodyX = DodgePose.rad(-16);
        // Positive bodyPosZ shifts the body behind, opposite FORWARD's -1; at 1/16 block per unit,
        // 1.6 is one tenth of a block.
        p.bodyPosZ = 1.6f;
        p.bodyPosY = 0.6f;
        p.headPosZ = 0.8f;

        // Arms
        p.rightArmX = DodgePose.rad(-72);
        p.rightArmY = DodgePose.rad(-26);
        p.rightArmZ = DodgePose.rad(34);
        p.leftArmX = DodgePose.rad(-72);
        p.leftArmY = DodgePose.rad(26);
        p.leftArmZ = DodgePose.rad(-34);

        // Legs
        p.rightLegX = DodgePose.rad(30);
        p.rightLegY = DodgePose.rad(-4);
        p.leftLegX = DodgePose.rad(-16);
        p.leftLegY = DodgePose.rad(4);

        // TIMING
        p.headSnapAt = 0.06f;
        // Body starts at 0.05, just before head and arms at 0.06, so the torso leads the backward
        // lean.
        p.bodySnapAt = 0.05f;
        p.armsSnapAt = 0.06f;
        p.legsSnapAt = 0.09f;
        p.headSettleAt = 0.66f;
        p.bodySettleAt = 0.78f;
        p.armsSettleAt = 0.60f;
        p.legsSettleAt = 0.86f;
        p.anticipation = 0.28f;
        p.overshoot = 0.12f;

        return p;
    }
}
