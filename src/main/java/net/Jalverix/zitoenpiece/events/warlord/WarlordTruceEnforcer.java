package net.Jalverix.zitoenpiece.events.warlord;

import java.util.List;
import java.util.Set;

import net.Jalverix.zitoenpiece.data.piratestatus.WarlordPerks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Enforces the Warlord truce: government-force mobs (Marines and World Government)
 * near a protected player or entity lose any protected target.
 *
 * Every 20 ticks per loaded server world:
 *   1. Around each protected player, clear the attack and revenge targets of
 *      government-force mobs that are targeting a protected entity.
 *   2. Do the same around each entity whose type is in the protected type set.
 *
 * This is a periodic re-clear, not a per-attack event cancel.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class WarlordTruceEnforcer {

    /** Range within which government-force mobs' targeting of the protected is suppressed. */
    private static final double RADIUS = 48.0D;

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.world instanceof ServerWorld)) return;
        ServerWorld world = (ServerWorld) event.world;
        // This runs once per 20 ticks in every server world, so a mob can hold a protected target
        // for up to 19 ticks before it is cleared.
        if (world.func_82737_E() % 20L != 0L) return;

        // Protected players: clear government-force mobs targeting the protected around them.
        for (ServerPlayerEntity player : world.func_217369_A()) {
            if (!WarlordPerks.isProtected(player.func_110124_au())) continue;
            clearTargetsAround(world, player);
        }

        // Protected entity types: same sweep around each of them.
        Set<ResourceLocation> types = WarlordPerks.getProtectedTypes();
        if (types.isEmpty()) {
            // No protected types registered; only protected players matter, which we
            // already covered. Skip the entity sweep.
            return;
        }
        // This walks every loaded entity in the world, so the cost of this sweep grows with entity
        // count.
        for (Entity entity : world.func_241136_z_()) {
            if (!(entity instanceof LivingEntity)) continue;
            if (!types.contains(entity.func_200600_R().getRegistryName())) continue;
            clearTargetsAround(world, (LivingEntity) entity);
        }
    }

    /**
     * The box is the protected entity's bounding box grown by RADIUS on every side, so 48 blocks
     * each way. A mob is reset only when its current target is protected and it is itself
     * government-force; that target need not be the entity the box is built around.
     */
    private static void clearTargetsAround(ServerWorld world, LivingEntity protectedEntity) {
        AxisAlignedBB box = protectedEntity.func_174813_aQ().func_186662_g(RADIUS);
        List<MobEntity> nearby = world.func_217357_a(MobEntity.class, box);
        for (MobEntity mob : nearby) {
            LivingEntity target = mob.func_70638_az();
            if (target == null) continue;
            if (!WarlordPerks.isProtectedEntity(target)) continue;
            if (!isGovernmentForce(mob)) continue;
            mob.func_70624_b(null);
            mob.func_70604_c(null);
        }
    }

    private static boolean isGovernmentForce(LivingEntity entity) {
        // Any error, including a missing capability, counts as not government-force, so the mob
        // keeps its target.
        try {
            IEntityStats stats = EntityStatsCapability.get(entity);
            if (stats == null) return false;
            return stats.isMarine() || stats.isWorldGovernment();
        } catch (Throwable ignored) {
            return false;
        }
    }
}
