/*
 * Sends the player's devotion data to their own client in an SDevotionSyncPacket on login, respawn
 * and dimension change. Login also prunes WGData reservations against the world's current time,
 * reapplies rank abilities, and brings the world's member roster in line with the capability.
 */
package net.Jalverix.zitoenpiece.data.wg;

import net.Jalverix.zitoenpiece.data.world.WGData;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.wg.SDevotionSyncPacket;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class DevotionSyncHandler {

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getPlayer() instanceof ServerPlayerEntity) {
            syncTo((ServerPlayerEntity) event.getPlayer());
            ServerPlayerEntity sp = (ServerPlayerEntity) event.getPlayer();
            WGData wg = WGData.get(sp.func_71121_q());
            wg.pruneReservations(sp.func_71121_q().func_82737_E());
            IDevotionData d = DevotionCapability.get(sp);
            // When the player has no data, null is passed as the rank.
            WGAbilityHelper.applyForRank(sp, d == null ? null : d.getRank());
            boolean inWG = d != null && d.isInWG();
            // The roster follows the capability: a listed player who is no longer in WG is
            // removed, and a member is updated if listed or added if not. A non-member who is not
            // listed is left alone.
            if (!inWG && wg.isMember(sp.func_110124_au())) {
                wg.removeMember(sp.func_110124_au());
            } else if (inWG) {
                if (wg.isMember(sp.func_110124_au())) {
                    wg.updateMember(sp.func_110124_au(), sp.func_200200_C_().getString(), d.getBranch(), d.getRank());
                } else {
                    wg.addMember(sp.func_110124_au(), sp.func_200200_C_().getString(), d.getBranch(), d.getRank());
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getPlayer() instanceof ServerPlayerEntity) syncTo((ServerPlayerEntity) event.getPlayer());
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getPlayer() instanceof ServerPlayerEntity) syncTo((ServerPlayerEntity) event.getPlayer());
    }

    public static void syncTo(ServerPlayerEntity player) {
        IDevotionData data = DevotionCapability.get(player);
        // No packet is sent when the player has no capability data.
        if (data == null) return;

        ModNetwork.sendToPlayer(
                new SDevotionSyncPacket(data),
                player
        );
    }
}
