/*
 * Returns shadows taken from players by Moria bosses. When a server player dies, every living
 * Moria in that player's world that holds their shadow returns it. On login and on respawn, a
 * return flagged as pending in ShadowDebtData is settled. The shadow flag is set in the player's
 * entity stats and synced, then the flag is cleared. restoreShadow is public and can be called
 * directly.
 */
package net.Jalverix.zitoenpiece.events;

import java.util.List;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.shadow.ShadowDebtData;
import net.Jalverix.zitoenpiece.entities.bosses.MoriaEntity;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/**
 * Handles shadow return logic for Moria:
 *  - When a player dies, shadows are returned immediately (in-world death)
 *  - When a player logs in or respawns, a pending return is resolved
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class ShadowTheftHandler {

    // ---- Player death: return shadow immediately ----

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntityLiving() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getEntityLiving();
        if (player.field_70170_p.field_72995_K) return;

        // Find any Moria currently holding this player's shadow and return it
        returnShadowFromAnyMoria(player);
    }

    // ---- Player login: restore shadow if pending ----

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        resolvePendingDebt((ServerPlayerEntity) event.getPlayer());
    }

    // ---- Player respawn ----

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        resolvePendingDebt((ServerPlayerEntity) event.getPlayer());
    }

    // ---- Helpers ----

    private static void returnShadowFromAnyMoria(ServerPlayerEntity player) {
        if (!(player.field_70170_p instanceof ServerWorld)) return;
        UUID playerId = player.func_110124_au();
        ServerWorld world = (ServerWorld) player.field_70170_p;

        // The search covers only the player's current world and the MORIA entity type. Entities
        // must pass the func_70089_S check and hold this player's shadow. A Moria in another world
        // is not found.
        List<Entity> morias = world.func_217482_a(
                ModEntities.MORIA.get(),
                entity -> entity instanceof MoriaEntity
                        && entity.func_70089_S()
                        && ((MoriaEntity) entity).hasStolenShadowFrom(playerId)
        );

        // Every matching Moria returns the shadow, so two Morias holding the same player's shadow
        // would both call returnShadow.
        for (Entity entity : morias) {
            ((MoriaEntity) entity).returnShadow(playerId);
        }
    }

    private static void resolvePendingDebt(ServerPlayerEntity player) {
        if (!(player.field_70170_p instanceof ServerWorld)) return;
        ShadowDebtData data = ShadowDebtData.get((ServerWorld) player.field_70170_p);
        // Players with no pending return are left as they are.
        if (!data.isPending(player.func_110124_au())) return;

        restoreShadow(player);
        // The pending flag is cleared after restoreShadow even when that call changed nothing,
        // such as when stats are missing or the shadow is already present.
        data.clearPending(player.func_110124_au());
    }

    public static void restoreShadow(PlayerEntity player) {
        IEntityStats props = EntityStatsCapability.get(player);
        // A missing stats capability, or a shadow already present, makes this a no-op, so no extra
        // sync packet is sent.
        if (props == null || props.hasShadow()) return;
        props.setShadow(true);
        // The packet goes to the player and to everyone tracking them, so all clients see the
        // shadow come back.
        WyNetwork.sendToAllTrackingAndSelf(
                new SSyncEntityStatsPacket(player.func_145782_y(), props), player);
    }
}
