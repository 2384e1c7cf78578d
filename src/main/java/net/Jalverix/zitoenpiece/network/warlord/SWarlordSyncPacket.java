/*
 * A server-to-client snapshot of two flags: whether the player is a warlord and whether they
 * belong to a warlord's crew. decode reads the flags in the same order encode writes them, and
 * handle stores both in WarlordClientHolder on the client main thread.
 */
package net.Jalverix.zitoenpiece.network.warlord;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.events.warlord.WarlordClientHolder;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SWarlordSyncPacket {

    private final boolean isWarlord;
    private final boolean isInWarlordCrew;

    public SWarlordSyncPacket(boolean isWarlord, boolean isInWarlordCrew) {
        this.isWarlord = isWarlord;
        this.isInWarlordCrew = isInWarlordCrew;
    }

    public static void encode(SWarlordSyncPacket pkt, PacketBuffer buf) {
        buf.writeBoolean(pkt.isWarlord);
        buf.writeBoolean(pkt.isInWarlordCrew);
    }

    public static SWarlordSyncPacket decode(PacketBuffer buf) {
        return new SWarlordSyncPacket(buf.readBoolean(), buf.readBoolean());
    }

    public static void handle(SWarlordSyncPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // Because this runs only on the client dist, the client-side holder is kept off a
        // dedicated server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            WarlordClientHolder.setWarlord(pkt.isWarlord);
            WarlordClientHolder.setInWarlordCrew(pkt.isInWarlordCrew);
        }));
        ctx.get().setPacketHandled(true);
    }
}
