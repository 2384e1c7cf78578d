/*
 * Handles a marine's request on the server to switch justice type. The requested ordinal is
 * clamped into range, and then three checks run in order. The new type must differ from the
 * current one, the cooldown since the last change must have passed, and the player must hold
 * enough Belly for a fee that grows with marine rank. Only when all three pass does the handler
 * take the fee, store the type and change time, sync the stats and send a confirmation. A failed
 * check replies with a red message and changes nothing.
 */
package net.Jalverix.zitoenpiece.network.navy;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.data.navy.IContributionData;
import net.Jalverix.zitoenpiece.data.navy.JusticeType;
import net.Jalverix.zitoenpiece.events.navy.NavyMissionEventHandler;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/**
 * Client → Server: player wants to change their justice type.
 * Fee is paid in Belly. Cooldown: one change per 72000 ticks.
 */
public class CChangeJusticePacket {

    /**
     * The cooldown uses the same units as the stored last-change time and is compared against the
     * gap between now and that time.
     */
    public static final long CHANGE_COOLDOWN = 72000L;

    private final int justiceOrdinal;

    public CChangeJusticePacket(int justiceOrdinal) {
        this.justiceOrdinal = justiceOrdinal;
    }

    public static void encode(CChangeJusticePacket pkt, PacketBuffer buf) {
        buf.writeInt(pkt.justiceOrdinal);
    }

    public static CChangeJusticePacket decode(PacketBuffer buf) {
        return new CChangeJusticePacket(buf.readInt());
    }

    /**
     * The fee rises by 5000 per rank step: ordinal 0 costs 5000 and ordinal 2 costs 15000.
     */
    public static long getFee(int rankOrdinal) {
        return 5000L * (rankOrdinal + 1);
    }

    public static void handle(CChangeJusticePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            IEntityStats stats = EntityStatsCapability.get(player);
            if (stats == null || !stats.isMarine()) return;

            IContributionData data = ContributionCapability.get(player);

            // Validate target value
            int ordinal = Math.min(Math.max(pkt.justiceOrdinal, 0), JusticeType.values().length - 1);
            // Any int the client sends is clamped, so -3 selects the first type and 99 the last,
            // and the array lookup stays in bounds.
            JusticeType newType = JusticeType.values()[ordinal];

            if (newType == data.getJusticeType()) {
                player.func_146105_b(new StringTextComponent(
                        TextFormatting.RED + "That is already your justice."), true);
                return;
            }

            // Cooldown check
            long now = player.func_71121_q().func_82737_E();
            long elapsed = now - data.getLastJusticeChange();
            // A stored last-change value of 0 skips the cooldown, so a player who has never
            // changed is not blocked.
            if (data.getLastJusticeChange() != 0 && elapsed < CHANGE_COOLDOWN) {
                // This rounds the remaining time up to whole days of 24000. With 1000 elapsed,
                // 71000 / 24000 is 2, plus 1 gives 3. With 71999 elapsed it shows 1.
                long remaining = (CHANGE_COOLDOWN - elapsed) / 24000L + 1;
                player.func_146105_b(new StringTextComponent(
                        TextFormatting.RED + "Your conviction was re-evaluated recently. "
                                + "Try again in " + remaining + " day(s)."), true);
                return;
            }

            // Fee check
            long fee = getFee(data.getMarineRankOrdinal());
            if (stats.getBelly() < fee) {
                player.func_146105_b(new StringTextComponent(
                        TextFormatting.RED + "Re-evaluation costs " + fee + " Belly."), true);
                return;
            }

            // Apply
            stats.alterBelly(-fee, StatChangeSource.NATURAL);
            // Every check passed before the Belly deduction above, so a refusal never leaves a
            // partial change. The type and the time are stored together after the deduction.
            data.setJusticeType(newType);
            data.setLastJusticeChange(now);

            // This sends the updated stats, including the reduced Belly, back to this player.
            SSyncEntityStatsPacket syncPacket = new SSyncEntityStatsPacket(player.func_145782_y(), stats);
            WyNetwork.sendTo(syncPacket, player);

            player.func_145747_a(
                    new StringTextComponent(
                            TextFormatting.WHITE + "Your justice is now "
                                    + newType.getDisplayName() + TextFormatting.WHITE + "."),
                    player.func_110124_au());

            // This runs after the new type and timestamp are stored, so what it sends to the
            // client includes them.
            NavyMissionEventHandler.syncToClient(player);
        });
        ctx.get().setPacketHandled(true);
    }
}
