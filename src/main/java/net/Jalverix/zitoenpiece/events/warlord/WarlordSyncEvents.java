/*
 * Re-sends a player's warlord status through WarlordSyncHelper.syncToClient on each login, respawn
 * and dimension change, so the client copy is refreshed after each of these transitions.
 */
package net.Jalverix.zitoenpiece.events.warlord;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class WarlordSyncEvents {

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only a ServerPlayerEntity can be handed to syncToClient, so any other player object is
        // skipped without a sync.
        if (event.getPlayer() instanceof ServerPlayerEntity) {
            WarlordSyncHelper.syncToClient((ServerPlayerEntity) event.getPlayer());
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getPlayer() instanceof ServerPlayerEntity) {
            WarlordSyncHelper.syncToClient((ServerPlayerEntity) event.getPlayer());
        }
    }

    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getPlayer() instanceof ServerPlayerEntity) {
            WarlordSyncHelper.syncToClient((ServerPlayerEntity) event.getPlayer());
        }
    }
}
