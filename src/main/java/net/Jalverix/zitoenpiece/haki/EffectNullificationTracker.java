package net.Jalverix.zitoenpiece.haki;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.LivingEntity;

/**
 * Server-side tracker for entities temporarily immune to effect nullification.
 */
public class EffectNullificationTracker {

    private static final Map<UUID, Long> IMMUNITY_END_TICKS = new ConcurrentHashMap<>();

    /**
     * Starts immunity for an entity, replacing any existing window.
     *
     * @param entity    The entity to protect
     * @param durationTicks Duration in game ticks
     */
    public static void startImmunity(LivingEntity entity, int durationTicks) {
        // The end tick is the current value plus the duration, e.g. 1000 + 60 = 1060.
        long endTick = entity.field_70170_p.func_82737_E() + durationTicks;
        IMMUNITY_END_TICKS.put(entity.func_110124_au(), endTick);
    }

    /**
     * Checks whether the entity is currently immune.
     *
     * @param entity The entity to check
     * @return true if immune
     */
    public static boolean isImmune(LivingEntity entity) {
        Long endTick = IMMUNITY_END_TICKS.get(entity.func_110124_au());
        if (endTick == null) return false;
        // Immune only while below the end tick, so an entry of 1060 ends at 1060. Expired entries
        // are removed here on check.
        if (entity.field_70170_p.func_82737_E() >= endTick) {
            IMMUNITY_END_TICKS.remove(entity.func_110124_au());
            return false;
        }
        return true;
    }

    /** Explicitly clears immunity. */
    public static void clearImmunity(LivingEntity entity) {
        IMMUNITY_END_TICKS.remove(entity.func_110124_au());
    }

    public static void clearImmunity(UUID uuid) {
        IMMUNITY_END_TICKS.remove(uuid);
    }
}
