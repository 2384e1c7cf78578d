/*
 * Sends one boolean hardening state for a player identified by UUID. On the client, that pair is
 * passed straight to HardeningStateTracker. The UUID is used as given, not compared with the local
 * player, so the tracker can hold states for several players.
 */
package net.Jalverix.zitoenpiece.network.hakisystem;

import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.haki.HardeningStateTracker;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SyncHardeningStatePacket {

    private final UUID playerUUID;
    private final boolean active;

    public SyncHardeningStatePacket(UUID playerUUID, boolean active) {
        this.playerUUID = playerUUID;
        this.active = active;
    }

    public SyncHardeningStatePacket(PacketBuffer buf) {
        
        // The UUID is read before the flag, in the same order toBytes writes them.
        this.playerUUID = buf.func_179253_g();
        this.active = buf.readBoolean();
    }

    public void toBytes(PacketBuffer buf) {
        
        buf.func_179252_a(this.playerUUID);
        buf.writeBoolean(this.active);        
    }

    /**
     * The captured UUID and flag are applied on the client main thread. On the server side only
     * the handled mark is set.
     */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientHandler.handleClient(this.playerUUID, this.active)
        ));
        ctx.get().setPacketHandled(true);
    }

    private static class ClientHandler {
        private static void handleClient(UUID playerUUID, boolean active) {
            HardeningStateTracker.setHardeningActive(playerUUID, active);
        }
    }
}
