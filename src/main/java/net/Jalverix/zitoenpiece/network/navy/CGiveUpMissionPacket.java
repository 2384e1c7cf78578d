/*
 * Lets a player abandon their active Navy mission. The packet carries no payload. The server
 * handler fails the sender's mission through NavyMissionManager with the reason shown, and does
 * nothing when no mission is active.
 */
package net.Jalverix.zitoenpiece.network.navy;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionManager;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Sent client → server when the player gives up their active mission.
 */
public class CGiveUpMissionPacket {

    public CGiveUpMissionPacket() {}

    /**
     * Encode writes nothing and decode reads nothing, so both sides agree on an empty body.
     */
    public static void encode(CGiveUpMissionPacket pkt, PacketBuffer buf) {}

    public static CGiveUpMissionPacket decode(PacketBuffer buf) {
        return new CGiveUpMissionPacket();
    }

    public static void handle(CGiveUpMissionPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            NavyMissionManager manager = NavyMissionManager.getInstance();
            // This check comes first so that failMission runs only for a player who has an active
            // mission.
            if (!manager.hasActiveMission(player.func_110124_au())) return;

            manager.failMission(player, "Mission abandoned!");
        });
        ctx.get().setPacketHandled(true);
    }
}
