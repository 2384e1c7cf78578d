/*
 * Tells clients that a player's Hakuba state has changed: it carries the player's UUID and an
 * on/off flag. The server builds the packet and encode writes it; on the receiving side, decode
 * rebuilds it and handle passes the pair to HakubaClientHandler.setActive on the main client
 * thread.
 */
package net.Jalverix.zitoenpiece.network.hakuba;

import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.events.hakuba.HakubaClientHandler;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Sent server → client when a player's Hakuba state changes.
 * Updates {@link net.Jalverix.zitoenpiece.events.hakuba.HakubaClientHandler} on the receiving client.
 */
public class SHakubaStatePacket {

    private final UUID playerUuid;
    private final boolean active;

    public SHakubaStatePacket(UUID playerUuid, boolean active) {
        this.playerUuid = playerUuid;
        this.active     = active;
    }

    /**
     * The write order (UUID, then boolean) is the wire format, and decode must read in that same
     * order.
     */
    public static void encode(SHakubaStatePacket pkt, PacketBuffer buf) {
        buf.func_179252_a(pkt.playerUuid);
        buf.writeBoolean(pkt.active);
    }

    public static SHakubaStatePacket decode(PacketBuffer buf) {
        UUID    uuid   = buf.func_179253_g();
        boolean active = buf.readBoolean();
        return new SHakubaStatePacket(uuid, active);
    }

    /**
     * enqueueWork moves the update off the network thread onto the main thread, and DistExecutor
     * runs it only on a physical client, so a dedicated server never touches client-only classes.
     */
    public static void handle(SHakubaStatePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                HakubaClientHandler.setActive(pkt.playerUuid, pkt.active)
            )
        );
        // The packet is marked handled at once, before the queued work runs, so the network layer
        // does not treat it as unhandled.
        context.setPacketHandled(true);
    }
}
