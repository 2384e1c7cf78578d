/*
 * Carries two flags from server to client, whether the player is Yonko and whether they are in a
 * Yonko crew, and stores them in YonkoClientHolder. Encode and decode must use the same field
 * order, and handle applies the values on the client.
 */
package net.Jalverix.zitoenpiece.network.yonko;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.events.yonko.YonkoClientHolder;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SYonkoSyncPacket {

    private final boolean isYonko;
    private final boolean isInYonkoCrew;

    public SYonkoSyncPacket(boolean isYonko, boolean isInYonkoCrew) {
        this.isYonko       = isYonko;
        this.isInYonkoCrew = isInYonkoCrew;
    }

    public static void encode(SYonkoSyncPacket msg, PacketBuffer buf) {
        // Write order is isYonko then isInYonkoCrew. decode reads them back positionally, so
        // changing one side requires changing the other.
        buf.writeBoolean(msg.isYonko);
        buf.writeBoolean(msg.isInYonkoCrew);
    }

    public static SYonkoSyncPacket decode(PacketBuffer buf) {
        return new SYonkoSyncPacket(buf.readBoolean(), buf.readBoolean());
    }

    public static void handle(SYonkoSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork defers the update to the main thread. DistExecutor keeps the
        // YonkoClientHolder calls from running on a dedicated server.
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                YonkoClientHolder.setYonko(msg.isYonko);
                YonkoClientHolder.setInYonkoCrew(msg.isInYonkoCrew);
            })
        );
        // Marks the packet handled right away; the queued work may run later.
        ctx.get().setPacketHandled(true);
    }
}
