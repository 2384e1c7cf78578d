package net.Jalverix.zitoenpiece.animations.dodge;

/**
 * Pure data class holding all joint rotation angles and offsets
 * for a single dodge direction pose. All angles in radians.
 */
public class DodgePose {
    // Head
    public float headX, headY, headZ;
    // Body
    public float bodyX, bodyY, bodyZ;
    // Right arm
    public float rightArmX, rightArmY, rightArmZ;
    // Left arm
    public float leftArmX, leftArmY, leftArmZ;
    // Right leg
    public float rightLegX, rightLegY, rightLegZ;
    // Left leg
    public float leftLegX, leftLegY, leftLegZ;
    // ---- Pose positional offsets (model units, 1/16 block) ----
    /** Horizontal shift */
    public float bodyPosX;
    /** Vertical shift */
    public float bodyPosY;
    /** Depth shift: negative = forward, positive = behind */
    public float bodyPosZ;
    /** Head horizontal position offset */
    public float headPosX;
    /** Head vertical position offset */
    public float headPosY;
    /** Head depth offset */
    public float headPosZ;
    // ---- Cross-axis coupling ----
    /** Body Z influence from lean */
    public float leanZ;
    /** Body X influence from lean: positive = body dips forward when lunging forward */
    public float leanX;
    // ---- World offset: shift of entity position after dodge ----
    /** Horizontal world offset (blocks) */
    public float worldOffsetX;
    /** Vertical world offset (blocks). Negative = down */
    public float worldOffsetY;
    /** Forward world offset (blocks). Negative = behind, positive = forward */
    public float worldOffsetZ;
    // ---- Looking direction ----
    /** Head tracks where you look: 0 = snap to dodge angle, 1 = full look */
    public float headFollowsLook = 1.0f;

    // ---- Per-part timing: point in curve [0..1] when each part starts / finishes snapping ----
    /** When head begins moving */
    public float headSnapAt = 0.05f;
    /** When head finishes snapping to pose */
    public float headSettleAt = 0.65f;
    /** When body begins moving */
    public float bodySnapAt = 0.10f;
    /** When body finishes snapping */
    public float bodySettleAt = 0.75f;
    /** When arms begin moving */
    public float armsSnapAt = 0.08f;
    /** When arms finish snapping */
    public float armsSettleAt = 0.55f;
    /** When legs begin moving */
    public float legsSnapAt = 0.15f;
    /** When legs finish snapping */
    public float legsSettleAt = 0.85f;

    /** Anticipation strength: 0 = no pull-back */
    public float anticipation = 0.12f;
    /** Overshoot: 0 = no overshoot */
    public float overshoot = 0.1f;

    /**
     * Degrees to radians, narrowed to float: rad(90) is about 1.5708f. leanX/leanZ and all
     * position offsets are assigned as plain numbers, not through this. Position offsets are 1/16
     * block, so bodyPosX 2.2 moves 0.1375 block, while worldOffset fields are already in blocks.
     * Per-part timings are fractions of the curve in [0..1], and every shown pose keeps each
     * SnapAt below its SettleAt.
     */
    public static float rad(float degrees) {
        return (float) Math.toRadians(degrees);
    }
}
