/*
 * On the server thread, looks up the sender's active revolutionary mission through the
 * RevoMissionManager singleton and fails it with an abandonment message. The packet carries no
 * data.
 */
package net.Jalverix.zitoenpiece.network.revo;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.revo.mission.RevoMissionManager;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Sent client → server when the player abandons their active revolutionary mission.
 */
public class CGiveUpRevoMissionPacket {

    public CGiveUpRevoMissionPacket() {}

    public static void encode(CGiveUpRevoMissionPacket pkt, PacketBuffer buf) {}

    public static CGiveUpRevoMissionPacket decode(PacketBuffer buf) {
        return new CGiveUpRevoMissionPacket();
    }

    public static void handle(CGiveUpRevoMissionPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            RevoMissionManager manager = RevoMissionManager.getInstance();
            // A sender with no active mission, for example after a repeated click once the mission
            // has already ended, is ignored. This way failMission runs only for a live mission.
            if (!manager.hasActiveMission(player.func_110124_au())) return;

            manager.failMission(player, "Mission abandoned!");
        });
        ctx.get().setPacketHandled(true);
    }
}
