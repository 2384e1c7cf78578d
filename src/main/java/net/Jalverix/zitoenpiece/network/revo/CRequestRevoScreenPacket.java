package net.Jalverix.zitoenpiece.network.revo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.revo.ConvictionCapability;
import net.Jalverix.zitoenpiece.data.revo.IConvictionData;
import net.Jalverix.zitoenpiece.data.revo.RevoRank;
import net.Jalverix.zitoenpiece.data.revo.RevoRegion;
import net.Jalverix.zitoenpiece.data.world.RevoData;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Client-to-server: request to open the RevoScreen.
 *
 * The server verifies the player is Revolutionary, syncs the member list with
 * online players and, if the player holds the Commander seat, collects the
 * officers of their region eligible for captain, then replies with SOpenRevoScreenPacket.
 */
public class CRequestRevoScreenPacket {

    public static void encode(CRequestRevoScreenPacket pkt, PacketBuffer buf) {
        // no payload — the server identifies the player from the network context
    }

    public static CRequestRevoScreenPacket decode(PacketBuffer buf) {
        return new CRequestRevoScreenPacket();
    }

    public static void handle(CRequestRevoScreenPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            IEntityStats stats = EntityStatsCapability.get(player);
            if (stats == null || !stats.isRevolutionary()) return;

            RevoData data = RevoData.get(player.func_71121_q());
            data.syncWithOnlinePlayers(player.func_184102_h());
            
           
            // Only a Commander gets candidates: other online Revolutionary Officers of the
            // same region who have reached Captain-level conviction
            Set<UUID> eligible = new HashSet<>();
            RevoRegion region = data.getRegion(player.func_110124_au());
            if (data.getHeldSeatRank(player.func_110124_au()) == RevoRank.COMMANDER&& region != null) {
                List<ServerPlayerEntity> onlinePlayers = player.func_184102_h().func_184103_al().func_181057_v();
                for (ServerPlayerEntity op : onlinePlayers) {
                	if (op.func_110124_au().equals(player.func_110124_au())) continue;
                    IEntityStats opStats = EntityStatsCapability.get(op);
                    if (opStats == null || !opStats.isRevolutionary()) continue;
                    
                    
                    if (data.getRegion(op.func_110124_au()) == region
                    		&&data.getHeldSeatRank(op.func_110124_au())== RevoRank.OFFICER)
                    {
                    	IConvictionData opData = ConvictionCapability.get(op);
                        if (opData.getConviction() >= RevoRank.CAPTAIN.getConvictionRequired()) {
                            eligible.add(op.func_110124_au());
                        }
                    }
                }
            }

            ModNetwork.sendToPlayer(
                    new SOpenRevoScreenPacket(data.getSortedMembers(), eligible),
                    player);
        });
        ctx.get().setPacketHandled(true);
    }
}
