package net.Jalverix.zitoenpiece.denden.calls;

import net.Jalverix.zitoenpiece.data.blackmarket.BlackMarketManager;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Wires the live-call lifecycle into Forge events:
 *
 * <ul>
 * <li>{@link #onServerTick} advances the call manager once per server
 * tick.</li>
 * <li>{@link #onServerChat} captures an in-call player's chat, relays it on the
 * den line and
 * suppresses it from general chat.</li>
 * <li>{@link #onLoggedOut} tells the call manager when a player leaves.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class CallEvents {

    private CallEvents() {
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // The tick event fires in both START and END phases. Filtering to END makes the manager
        // advance exactly once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        CallManager.tick(server);
        BlackMarketManager.tick(server);
    }

    @SubscribeEvent
    public static void onServerStopping(FMLServerStoppingEvent event) {
        BlackMarketManager.clearAll();
    }

    /**
     * HIGHEST priority cancels call chat before lower-priority listeners run, so those that skip
     * canceled events never see it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onServerChat(ServerChatEvent event) {
        ServerPlayerEntity player = event.getPlayer();
        if (player == null) {
            return;
        }
        CallSession session = CallManager.getSession(player.func_110124_au());
        // Only swallow chat while a call is actually open. Otherwise let the message
        // through to general chat unchanged.
        if (session == null || !session.isConnected()) {
            return;
        }
        String message = event.getMessage();
        // Empty messages are neither relayed nor suppressed, so they pass through to general chat.
        if (message == null || message.isEmpty()) {
            return;
        }
        event.setCanceled(true); // suppress from general chat while on a call
        CallManager.relay(player, message);
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // This is separate from the contacts and skin-cache cleanup in DenDenEvents.onLoggedOut.
        // Both run on the same logout event.
        CallManager.onLogout(event.getPlayer().func_110124_au());
    }
}
