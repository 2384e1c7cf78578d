// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.entities.GoalUtil.
package xyz.pixelatedw.mineminenomi.api.entities;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

/** Checks the mobs' ability goals make about their targets. */
public final class GoalUtil {
    private GoalUtil() {
    }

    public static boolean hasAliveTarget(MobEntity entity) {
        LivingEntity target = entity.func_70638_az();
        return target != null && target.func_70089_S();
    }

    public static boolean canSee(MobEntity entity, Entity target) {
        return target != null && entity.func_70685_l(target);
    }

    /** Turns the entity to face the target. */
    public static void lookAtEntity(MobEntity entity, Entity target) {
        if (target == null) {
            return;
        }
        double dx = target.func_226277_ct_() - entity.func_226277_ct_();
        double dz = target.func_226281_cx_() - entity.func_226281_cx_();
        double dy = target.func_226280_cw_() - entity.func_226280_cw_();
        float yaw = (float) (Math.atan2(dz, dx) * 180.0D / Math.PI) - 90.0F;
        float pitch = (float) -(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * 180.0D / Math.PI);
        entity.field_70177_z = yaw;
        entity.field_70125_A = pitch;
        entity.func_70034_d(yaw);
        entity.func_181013_g(yaw);
    }

    public static boolean isOutsideDistance(LivingEntity entity, Entity target, double distance) {
        return target == null || entity.func_70068_e(target) > distance * distance;
    }

    public static boolean isAtSameHeight(LivingEntity entity, Entity target, double tolerance) {
        return target != null && Math.abs(entity.func_226278_cu_() - target.func_226278_cu_()) <= tolerance;
    }

    /** Whether the entity was hurt within the last {@code ticks} ticks. */
    public static boolean lastHurtCheckBefore(LivingEntity entity, double ticks) {
        return entity.func_142015_aE() > 0 && entity.field_70173_aa - entity.func_142015_aE() <= ticks;
    }
}
