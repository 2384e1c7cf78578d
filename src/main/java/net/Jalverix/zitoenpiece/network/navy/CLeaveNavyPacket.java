/*
 * Moves a marine back to civilian on the server at their own request. The packet is empty, and its
 * handler first checks that the sender is a marine. It then clears any admiral status through
 * AdmiralPromotionHelper and sets the faction to civilian with loyalty reset to zero. Finally it
 * tells the player and syncs the changed stats to their client.
 */
package net.Jalverix.zitoenpiece.network.navy;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.navy.AdmiralPromotionHelper;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/**
 * Packet from client to server to leave the Navy faction.
 */
public class CLeaveNavyPacket {
    
    public CLeaveNavyPacket() {}
    
    public static void encode(CLeaveNavyPacket pkt, PacketBuffer buf) {
        // No data to encode
    }
    
    public static CLeaveNavyPacket decode(PacketBuffer buf) {
        return new CLeaveNavyPacket();
    }
    
    public static void handle(CLeaveNavyPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;
            
            IEntityStats stats = EntityStatsCapability.get(player);
            // Non-marines are ignored without a message, and for marines the admiral exit below
            // runs while their faction is still marine.
            if (stats == null || !stats.isMarine()) return;
            
            // Handle admiral exit
            AdmiralPromotionHelper.handleNavyExit(player);
            
            // Switch faction to civilian
            stats.setFaction(new ResourceLocation("mineminenomi", "civilian"));
            // Loyalty returns to 0 along with the faction change, as in the enlist and kick
            // handlers.
            stats.setLoyalty(0.0);
            
            // The message goes out before the sync packet, and both reach only this player.
            player.func_145747_a(
                new StringTextComponent(TextFormatting.WHITE + "You have left the Navy and become a civilian."),
                player.func_110124_au());
            
            // Sync to client
            SSyncEntityStatsPacket syncPacket = new SSyncEntityStatsPacket(player.func_145782_y(), stats);
            WyNetwork.sendTo(syncPacket, player);
        });
        // This is set outside the queued lambda, so the packet is marked handled before the work
        // runs.
        ctx.get().setPacketHandled(true);
    }
}
