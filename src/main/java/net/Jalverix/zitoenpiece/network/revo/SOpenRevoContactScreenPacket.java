/*
 * Sends one entity id from server to client, encoded as a plain int, and on the client thread
 * hands the whole packet to RevoContactClientHandler.
 */
package net.Jalverix.zitoenpiece.network.revo;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.network.revo.client.RevoContactClientHandler;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SOpenRevoContactScreenPacket {

    private final int entityId;

    public SOpenRevoContactScreenPacket(int entityId) {
        this.entityId = entityId;
    }

    public static void encode(SOpenRevoContactScreenPacket pkt, PacketBuffer buf) {
        buf.writeInt(pkt.entityId);
    }

    public static SOpenRevoContactScreenPacket decode(PacketBuffer buf) {
        return new SOpenRevoContactScreenPacket(buf.readInt());
    }

    public static void handle(SOpenRevoContactScreenPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor runs the inner supplier only on the client, so the client handler class is
        // never loaded on a dedicated server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> RevoContactClientHandler.handle(pkt)));
        ctx.get().setPacketHandled(true);
    }

    /**
     * Lets the client handler read the id from the packet it receives.
     */
    public int getEntityId() {
        return entityId;
    }
}
