/*
 * Enlists a civilian in the Navy on the server. After checking the sender and that their stats
 * mark them as a civilian, the handler clamps the chosen justice ordinal and stores it in the
 * player's contribution data. It then switches the faction to marine with zero loyalty and sets
 * the starting rank and contribution ceiling. Finally it adds the player to the world's NavyData
 * member list, syncs the stats and sends a welcome message.
 */
package net.Jalverix.zitoenpiece.network.navy;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.data.navy.IContributionData;
import net.Jalverix.zitoenpiece.data.navy.JusticeType;
import net.Jalverix.zitoenpiece.data.world.NavyData;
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
 * Client → Server: player selects a justice type and enlists in the Navy.
 */
public class CEnlistNavyPacket {

    /**
     * The justice type travels as its ordinal and is clamped on receipt rather than used as sent.
     */
    private final int justiceTypeOrdinal;

    public CEnlistNavyPacket(int justiceTypeOrdinal) {
        this.justiceTypeOrdinal = justiceTypeOrdinal;
    }

    public static void encode(CEnlistNavyPacket pkt, PacketBuffer buf) {
        buf.writeInt(pkt.justiceTypeOrdinal);
    }

    public static CEnlistNavyPacket decode(PacketBuffer buf) {
        return new CEnlistNavyPacket(buf.readInt());
    }

    public static void handle(CEnlistNavyPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            IEntityStats stats = EntityStatsCapability.get(player);
            if (stats == null) return;

            // Only civilians may enlist
            if (!stats.isCivilian()) {
                player.func_145747_a(
                        new StringTextComponent(TextFormatting.RED + "You must be a civilian to enlist!"),
                        player.func_110124_au());
                return;
            }

            // Out-of-range values snap to the nearest end: -1 becomes 0, and a value past the end
            // becomes the last type.
            int ordinal = Math.min(Math.max(pkt.justiceTypeOrdinal, 0), JusticeType.values().length - 1);
            JusticeType justiceType = JusticeType.values()[ordinal];

            // Set contribution data
            IContributionData contribData = ContributionCapability.get(player);
            // No return follows this point, so a civilian who reaches here goes through every
            // remaining enlistment step.
            contribData.setJusticeType(justiceType);

            // Switch faction to marine
            stats.setFaction(new ResourceLocation("mineminenomi", "marine"));
            // Loyalty starts from zero in the new faction.
            stats.setLoyalty(0.0);

            // Set initial marine rank (ordinal 0) and contribution ceiling
            contribData.setMarineRankOrdinal(0);
            contribData.setContributionCeiling(50);

            // Register in the Navy member list
            ServerWorld world = player.func_71121_q();
            NavyData navyData = NavyData.get(world);
            // The player's current name is recorded with the UUID. CKickNavyMemberPacket later
            // reads this stored name when it dismisses the member.
            navyData.addMember(player.func_110124_au(), player.func_200200_C_().getString(), 0);

            // This syncs only the entity stats, which now carry the marine faction and zero
            // loyalty.
            SSyncEntityStatsPacket syncPacket = new SSyncEntityStatsPacket(player.func_145782_y(), stats);
            WyNetwork.sendTo(syncPacket, player);

            player.func_145747_a(
                    new StringTextComponent(TextFormatting.WHITE +
                            "Welcome to the Navy, Chore Boy! We expect great things from you!"),
                    player.func_110124_au());
        });
        ctx.get().setPacketHandled(true);
    }
}
