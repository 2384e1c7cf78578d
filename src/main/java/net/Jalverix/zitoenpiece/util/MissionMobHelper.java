package net.Jalverix.zitoenpiece.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;

/**
 * Configures a mission mob for its one job: fight the player.
 */
public final class MissionMobHelper {
    private MissionMobHelper() {}

    /**
     * Disables the One Piece entity fear system on the mob.
     */
    public static void makeFearless(Entity entity) {
        // Entities that are not OPEntity are left unchanged.
        if (entity instanceof OPEntity) ((OPEntity) entity).setFear(false);
    }

    /** Makes a mission mob fearless and sets it on the given player via {@link MissionTargetGoal}. */
    public static void makeHostile(Entity entity, ServerPlayerEntity player) {
        makeFearless(entity);
        // A non-mob entity or a null player gets only the fear change. The goal uses priority 0
        // and range 64, and is keyed on the player's UUID.
        if (entity instanceof MobEntity && player != null) {
            MobEntity mob = (MobEntity) entity;
            mob.func_70624_b(player);
            mob.field_70715_bh.func_75776_a(0, new MissionTargetGoal(mob, player.func_110124_au(), 64));
        }
    }
}
