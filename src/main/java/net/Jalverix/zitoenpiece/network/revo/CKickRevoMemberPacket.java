/*
 * Expels a member on the server thread after checking the seat the sender holds in RevoData. An
 * offline target is only removed from the world roster and its seats. An online target instead has
 * its mineminenomi faction reset to civilian with zero loyalty, synced to its client, and is told
 * by chat.
 */
package net.Jalverix.zitoenpiece.network.revo;

import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.revo.RevoRank;
import net.Jalverix.zitoenpiece.data.world.RevoData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/**
 * Server-bound: a Chief of Staff or Supreme Commander requesting removal of a member
 * from the Revolutionary Army.  The server verifies the sender holds an
 * appropriate seat before acting.
 */
public class CKickRevoMemberPacket {

    private final UUID target;

    public CKickRevoMemberPacket(UUID target) {
        this.target = target;
    }

    public static void encode(CKickRevoMemberPacket pkt, PacketBuffer buf) {
        // The UUID is written with no presence flag, so the target must be non-null when encoding.
        buf.func_179252_a(pkt.target);
    }

    public static CKickRevoMemberPacket decode(PacketBuffer buf) {
        return new CKickRevoMemberPacket(buf.func_179253_g());
    }

    public static void handle(CKickRevoMemberPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity sender = ctx.get().getSender();
            if (sender == null) return;

            ServerWorld world = sender.func_71121_q();
            RevoData data = RevoData.get(world);
            
            // Only a held Chief of Staff or Supreme Commander seat allows kicking; any other seat,
            // or none, ends the request silently.
            RevoRank seat = data.getHeldSeatRank(sender.func_110124_au());
            boolean canKick = (seat == RevoRank.CHIEF_OF_STAFF || seat == RevoRank.SUPREME_COMMANDER);
            if (!canKick) return;
           
            // Senders cannot expel themselves.
            if (sender.func_110124_au().equals(pkt.target)) return;
            
            ServerPlayerEntity target = world.func_73046_m().func_184103_al().func_177451_a(pkt.target);
            // With no online entity there are no stats to change, so only the saved roster is
            // cleared: seats first, then membership.
            if (target == null) {
            	data.vacateAllSeats(pkt.target);
                data.removeMember(pkt.target);
                return;
            }
            
            IEntityStats stats = EntityStatsCapability.get(target);
            // An online target who is not Revolutionary is left untouched.
            if (stats == null || !stats.isRevolutionary()) return;

            stats.setFaction(new ResourceLocation("mineminenomi", "civilian"));
            stats.setLoyalty(0.0);
            // Syncs the reset stats to the expelled player's client, then notifies them.
            WyNetwork.sendTo(new SSyncEntityStatsPacket(target.func_145782_y(), stats), target);
            target.func_145747_a(
                    new StringTextComponent(TextFormatting.DARK_RED + "You have been expelled from the Revolutionary Army."),
                    target.func_110124_au());
        });
        ctx.get().setPacketHandled(true);
    }
}
