/*
 * Carries the index of the mission offer the player picked to the server, where it goes unchanged
 * to NavyMissionManager.selectMission for the sending player.
 */
package net.Jalverix.zitoenpiece.network.navy;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionManager;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * C→S: Player selects a mission from the displayed offers.
 */
public class CSelectMissionPacket {

    private final int index;

    public CSelectMissionPacket(int index) {
        this.index = index;
    }

    public static void encode(CSelectMissionPacket pkt, PacketBuffer buf) {
        // The index travels as a plain int, and this class does no range check before handing it
        // to selectMission.
        buf.writeInt(pkt.index);
    }

    public static CSelectMissionPacket decode(PacketBuffer buf) {
        return new CSelectMissionPacket(buf.readInt());
    }

    public static void handle(CSelectMissionPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;
            NavyMissionManager.getInstance().selectMission(player, pkt.index);
        });
        ctx.get().setPacketHandled(true);
    }
}
