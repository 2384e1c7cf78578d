/*
 * Every 40 ticks, at the end of a server world tick, checks which territory each player stands in
 * and records it as discovered for that player. The "Discovered" message is sent only when
 * TerritoryDiscoveryData.discover reports a new entry, so repeat visits stay silent. Faction-owned
 * territories are never recorded, and the whole pass is skipped when the system is off, the world
 * has no players or no territories exist.
 */
package net.Jalverix.zitoenpiece.events;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryDiscoveryData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TerritoryDiscoveryHandler {

    /**
     * At the standard 20 ticks per second, 40 ticks is one check every two seconds.
     */
    private static final int CHECK_INTERVAL_TICKS = 40;

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        // WorldTickEvent fires in both phases, so filtering to END makes each tick count once.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.world instanceof ServerWorld)) return;
        if (!JalverixPieceConfig.COMMON.territorySystemEnabled.get()) return;

        ServerWorld world = (ServerWorld) event.world;
        if (world.func_82737_E() % CHECK_INTERVAL_TICKS != 0) return;
        // These early exits avoid loading discovery data when there is nothing to check.
        if (world.func_217369_A().isEmpty()) return;

        TerritoryData data = TerritoryData.get(world);
        if (data.getAllTerritories().isEmpty()) return;

        TerritoryDiscoveryData discovery = TerritoryDiscoveryData.get(world);

        for (ServerPlayerEntity player : world.func_217369_A()) {
            TerritoryData.TerritoryEntry entry = data.getTerritoryAt(player.func_233580_cy_());
            if (entry == null) continue;
            if (entry.isFactionOwned()) continue;

            // The player's UUID and the territory ID form the discovery key, so each player
            // discovers each territory separately.
            if (discovery.discover(player.func_110124_au(), entry.getTerritoryId())) {
                player.func_146105_b(
                    new StringTextComponent("\u00a7eDiscovered: \u00a7f" + entry.getDisplayName()),
                    true
                );
            }
        }
    }
}
