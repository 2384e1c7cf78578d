// Stand-in for Forge 1.16.5 (client): net.minecraftforge.client.event.ClientPlayerNetworkEvent.
package net.minecraftforge.client.event;

import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraftforge.eventbus.api.Event;

/** The client's own connection to a server, seen from the client. */
public class ClientPlayerNetworkEvent extends Event {
    private final ClientPlayerEntity player;

    public ClientPlayerNetworkEvent(ClientPlayerEntity player) {
        this.player = player;
    }

    public ClientPlayerEntity getPlayer() {
        return this.player;
    }

    /** The client has logged in to a server (the join-game packet). */
    public static class LoggedInEvent extends ClientPlayerNetworkEvent {
        public LoggedInEvent(ClientPlayerEntity player) {
            super(player);
        }
    }
}
