/*
 * Flips a Revolutionary sender's on-duty flag in the conviction capability on the server thread;
 * the packet has no payload. When switching off with an active mission, it first fails that
 * mission. It then stores the new flag, tells the player by chat, and calls
 * RevoMissionEventHandler.syncToClient last.
 */
package net.Jalverix.zitoenpiece.network.revo;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.revo.ConvictionCapability;
import net.Jalverix.zitoenpiece.data.revo.IConvictionData;
import net.Jalverix.zitoenpiece.data.revo.mission.RevoMissionManager;
import net.Jalverix.zitoenpiece.events.revo.RevoMissionEventHandler;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Client-to-server: player toggles on/off duty. Going off duty while a
 * mission is active fails the mission.
 */
public class CToggleRevoDutyPacket {

    /**
     * Nothing is written; decode builds an empty packet.
     */
    public static void encode(CToggleRevoDutyPacket pkt, PacketBuffer buf) {}

    public static CToggleRevoDutyPacket decode(PacketBuffer buf) {
        return new CToggleRevoDutyPacket();
    }

    public static void handle(CToggleRevoDutyPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            IEntityStats stats = EntityStatsCapability.get(player);
            // Non-Revolutionary senders are ignored, and their duty flag stays unchanged.
            if (stats == null || !stats.isRevolutionary()) return;

            IConvictionData data = ConvictionCapability.get(player);
            // The new value is true when the player is currently off duty and false when on duty.
            boolean next = !data.isOnDuty();

            // If going off duty mid-mission, fail the mission.
            if (!next && RevoMissionManager.getInstance().hasActiveMission(player.func_110124_au())) {
                // Runs before setOnDuty, so failMission still sees the player as on duty.
                RevoMissionManager.getInstance().failMission(player,
                        "You stood down mid-operation.");
            }

            data.setOnDuty(next);
            player.func_145747_a(new StringTextComponent(
                    next ? TextFormatting.GREEN + "You are active."
                          : TextFormatting.GRAY  + "You have gone quiet."),
                    player.func_110124_au());

            // Called after both the flag and any mission failure have been applied, so whatever it
            // sends reflects both.
            RevoMissionEventHandler.syncToClient(player);
        });
        ctx.get().setPacketHandled(true);
    }
}
