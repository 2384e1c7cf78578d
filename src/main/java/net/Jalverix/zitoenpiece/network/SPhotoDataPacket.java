package net.Jalverix.zitoenpiece.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.morgans.MorganCaptureCache;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Server-to-client packet carrying the image bytes for one photo id; the client stores them in its
 * capture cache.
 */
public class SPhotoDataPacket {
    private final UUID photoId;
    private final byte[] data;

    public SPhotoDataPacket(UUID photoId, byte[] data) {
        this.photoId = photoId;
        this.data    = data;
    }

    public static void encode(SPhotoDataPacket pkt, PacketBuffer buf) {
        buf.func_179252_a(pkt.photoId);
        buf.func_179250_a(pkt.data);
    }

    public static SPhotoDataPacket decode(PacketBuffer buf) {
        UUID id = buf.func_179253_g();
        // The read is capped at 30000 bytes, so senders must keep the data within that limit or
        // decoding fails.
        return new SPhotoDataPacket(id, buf.func_189425_b(30000));
    }

    public static void handle(SPhotoDataPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor keeps the client-only cache from being loaded on a dedicated server.
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        MorganCaptureCache.receive(pkt.photoId, pkt.data))
        );
        ctx.get().setPacketHandled(true);
    }
}
