package net.Jalverix.zitoenpiece.network.wg;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.wg.WGDefectionHandler;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Packet from client to server to renounce the World Government. WGDefectionHandler.strip runs
 * the full leave path and ignores players who are not in the World Government.
 */
public class CLeaveWGPacket {

    public CLeaveWGPacket() {}

    public static void encode(CLeaveWGPacket pkt, PacketBuffer buf) {}

    public static CLeaveWGPacket decode(PacketBuffer buf) {
        return new CLeaveWGPacket();
    }

    public static void handle(CLeaveWGPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            WGDefectionHandler.strip(player,
                    "You have renounced the World Government. Your rank, devotion and House are forfeit.");
        });
        ctx.get().setPacketHandled(true);
    }
}
