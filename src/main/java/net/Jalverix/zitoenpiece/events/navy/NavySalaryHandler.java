/*
 * Pays each marine player a rank-based Belly salary once every 24000 ticks of world game time. On
 * every end-phase server tick for a player, it checks the game time, reads the rank ordinal from
 * the contribution capability (not the stats rank), prices it with getSalary, credits Belly
 * through the stats capability, syncs the stats to that player's client and posts a chat notice.
 */
package net.Jalverix.zitoenpiece.events.navy;

import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.data.navy.IContributionData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/**
 * Handles daily salary payment for Marine members.
 * Pays salary every 24000 ticks (Minecraft day) to marine members
 * based on their rank.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class NavySalaryHandler
{

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event)
    {
        // Only run on server, end phase
        if (event.phase != TickEvent.Phase.END) return;
        // The payment step runs only on the logical server, where the Belly change belongs.
        if (event.player.field_70170_p.field_72995_K) return;
        if (!(event.player instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.player;

        // Pay salary every 24000 ticks (one Minecraft day)
        if (player.field_70170_p.func_82737_E() % 24000 != 0) return;

        IEntityStats props = EntityStatsCapability.get(player);
        if (props == null) return;

        if (!props.isMarine()) return;

        IContributionData data = ContributionCapability.get(player);
        FactionHelper.MarineRank[] allRanks = FactionHelper.MarineRank.values();
        // Clamps the stored ordinal so a value past the last MarineRank constant pays as the
        // highest rank instead of indexing out of bounds.
        int rankOrd = Math.min(data.getMarineRankOrdinal(), allRanks.length - 1);
        FactionHelper.MarineRank rank     = allRanks[rankOrd];
        long salary = getSalary(rank);

        // A zero salary, the default for unlisted ranks, skips the payment, the sync and the
        // message.
        if (salary <= 0) return;

        // Pay salary to belly
        props.alterBelly(salary, StatChangeSource.NATURAL);

        // Sync stats
        SSyncEntityStatsPacket syncPacket = new SSyncEntityStatsPacket(player.func_145782_y(), props);
        // Without this packet the client would keep showing the old Belly total until some later
        // sync.
        WyNetwork.sendTo(syncPacket, player);

        // Notification
        player.func_145747_a(new StringTextComponent(
            TextFormatting.GREEN + "[Navy Payroll] " + TextFormatting.WHITE + "You received your daily salary of " +
            TextFormatting.GOLD + salary + " Belly" + TextFormatting.WHITE + "."
        ), player.func_110124_au());
    }

    /**
     * Returns the daily salary amount for a given marine rank.
     * Higher ranks earn more.
     */
    public static long getSalary(FactionHelper.MarineRank rank)
    {
        // Each rank has a fixed amount that never grows with time served; for example, a CAPTAIN
        // gets 2000 every 24000 ticks.
        switch (rank)
        {
            case CHORE_BOY:      return 50L;
            case SEAMAN:         return 100L;
            case PETTY_OFFICER:  return 250L;
            case LIEUTENANT:     return 500L;
            case COMMANDER:      return 1000L;
            case CAPTAIN:        return 2000L;
            case COMMODORE:      return 3500L;
            case VICE_ADMIRAL:   return 5000L;
            case ADMIRAL:        return 10000L;
            // Both top ranks pay the same 10000.
            case FLEET_ADMIRAL:  return 10000L;
            default:             return 0L;
        }
    }
}
