/*
 * Client-only registry of active dodge animations keyed by entity UUID. startDodge or
 * startRandomDodge create a DodgeState with a tick countdown. tickAll counts every state down once
 * per call and drops it when it reaches zero. Callers turn a state into motion through
 * getInterpolatedProgress, and getPartFactor maps that progress into a per-part curve using the
 * easing helpers.
 */
package net.Jalverix.zitoenpiece.animations;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class DodgeAnimationState
{
    public enum DodgeDirection
    {
        LEFT,
        RIGHT,
        FORWARD,
        BACKWARD
    }

    public static class DodgeState
    {
        public final DodgeDirection direction;
        public final int totalDuration;
        public final long startTime;
        /**
         * The only mutable field, decremented solely by tickAll.
         */
        public int ticksRemaining;

        public DodgeState(DodgeDirection direction, int duration)
        {
            this.direction = direction;
            this.totalDuration = duration;
            this.ticksRemaining = duration;
            this.startTime = System.currentTimeMillis();
        }

        /**
         * Easing curves expect t in 0 to 1. Example: easeOutCubic(0.5) = 1 - 0.125 = 0.875.
         */
        public static float easeOutCubic(float t)
        {
            float u = 1.0f - t;
            return 1.0f - (u * u * u);
        }

        public static float easeOutQuint(float t)
        {
            float u = 1.0f - t;
            return 1.0f - (u * u * u * u * u);
        }

        /**
         * Cubic on both halves, meeting at 0.5 when t is 0.5. Example: t = 0.25 gives 4 × 0.015625
         * = 0.0625.
         */
        public static float easeInOutCubic(float t)
        {
            if (t < 0.5f)
            {
                return 4.0f * t * t * t;
            }
            else
            {
                float u = (-2.0f * t + 2.0f);
                return 1.0f - (u * u * u) / 2.0f;
            }
        }

        /**
         * Turns the remaining ticks, smoothed by the frame's partial tick, into 0..1 progress.
         * Example: totalDuration 10, ticksRemaining 6 and partialTicks 0.5 give 5.5 remaining, so
         * progress is 0.45.
         */
        public float getInterpolatedProgress(float partialTicks)
        {
            float effectiveRemaining = this.ticksRemaining - partialTicks;
            if (effectiveRemaining < 0) effectiveRemaining = 0;
            
            float p = 1.0f - (effectiveRemaining / (float) this.totalDuration);
            if (p < 0) p = 0;
            if (p > 1) p = 1;
            return p;
        }

        /**
         * Five-phase curve: rest at 0, a pull-back to -anticipation, a snap to 1 + overshoot at
         * snapAt, an ease back to 1 by peakHoldEnd, then a fall to 0 at settleAt. Example: snapAt
         * 0.4 and settleAt 1.0 give a window of 0.2 and a start at 0.2. The pull-back runs to 0.3,
         * the snap from 0.3 to 0.4, the peak hold ends at 0.49, and the settle runs until 1.0.
         * Each phase ends exactly where the next begins.
         */
        public float getPartFactor(float progress, float snapAt, float settleAt, float anticipation, float overshoot)
        {
            final float anticipationWindow = snapAt * 0.5f;
            final float anticipationStart = Math.max(0.0f, snapAt - anticipationWindow);
            final float peakHoldEnd = Math.min(settleAt, snapAt + (settleAt - snapAt) * 0.15f);

            if (progress <= anticipationStart)
            {
                return 0.0f;
            }

            if (progress < snapAt - anticipationWindow * 0.5f)
            {
                float local = (progress - anticipationStart) / (anticipationWindow * 0.5f);
                return -anticipation * easeOutCubic(local);
            }

            if (progress < snapAt)
            {
                float local = (progress - (snapAt - anticipationWindow * 0.5f)) / (anticipationWindow * 0.5f);
                float from = -anticipation;
                float to = 1.0f + overshoot;
                return from + (to - from) * easeOutQuint(local);
            }

            if (progress < peakHoldEnd)
            {
                // The 0.0001 floor avoids dividing by zero when a phase has zero width, for
                // example when settleAt equals snapAt.
                float local = (progress - snapAt) / Math.max(0.0001f, (peakHoldEnd - snapAt));
                return 1.0f + overshoot - overshoot * easeOutCubic(local);
            }

            if (progress < settleAt)
            {
                float local = (progress - peakHoldEnd) / Math.max(0.0001f, (settleAt - peakHoldEnd));
                return 1.0f - easeInOutCubic(local);
            }

            return 0.0f;
        }
    }

    private static final Map<UUID, DodgeState> DODGE_STATES = new ConcurrentHashMap<>();

    /**
     * Overwrites any running dodge for the entity, restarting its countdown.
     */
    public static void startDodge(UUID entityId, DodgeDirection direction, int duration)
    {
        DODGE_STATES.put(entityId, new DodgeState(direction, duration));
    }

    public static void startRandomDodge(UUID entityId, int duration)
    {
        DodgeDirection[] directions = DodgeDirection.values();
        // Math.random() is below 1, so the index always falls within 0..3.
        DodgeDirection randomDir = directions[(int)(Math.random() * directions.length)];
        startDodge(entityId, randomDir, duration);
    }

    public static void stopDodge(UUID entityId)
    {
        DODGE_STATES.remove(entityId);
    }

    /**
     * False both when no state exists and when the countdown has reached zero.
     */
    public static boolean isDodging(UUID entityId)
    {
        DodgeState state = DODGE_STATES.get(entityId);
        return state != null && state.ticksRemaining > 0;
    }

    public static boolean isDodging(LivingEntity entity)
    {
        return isDodging(entity.func_110124_au());
    }

    public static DodgeState getDodgeState(UUID entityId)
    {
        return DODGE_STATES.get(entityId);
    }

    public static DodgeState getDodgeState(LivingEntity entity)
    {
        return getDodgeState(entity.func_110124_au());
    }

    /**
     * Each state is decremented exactly once inside removeIf and removed when it reaches zero or
     * below. A duration of 3 survives two calls and is removed on the third.
     */
    public static void tickAll()
    {
        DODGE_STATES.entrySet().removeIf(entry -> {
            entry.getValue().ticksRemaining--;
            return entry.getValue().ticksRemaining <= 0;
        });
    }

    public static void clearAll()
    {
        DODGE_STATES.clear();
    }
}
