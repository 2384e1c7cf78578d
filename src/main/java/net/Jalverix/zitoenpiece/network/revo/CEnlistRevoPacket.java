/*
 * Enlists a civilian sender into the Revolutionary Army on the server thread, using the ideology
 * and region ordinals and the opportunist flag chosen on the client. After the civilian check it
 * writes the conviction capability and switches the mineminenomi faction and loyalty. It then adds
 * the player to the world's RevoData roster in the chosen region, clears any scout notice, and
 * syncs the entity stats back to the player.
 */
package net.Jalverix.zitoenpiece.network.revo;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.revo.ConvictionCapability;
import net.Jalverix.zitoenpiece.data.revo.IConvictionData;
import net.Jalverix.zitoenpiece.data.revo.Ideology;
import net.Jalverix.zitoenpiece.data.revo.RevoRank;
import net.Jalverix.zitoenpiece.data.revo.RevoRegion;
import net.Jalverix.zitoenpiece.data.revo.RevoScoutData;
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

public class CEnlistRevoPacket {
    /**
     * Ordinals into Ideology and RevoRegion; the server clamps them, so out-of-range values fall
     * back to the first or last constant.
     */
    private final int ideologyOrdinal;
    private final boolean opportunist;
    private final int regionOrdinal;

    public CEnlistRevoPacket(int ideologyOrdinal, int regionOrdinal, boolean opportunist) {
        this.ideologyOrdinal = ideologyOrdinal;
        this.regionOrdinal = regionOrdinal;
        this.opportunist = opportunist;
    }

    /**
     * Written as int, int, boolean in that order, which matches the argument order of the decode
     * call.
     */
    public static void encode(CEnlistRevoPacket pkt, PacketBuffer buf) {
        buf.writeInt(pkt.ideologyOrdinal);
        buf.writeInt(pkt.regionOrdinal);
        buf.writeBoolean(pkt.opportunist);
    }

    public static CEnlistRevoPacket decode(PacketBuffer buf) {
        return new CEnlistRevoPacket(buf.readInt(), buf.readInt(), buf.readBoolean());
    }

    public static void handle(CEnlistRevoPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null)
                return;
            IEntityStats stats = EntityStatsCapability.get(player);
            if (stats == null)
                return;
            // A sender who is not a civilian is refused with a red chat message, and nothing is
            // changed.
            if (!stats.isCivilian()) {
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.RED + "You must be a civilian to join the Revolutionary Army!"),
                        player.func_110124_au());
                return;
            }
            Ideology[] ideologies = Ideology.values();
            // Clamps into the enum's range: -5 becomes 0, and any value at or beyond the length
            // becomes length - 1.
            int idx = Math.min(Math.max(pkt.ideologyOrdinal, 0), ideologies.length - 1);
            Ideology ideology = ideologies[idx];

            IConvictionData conviction = ConvictionCapability.get(player);
            conviction.setIdeology(ideology);
            conviction.setOpportunist(pkt.opportunist);
            // A new recruit starts at MEMBER rank, and conviction is capped at what SOLDIER
            // requires.
            conviction.setRevoRankOrdinal(RevoRank.MEMBER.ordinal());
            conviction.setConvictionCeiling(RevoRank.SOLDIER.getConvictionRequired());

            stats.setFaction(new ResourceLocation("mineminenomi", "revolutionary"));
            stats.setLoyalty(RevoRank.MEMBER.getRequiredLoyalty());
            ServerWorld world = player.func_71121_q();
            int regIdx = Math.min(Math.max(pkt.regionOrdinal, 0),
                    RevoRegion.values().length - 1);
            RevoRegion region = RevoRegion.values()[regIdx];
            // Adds the player to the world-level roster with their current display name and the
            // clamped region.
            RevoData.get(world).addMember(player.func_110124_au(), player.func_200200_C_().getString(),
                    RevoRank.MEMBER.ordinal(), region);

            RevoScoutData.get(world).clearNotice(player.func_110124_au());
            // Sends the changed faction and loyalty to the owning client so it sees the new
            // values.
            SSyncEntityStatsPacket syncPacket = new SSyncEntityStatsPacket(player.func_145782_y(), stats);
            WyNetwork.sendTo(syncPacket, player);
            player.func_145747_a(
                    new StringTextComponent(TextFormatting.WHITE + "A bright future is ahead... Hopefully.."),
                    player.func_110124_au());
        });
        ctx.get().setPacketHandled(true);
    }
}
