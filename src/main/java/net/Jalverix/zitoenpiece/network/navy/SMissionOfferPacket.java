/*
 * Sends the current mission offers to the client: a count, three name and affinity slots, and the
 * ticks left before the offers expire. The client handler stores them in NavyClientData and turns
 * the tick count into a wall-clock expiry, which it also gives to RevoClientData.
 */
package net.Jalverix.zitoenpiece.network.navy;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.network.revo.RevoClientData;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * S→C: Mission offers.
 * Contains names + affinities + expiry for up to 3 missions.
 */
public class SMissionOfferPacket {

    private final int count;
    private final String[] names;
    private final String[] affinities;
    private final long remainingTicks; // ticks until expiry

    public SMissionOfferPacket(int count, String[] names, String[] affinities, long remainingTicks) {
        this.count = count;
        this.names = names;
        this.affinities = affinities;
        this.remainingTicks = remainingTicks;
    }

    public static void encode(SMissionOfferPacket pkt, PacketBuffer buf) {
        buf.writeInt(pkt.count);
        // Exactly three pairs are written whatever count says, so names and affinities need at
        // least three elements. Null slots go out as empty strings.
        for (int i = 0; i < 3; i++) {
            buf.func_180714_a(pkt.names[i] != null ? pkt.names[i] : "");
            buf.func_180714_a(pkt.affinities[i] != null ? pkt.affinities[i] : "");
        }
        buf.writeLong(pkt.remainingTicks);
    }

    public static SMissionOfferPacket decode(PacketBuffer buf) {
        int count = buf.readInt();
        String[] names = new String[3];
        String[] affinities = new String[3];
        for (int i = 0; i < 3; i++) {
            // All three slots are always read, names with argument 256 and affinities with 32,
            // matching the fixed layout written by encode.
            names[i] = buf.func_150789_c(256);
            affinities[i] = buf.func_150789_c(32);
        }
        long remaining = buf.readLong();
        return new SMissionOfferPacket(count, names, affinities, remaining);
    }

    public static void handle(SMissionOfferPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                    NavyClientData.offerCount = pkt.count;
                    NavyClientData.offerNames = pkt.names;
                    NavyClientData.offerAffinities = pkt.affinities;
                    // Ticks become milliseconds at 50 ms each, added to the client's clock when
                    // the packet arrives: 1200 remaining ticks gives now + 60000 ms, one minute
                    // later.
                    NavyClientData.offerExpiresAt = System.currentTimeMillis()
                            + pkt.remainingTicks * 50; // ticks → ms
                    // Also sync to Revolutionary
                    RevoClientData.offerExpiresAt =
                            System.currentTimeMillis() + pkt.remainingTicks * 50;
                })
        );
        ctx.get().setPacketHandled(true);
    }
}
