/*
 * A payload-free signal: encode writes no bytes and decode returns a new instance, so only the
 * packet's arrival matters. handle then runs AdmiralCodenameClientHandler on the client's main
 * thread.
 */
package net.Jalverix.zitoenpiece.network.navy;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.network.navy.client.AdmiralCodenameClientHandler;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Sent server -> client to open the admiral codename picker. Carries no data.
 */
public class SOpenCodenameScreenPacket {

    public SOpenCodenameScreenPacket() {}

    public static void encode(SOpenCodenameScreenPacket pkt, PacketBuffer buf) {}

    public static SOpenCodenameScreenPacket decode(PacketBuffer buf) {
        return new SOpenCodenameScreenPacket();
    }

    public static void handle(SOpenCodenameScreenPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor runs the lambda only on the physical client, so the client-only handler
        // class is never loaded on a dedicated server.
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        AdmiralCodenameClientHandler.handle()));
        ctx.get().setPacketHandled(true);
    }
}
