/*
 * Sends two possession flags from server to client. On the client, handle writes them straight
 * into PossessionClientState's static fields, replacing both values each time a packet arrives.
 */
package net.Jalverix.zitoenpiece.network.wg;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.wg.possession.PossessionClientState;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SPossessionStatePacket {

    private final boolean possessing;
    private final boolean possessed;

    public SPossessionStatePacket(boolean possessing, boolean possessed) {
        this.possessing = possessing;
        this.possessed  = possessed;
    }

    public static void encode(SPossessionStatePacket pkt, PacketBuffer buf) {
        buf.writeBoolean(pkt.possessing);
        buf.writeBoolean(pkt.possessed);
    }

    public static SPossessionStatePacket decode(PacketBuffer buf) {
        return new SPossessionStatePacket(buf.readBoolean(), buf.readBoolean());
    }

    public static void handle(SPossessionStatePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // Both fields are set in the same queued client task, so client code reads either both old
        // values or both new ones, never one of each.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            PossessionClientState.possessing = pkt.possessing;
            PossessionClientState.possessed  = pkt.possessed;
        }));
        ctx.get().setPacketHandled(true);
    }
}
