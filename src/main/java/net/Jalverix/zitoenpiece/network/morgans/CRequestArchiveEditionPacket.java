/*
 * Serves one archived newspaper edition to a player who asks for it by number. The client sends
 * only the edition number. The server handler runs on the main thread and checks the sender, their
 * premium subscription, the world's news data and the edition itself. It then answers with an
 * SOpenNewspaperPacket carrying the whole edition. If any check fails, the handler returns and
 * sends no reply.
 */
package net.Jalverix.zitoenpiece.network.morgans;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.Jalverix.zitoenpiece.data.morgans.MorganSubscriptionData;
import net.Jalverix.zitoenpiece.data.morgans.NewsEdition;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public class CRequestArchiveEditionPacket {

    /**
     * The edition number travels as a single int, so encode and decode must keep that one-int
     * layout in step.
     */
    private final int editionNumber;

    public CRequestArchiveEditionPacket(int editionNumber) {
        this.editionNumber = editionNumber;
    }

    public static void encode(CRequestArchiveEditionPacket msg, PacketBuffer buf) {
        buf.writeInt(msg.editionNumber);
    }

    public static CRequestArchiveEditionPacket decode(PacketBuffer buf) {
        return new CRequestArchiveEditionPacket(buf.readInt());
    }

    public static void handle(CRequestArchiveEditionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            // Verify premium before serving gated content
            MorganSubscriptionData subs = MorganSubscriptionData.get(player.func_71121_q());
            if (subs == null || !subs.hasPremium(player.func_110124_au())) return;

            MorganNewsWorldData data = MorganNewsWorldData.get(player.func_71121_q());
            if (data == null) return;

            NewsEdition edition = data.getEdition(msg.editionNumber);
            // An unknown number, such as one never published, is dropped silently like the earlier
            // failed checks.
            if (edition == null) return;

            ModNetwork.sendToPlayer(new SOpenNewspaperPacket(edition), player);
        });
        // This marks the packet handled at once, while the queued work above runs later on the
        // server thread.
        ctx.get().setPacketHandled(true);
    }
}
