/*
 * Carries a finished BiographySnapshot from server to client and, on arrival, hands it to the
 * client handler that shows it.
 */
package net.Jalverix.zitoenpiece.network.biography;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.biography.BiographySnapshot;
import net.Jalverix.zitoenpiece.network.biography.client.BiographyClientHandler;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Server sends a BiographySnapshot to the client.
 */
public class SBiographyPacket {

    private final BiographySnapshot snapshot;

    public SBiographyPacket(BiographySnapshot snapshot) {
        this.snapshot = snapshot;
    }

    /**
     * The wire format belongs entirely to BiographySnapshot; decode reverses this by calling
     * BiographySnapshot.decode on the same bytes.
     */
    public static void encode(SBiographyPacket packet, PacketBuffer buf) {
        packet.snapshot.encode(buf);
    }

    public static SBiographyPacket decode(PacketBuffer buf) {
        return new SBiographyPacket(BiographySnapshot.decode(buf));
    }

    public static void handle(SBiographyPacket message, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor runs the handler only on the client, so the client-only handler class is
        // not touched on a server.
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        BiographyClientHandler.handle(message)
                )
        );
        ctx.get().setPacketHandled(true);
    }

    public BiographySnapshot getSnapshot() {
        return snapshot;
    }
}
