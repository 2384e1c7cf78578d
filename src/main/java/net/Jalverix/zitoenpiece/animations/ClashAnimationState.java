/*
 * Keeps a static, thread-safe map from entity UUID to that entity's clash pose: anchor point,
 * weapon and Haoshoku flags, and the tick the clash began. Other code sets, queries and clears
 * these entries. The stored start tick lets getAnimationFactor ramp the pose in.
 */
package net.Jalverix.zitoenpiece.animations;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.vector.Vector3d;

public class ClashAnimationState
{
    private static final Map<UUID, ClashState> clashStates = new ConcurrentHashMap<>();

    public static class ClashState
    {
        public final Vector3d anchorPoint;
        public final boolean isHoldingWeapon;
        public final boolean hasHaoshoku;
        /**
         * Taken from the entity's own tick counter, so the currentTick passed to
         * getAnimationFactor must come from the same entity.
         */
        public final int startTick;

        public ClashState(Vector3d anchorPoint, boolean isHoldingWeapon, boolean hasHaoshoku, int startTick)
        {
            this.anchorPoint = anchorPoint;
            this.isHoldingWeapon = isHoldingWeapon;
            this.hasHaoshoku = hasHaoshoku;
            this.startTick = startTick;
        }

        /**
         * Ramps linearly from 0 to 1 over the first 5 ticks: an elapsed time of 2 gives 0.4, and 5
         * or more gives 1. The value is not clamped below, so a currentTick before startTick
         * yields a negative factor.
         */
        public float getAnimationFactor(int currentTick)
        {
            int elapsed = currentTick - this.startTick;
            
            if (elapsed < 5)
            {
                return (float) elapsed / 5.0f;
            }

            return 1.0f;
        }
    }

    /**
     * Replaces any existing entry, which also restarts the 5-tick ramp from the entity's current
     * tick.
     */
    public static void setClashState(LivingEntity entity, Vector3d anchorPoint, boolean isHoldingWeapon, boolean hasHaoshoku)
    {
        clashStates.put(entity.func_110124_au(), new ClashState(anchorPoint, isHoldingWeapon, hasHaoshoku, entity.field_70173_aa));
    }

    public static void clearClashState(LivingEntity entity)
    {
        if (clashStates.remove(entity.func_110124_au()) != null)
        {
        }
    }

    public static void clearAll()
    {
        // The size is read before clearing so the log line reports how many states were dropped,
        // and it prints only when there were any.
        int size = clashStates.size();
        clashStates.clear();
        if (size > 0)
        {
            System.out.println("[CLASH ANIM] Cleared all " + size + " clash states");
        }
    }

    public static ClashState getClashState(LivingEntity entity)
    {
        return clashStates.get(entity.func_110124_au());
    }

    public static boolean isClashing(LivingEntity entity)
    {
        return clashStates.containsKey(entity.func_110124_au());
    }
}
