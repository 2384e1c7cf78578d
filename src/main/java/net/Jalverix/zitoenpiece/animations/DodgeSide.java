/*
 * Dodge direction with helpers to convert an ordinal, pick one at random, or choose a side
 * relative to an attacker from their horizontal offset and the entity's yaw.
 */
package net.Jalverix.zitoenpiece.animations;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.MathHelper;

public enum DodgeSide
{
    LEFT,
    RIGHT,
    FORWARD,
    BACKWARD;

    private static final Random RANDOM = new Random();

    /**
     * Any ordinal outside 0..3 falls back to BACKWARD.
     */
    public static DodgeSide fromOrdinal(int ordinal)
    {
        DodgeSide[] values = values();
        if (ordinal >= 0 && ordinal < values.length)
            return values[ordinal];
        return BACKWARD;
    }

    public static DodgeSide random()
    {
        DodgeSide[] values = values();
        return values[RANDOM.nextInt(values.length)];
    }

    /**
     * With either entity missing, the side is chosen at random.
     */
    public static DodgeSide awayFrom(LivingEntity self, @Nullable LivingEntity attacker)
    {
        if (self == null || attacker == null)
            return random();

        double dx = attacker.func_226277_ct_() - self.func_226277_ct_();
        double dz = attacker.func_226281_cx_() - self.func_226281_cx_();

        // When the two are within 0.01 blocks horizontally, the angle is meaningless, so the
        // entity dodges BACKWARD.
        if (dx * dx + dz * dz < 0.0001)
            return BACKWARD;

        // atan2(-dx, dz) gives the yaw that would face the attacker. Subtracting the entity's yaw
        // and wrapping to ±180 gives the attacker's angle relative to the facing direction.
        float yawToAttacker = (float) (Math.atan2(-dx, dz) * (180.0 / Math.PI));
        float relative = MathHelper.func_76142_g(yawToAttacker - self.field_70177_z);

        // Attacker within 45° of straight ahead gives BACKWARD, and beyond 135° on either side
        // gives FORWARD. The remaining side angles map positive to LEFT and negative to RIGHT.
        if (relative >= -45.0f && relative <= 45.0f) return BACKWARD;

        if ((relative > 135.0f) || (relative < -135.0f)) return FORWARD;

        return relative > 0.0f ? LEFT : RIGHT;
    }
}
