/*
 * Drives the territory economy from the Overworld's end-of-tick. Every 200 ticks it collects the
 * main, non-faction territories. Each one whose own interval has elapsed, and that is neither at
 * war nor fallen, gets its cycle stamped and passed to processCycle. processCycle credits profit
 * to treasury and vault when the territory was active, then charges upkeep. An unpaid territory
 * moves through arrears, a grace period and HP decay to a derelict state recorded in
 * TerritoryWarData, which also drops it from later cycles. Online owners and crew members get chat
 * notices at each step.
 */
package net.Jalverix.zitoenpiece.data.world;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The periodic heartbeat of the territory economy: every configurable
 * interval it walks the main faction territories and settles accounts.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TerritoryMaintenanceHandler
{
    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event)
    {
        // Only the END phase runs, so each world tick is handled once.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.world instanceof ServerWorld)) return;
        if (!JalverixPieceConfig.COMMON.territorySystemEnabled.get()) return;

        ServerWorld world = (ServerWorld) event.world;
        // Only the Overworld is processed, so cycles follow its game time alone.
        if (world.func_234923_W_() != World.field_234918_g_) return;

        int interval = JalverixPieceConfig.COMMON.maintenanceIntervalTicks.get();
        // A non-positive interval turns maintenance off entirely.
        if (interval <= 0) return;
        long gameTime = world.func_82737_E();

        // Cheap gate: checking the clock every tick is wasteful.
        if (gameTime % 200L != 0L) return;

        // The 200-tick gate means a cycle runs at the first multiple of 200 after it falls due.
        // For example, a territory stamped at 1050 with interval 24000 is due at 25050 and settled
        // at 25200.
        TerritoryData data = TerritoryData.get(world);
        // Also avoids fetching war data when no territory exists.
        if (data.getAllTerritories().isEmpty()) return;

        TerritoryWarData warData = TerritoryWarData.get(world);

        List<TerritoryData.TerritoryEntry> mains = new ArrayList<>();
        for (TerritoryData.TerritoryEntry entry : data.getAllTerritories().values())
        {
            // Sub-territories are settled through their main's upkeep and profit; faction-owned
            // entries are left out of this cycle.
            if (!entry.isSubTerritory() && !entry.isFactionOwned())
            {
                mains.add(entry);
            }
        }

        // Territories skipped for war or fall keep their old stamp, so they settle at the first
        // check after that state clears.
        for (TerritoryData.TerritoryEntry main : mains)
        {
            String id = main.getTerritoryId();

            // Territories at war or fallen are skipped.
            if (warData.isInvolvedInWar(id) || warData.getFallen(id) != null) continue;

            // Has this territory's own cycle come due?
            if (gameTime - main.getLastMaintenanceTime() < interval) continue;
            // Stamping before settling means a territory that cannot pay still waits a full
            // interval before its next charge.
            data.payMaintenance(id, gameTime);

            processCycle(world, data, warData, main, gameTime, interval);
        }
    }

    /** Settle one territory's profit and upkeep for the cycle that just started. */
    private static void processCycle(ServerWorld world, TerritoryData data, TerritoryWarData warData,
            TerritoryData.TerritoryEntry main, long gameTime, int interval)
    {
        String id = main.getTerritoryId();

        // --- Profit --------------------------------------------------------
        int profit = TerritoryEconomy.getProfit(data, main);
        // Profit is paid only if the territory saw activity within the last interval; otherwise
        // owners are told it produced nothing.
        boolean active = data.wasActiveWithin(id, gameTime, interval);
        if (profit > 0 && active)
        {
            // A share of the profit goes to the vault, the rest to the treasury.
            long vaultCut = TerritoryEconomy.getVaultProfitShare(profit);
            // Example: a level-2 core with no sub-claims makes 6000; 20%, or 1200, goes to the
            // vault and 4800 is offered to the treasury.
            long toTreasury = profit - vaultCut;
            // The accepted amount can be smaller than the amount offered, and the notice reports
            // the accepted figure.
            long accepted = data.depositTreasury(id, toTreasury);
            if (vaultCut > 0)
            {
                data.addToVault(id, vaultCut, null);
            }
            if (accepted > 0 || vaultCut > 0)
            {
                notifyOwners(world, main,
                    "§a'" + main.getDisplayName() + "' earned " + TerritoryEconomy.format(accepted)
                    + " Belly this cycle. §7("
                    + TerritoryEconomy.format(vaultCut) + " went to the vault)");
            }
        }
        else if (profit > 0)
        {
            notifyOwners(world, main,
                "§7'" + main.getDisplayName() + "' produced nothing, nobody was there to run it.");
        }

        // --- Upkeep --------------------------------------------------------
        int cost = TerritoryEconomy.getUpkeepCost(data, main);
        if (cost <= 0) return;

        // Profit is deposited before upkeep is charged, so this cycle's earnings can cover its own
        // upkeep. For example, a level-2 core with one commander sub-claim owes 4000 + 500 = 4500.
        if (data.chargeTreasury(id, cost))
        {
            if (main.isInArrears())
            {
                data.setMaintenanceState(id, false, 0L);
                notifyOwners(world, main,
                    "§aUpkeep for '" + main.getDisplayName() + "' has been paid. The territory is stable again.");
            }
            // Maintenance XP is awarded only when upkeep is paid in full.
            data.addXp(id, TerritoryLevelPerks.XP_MAINTENANCE);
            return;
        }

        // The first failed charge opens a grace period instead of decaying at once; 48000 grace
        // ticks at 24000 per day read as 2 day(s).
        if (!main.isInArrears())
        {
            long graceUntil = gameTime + TerritoryEconomy.MAINTENANCE_GRACE_TICKS;
            data.setMaintenanceState(id, true, graceUntil);
            long days = TerritoryEconomy.MAINTENANCE_GRACE_TICKS / 24000L;
            notifyOwners(world, main,
                "§c'" + main.getDisplayName() + "' cannot pay its upkeep of "
                + TerritoryEconomy.format(cost) + " Belly! Deposit funds within "
                + days + " day(s) or the core will start to crumble.");
            return;
        }

        // While grace lasts, each failed cycle only reminds owners of the treasury balance against
        // the cost.
        if (gameTime < main.getMaintenanceGraceUntil())
        {
            notifyOwners(world, main,
                "§eUpkeep unpaid for '" + main.getDisplayName() + "'. Treasury: "
                + TerritoryEconomy.format(main.getTreasury()) + " / "
                + TerritoryEconomy.format(cost) + " Belly.");
            return;
        }

        // --- Grace expired: abandoned core decays ---------------------------
        int decay = TerritoryEconomy.getDecayAmount(main);
        // Decay is 5% of max HP, at least 1, e.g. 25 HP from a 500 HP core. It repeats each cycle
        // until upkeep is paid or HP reaches zero.
        data.decayHp(id, decay);

        // HP is read from the same entry after decayHp, so this relies on that call updating this
        // entry object.
        if (main.getHp() > 0)
        {
            notifyOwners(world, main,
                "§c'" + main.getDisplayName() + "' is falling into ruin! Core at "
                + main.getHp() + "/" + main.getMaxHp() + " HP.");
            return;
        }

        // Core destroyed: it is left open to anyone.
        data.setMaintenanceState(id, false, 0L);
        // Marking the territory fallen to "anyone" for the derelict window makes the main loop
        // skip it from now on.
        warData.setFallen(id, "anyone", "", gameTime + TerritoryEconomy.DERELICT_WINDOW_TICKS);

        MinecraftServer server = world.func_73046_m();
        // The ruin is announced to every online player, not only the owners.
        for (ServerPlayerEntity player : server.func_184103_al().func_181057_v())
        {
            player.func_145747_a(new StringTextComponent(
                "§6§l'" + main.getDisplayName() + "' has fallen into ruin and been abandoned! "
                + "§r§eAnyone may claim or pillage its core!"), player.func_110124_au());
        }
    }

    private static void notifyOwners(ServerWorld world, TerritoryData.TerritoryEntry main, String message)
    {
        // Crew matching applies only to crew-owned territories; otherwise only the owner UUID
        // matches.
        String crewName = main.isCrewOwned() ? main.getCrewName() : null;

        // Only players currently online are checked, so offline owners never receive the message.
        for (ServerPlayerEntity player : world.func_73046_m().func_184103_al().func_181057_v())
        {
            boolean isOwner = main.getOwnerUUID() != null
                && main.getOwnerUUID().equals(player.func_110124_au());
            boolean isCrew = crewName != null
                && crewName.equals(TerritoryPermissionEvaluator.getCrewName(player));

            if (isOwner || isCrew)
            {
                player.func_145747_a(new StringTextComponent(message), player.func_110124_au());
            }
        }
    }
}
