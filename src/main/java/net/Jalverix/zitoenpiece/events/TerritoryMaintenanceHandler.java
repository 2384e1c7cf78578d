/*
 * Charges periodic maintenance for every territory and decays and eventually deletes territories
 * whose upkeep goes unpaid. Once every configured interval, in the World.field_234918_g_ dimension
 * only, each territory's payer (the captain for crew territories, otherwise the owner) is charged
 * the configured belly. Online payers who cannot pay, and offline payers whose last payment is at
 * least two intervals old, trigger applyDecay. Territories at zero HP are collected during the
 * loop and removed afterwards: core block, protected area and data entry, with a broadcast to the
 * world's players.
 */
package net.Jalverix.zitoenpiece.events;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;

public class TerritoryMaintenanceHandler {

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.world.field_72995_K) return;
        if (event.world.func_234923_W_() != World.field_234918_g_) return;

        if (!JalverixPieceConfig.COMMON.territorySystemEnabled.get()) return;

        ServerWorld world = (ServerWorld) event.world;
        long gameTime = world.func_82737_E();
        int interval = JalverixPieceConfig.COMMON.maintenanceIntervalTicks.get();

        // Example: with an interval of 24000, the pass runs only on game ticks that are multiples
        // of 24000.
        if (gameTime % interval != 0) return;

        TerritoryData data = TerritoryData.get(world);
        MinecraftServer server = world.func_73046_m();
        int maintenanceCost = JalverixPieceConfig.COMMON.maintenanceCostBelly.get();
        int decayHp = JalverixPieceConfig.COMMON.maintenanceDecayHp.get();

        // A cost of zero or less disables the whole pass, decay included.
        if (maintenanceCost <= 0) return;

        List<String> toRemove = new ArrayList<>();

        for (Map.Entry<String, TerritoryData.TerritoryEntry> entry : data.getAllTerritories().entrySet()) {
            String territoryId = entry.getKey();
            TerritoryData.TerritoryEntry territory = entry.getValue();

            // A territory with no payer UUID is skipped and never decays.
            UUID payerUUID = territory.isCrewOwned() ? territory.getCaptainUUID() : territory.getOwnerUUID();
            if (payerUUID == null) continue;

            ServerPlayerEntity payer = server.func_184103_al().func_177451_a(payerUUID);

            if (payer != null) {
                IEntityStats stats = EntityStatsCapability.get(payer);
                // The full cost must be available; partial funds are never taken, and missing
                // stats count as unable to pay.
                if (stats != null && stats.getBelly() >= maintenanceCost) {
                    stats.alterBelly(-maintenanceCost, StatChangeSource.COMMAND);
                    // The recorded payment time is what the offline branch measures against.
                    data.payMaintenance(territoryId, gameTime);
                    payer.func_145747_a(
                        new StringTextComponent(
                            TextFormatting.GRAY + "Territory '" + territory.getDisplayName() + "' maintenance: "
                            + TextFormatting.YELLOW + "-" + maintenanceCost + "B"),
                        payer.func_110124_au());
                } else {
                    applyDecay(world, data, territoryId, territory, decayHp, toRemove, payer);
                }
            } else {
                // Offline payers are never charged. Example: interval 1000 and last payment at
                // 5000 means decay starts at tick 7000, when 2000 ticks have elapsed. The 2L keeps
                // the doubling in long arithmetic.
                long lastPaid = territory.getLastMaintenanceTime();
                long offlineTicks = gameTime - lastPaid;

                if (offlineTicks >= interval * 2L) {
                    applyDecay(world, data, territoryId, territory, decayHp, toRemove, null);
                }
            }
        }

        // Removal runs after the loop so the territory map is not modified while its entry set is
        // being iterated.
        for (String id : toRemove) {
            TerritoryData.TerritoryEntry territory = data.getTerritory(id);
            if (territory != null) {
                // The core position is read from the entry before removeTerritory drops it.
                if (territory.getCorePosition() != null) {
                    world.func_217377_a(territory.getCorePosition(), false);
                }

                ProtectedAreasData protectedData = ProtectedAreasData.get(world);
                if (protectedData != null) {
                    protectedData.removeRestrictedArea(id);
                }

                String name = territory.getDisplayName();
                data.removeTerritory(id);

                // Every player in this world is told, not just the payer.
                for (ServerPlayerEntity p : world.func_217369_A()) {
                    p.func_145747_a(
                        new StringTextComponent(TextFormatting.RED + "\u00a7lTerritory '" + name + "' has crumbled from neglect!"),
                        p.func_110124_au());
                }
            }
        }
    }

    /**
     * Applies the HP loss first, so the warning shows the remaining HP after this decay. It queues
     * the territory for removal once HP reaches zero or below; offline payers (payer null) decay
     * without any message.
     */
    private static void applyDecay(ServerWorld world, TerritoryData data, String territoryId,
                                   TerritoryData.TerritoryEntry territory, int decayHp,
                                   List<String> toRemove, ServerPlayerEntity payer) {
        data.decayHp(territoryId, decayHp);

        if (payer != null) {
            payer.func_145747_a(
                new StringTextComponent(
                    TextFormatting.RED + "Cannot afford maintenance for '" + territory.getDisplayName()
                    + "'! Core decaying... (" + territory.getHp() + " HP remaining)"),
                payer.func_110124_au());
        }

        if (territory.getHp() <= 0) {
            toRemove.add(territoryId);
        }
    }
}
