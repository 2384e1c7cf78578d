package net.Jalverix.zitoenpiece.network.navy;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.network.navy.client.MarineRecruiterClientHandler;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Sent server -> client to open the marine recruiter screen.
 * entityId == -1: open the screen without a recruiter entity
 * entityId != -1: open the screen for a specific recruiter entity
 */
public class SOpenRecruiterScreenPacket {

    /**
     * A value of -1 means no recruiter entity. Any other value is an entity id that is looked up
     * in the client's world.
     */
    private final int entityId;

    public SOpenRecruiterScreenPacket(int entityId) {
        this.entityId = entityId;
    }

    public static void encode(SOpenRecruiterScreenPacket pkt, PacketBuffer buf) {
        buf.writeInt(pkt.entityId);
    }

    public static SOpenRecruiterScreenPacket decode(PacketBuffer buf) {
        return new SOpenRecruiterScreenPacket(buf.readInt());
    }

    /**
     * The work is queued onto the main thread. The client call sits behind DistExecutor, so it
     * runs only on the client dist.
     */
    public static void handle(SOpenRecruiterScreenPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        MarineRecruiterClientHandler.handle(pkt)));
        ctx.get().setPacketHandled(true);
    }

    public int getEntityId() { return entityId; }
}
