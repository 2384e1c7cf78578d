/*
 * Sends the current mission offer to the client, where handle copies it into RevoClientData's
 * static offer fields on the client's main thread. The wire format is the count, then three name
 * and affinity string pairs, then the remaining ticks as a long.
 */
package net.Jalverix.zitoenpiece.network.revo;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/** S→C: mission offer state */
public class SRevoMissionOfferPacket {

    private final int count;
    private final String[] names;
    private final String[] affinities;
    private final long remainingTicks;

    public SRevoMissionOfferPacket(int count, String[] names, String[] affinities, long remainingTicks) {
        this.count = count;
        this.names = names;
        this.affinities = affinities;
        this.remainingTicks = remainingTicks;
    }

    public static void encode(SRevoMissionOfferPacket pkt, PacketBuffer buf) {
        buf.writeInt(pkt.count);
        // Always writes exactly three slots whatever count holds, so both arrays need at least
        // three elements. Null slots go out as empty strings and come back as "", not null.
        for (int i = 0; i < 3; i++) {
            buf.func_180714_a(pkt.names[i] == null ? "" : pkt.names[i]);
            buf.func_180714_a(pkt.affinities[i] == null ? "" : pkt.affinities[i]);
        }
        buf.writeLong(pkt.remainingTicks);
    }

    public static SRevoMissionOfferPacket decode(PacketBuffer buf) {
        int count = buf.readInt();
        String[] names = new String[3];
        String[] affinities = new String[3];
        for (int i = 0; i < 3; i++) {
            // decode passes 256 for names and 64 for affinities as the read limits.
            names[i] = buf.func_150789_c(256);
            affinities[i] = buf.func_150789_c(64);
        }
        long remaining = buf.readLong();
        return new SRevoMissionOfferPacket(count, names, affinities, remaining);
    }

    public static void handle(SRevoMissionOfferPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT, () -> () -> {
                    RevoClientData.offerCount   = pkt.count;
                    RevoClientData.offerNames   = pkt.names;
                    RevoClientData.offerAffinities = pkt.affinities;
                    // Turns the tick count into a wall-clock deadline at 50 ms per tick. For
                    // example, 1200 remaining ticks sets the expiry 60000 ms after the moment this
                    // runs on the client.
                    RevoClientData.offerExpiresAt = System.currentTimeMillis() + pkt.remainingTicks * 50;
                }));
        ctx.get().setPacketHandled(true);
    }
}
