/*
 * Carries one int from client to server and, on the server thread, passes it with the sending
 * player to RevoMissionManager.selectMission.
 */
package net.Jalverix.zitoenpiece.network.revo;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.revo.mission.RevoMissionManager;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Client-to-server: player picks a mission offer by index; the selection is
 * handled by RevoMissionManager.
 */
public class CSelectRevoMissionPacket {

    private final int index;

    public CSelectRevoMissionPacket(int index) {
        this.index = index;
    }

    public static void encode(CSelectRevoMissionPacket pkt, PacketBuffer buf) {
        buf.writeInt(pkt.index);
    }

    public static CSelectRevoMissionPacket decode(PacketBuffer buf) {
        return new CSelectRevoMissionPacket(buf.readInt());
    }

    public static void handle(CSelectRevoMissionPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            // Requests with no sending player are dropped.
            if (player == null) return;
            // This handler does no range check of its own and passes the index exactly as
            // received.
            RevoMissionManager.getInstance().selectMission(player, pkt.index);
        });
        ctx.get().setPacketHandled(true);
    }
}
