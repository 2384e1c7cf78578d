/*
 * Sends a crew's total bounty from server to client as one long, which handle stores in
 * CrewBountyClientHolder on the client thread.
 */
package net.Jalverix.zitoenpiece.network.crew;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.events.crew.CrewBountyClientHolder;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SCrewBountyPacket {

    /**
     * Kept as a long end to end, so it is written and read as eight bytes.
     */
    private final long totalBounty;

    public SCrewBountyPacket(long totalBounty) {
        this.totalBounty = totalBounty;
    }

    public static void encode(SCrewBountyPacket pkt, PacketBuffer buf) {
        buf.writeLong(pkt.totalBounty);
    }

    public static SCrewBountyPacket decode(PacketBuffer buf) {
        return new SCrewBountyPacket(buf.readLong());
    }

    public static void handle(SCrewBountyPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor runs the setter only on a physical client, keeping the client-only holder
        // from loading on a dedicated server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> CrewBountyClientHolder.setCrewBounty(pkt.totalBounty)));
        ctx.get().setPacketHandled(true);
    }
}
