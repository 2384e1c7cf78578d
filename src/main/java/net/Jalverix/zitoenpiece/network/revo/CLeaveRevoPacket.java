/*
 * Lets a Revolutionary sender leave: on the server thread their mineminenomi faction goes back to
 * civilian with zero loyalty, and the stats are synced to their client. The packet carries no
 * data; the sender comes from the network context.
 */
package net.Jalverix.zitoenpiece.network.revo;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

public class CLeaveRevoPacket {

    public static void encode(CLeaveRevoPacket pkt, PacketBuffer buf) {}

    public static CLeaveRevoPacket decode(PacketBuffer buf) {
        return new CLeaveRevoPacket();
    }

    public static void handle(CLeaveRevoPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            IEntityStats stats = EntityStatsCapability.get(player);
            // Non-Revolutionary senders are ignored, so a repeat request does nothing.
            if (stats == null || !stats.isRevolutionary()) return;

            stats.setFaction(new ResourceLocation("mineminenomi", "civilian"));
            stats.setLoyalty(0.0);
            // The sync keeps the client's faction and loyalty matching the server's.
            WyNetwork.sendTo(new SSyncEntityStatsPacket(player.func_145782_y(), stats), player);
        });
        ctx.get().setPacketHandled(true);
    }
}
