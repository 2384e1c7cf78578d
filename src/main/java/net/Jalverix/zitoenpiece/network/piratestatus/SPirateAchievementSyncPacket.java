/*
 * Carries two achievement flags from server to client. The booleans are written with no tags, so
 * encode and decode must keep the same order: supernova first, then worst generation. handle
 * queues its work for the main thread and, only on the client dist, passes both flags to
 * PirateAchievementClientHolder.update.
 */
package net.Jalverix.zitoenpiece.network.piratestatus;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.piratestatus.PirateAchievementClientHolder;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Server → Client: sends the pirate achievement state.
 * Stored in {@link PirateAchievementClientHolder} on the client side.
 */
public class SPirateAchievementSyncPacket {

    private final boolean isSupernova;
    private final boolean isWorstGeneration;

    public SPirateAchievementSyncPacket(boolean isSupernova, boolean isWorstGeneration) {
        this.isSupernova       = isSupernova;
        this.isWorstGeneration = isWorstGeneration;
    }

    public static void encode(SPirateAchievementSyncPacket pkt, PacketBuffer buf) {
        buf.writeBoolean(pkt.isSupernova);
        buf.writeBoolean(pkt.isWorstGeneration);
    }

    public static SPirateAchievementSyncPacket decode(PacketBuffer buf) {
        // Java evaluates arguments left to right, so the first readBoolean fills isSupernova,
        // which matches the order in encode.
        return new SPirateAchievementSyncPacket(buf.readBoolean(), buf.readBoolean());
    }

    public static void handle(SPirateAchievementSyncPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                        PirateAchievementClientHolder.update(pkt.isSupernova, pkt.isWorstGeneration)
                ));
        // The packet is marked handled at once; the queued update runs later on the main thread.
        ctx.get().setPacketHandled(true);
    }
}
