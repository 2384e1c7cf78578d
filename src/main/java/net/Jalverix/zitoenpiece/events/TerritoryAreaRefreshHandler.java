/*
 * Rebuilds the protected areas for every territory and every system zone so that they match the
 * current config and war state. On server start, if the territory system is on, onServerStarted
 * calls refreshAll. refreshAll builds a center, radius and AreaProfile for each entry and passes
 * them to applyArea. applyArea drops any area with the same label and registers a fresh one in the
 * world's ProtectedAreasData. Territory areas are labelled with the territory ID and system areas
 * with "system_" plus the zone name, which is how the other territory handlers match areas back to
 * their data.
 */
package net.Jalverix.zitoenpiece.events;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.world.SystemTerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.data.world.WarStateData;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.server.FMLServerStartedEvent;

import xyz.pixelatedw.mineminenomi.api.protection.ProtectedArea;
import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;

@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TerritoryAreaRefreshHandler {

    /**
     * Selects the block destruction and restoration rules in applyArea: SYSTEM follows the global
     * war flag, STRUCTURE always allows both, and PLAYER takes both from config.
     */
    public enum AreaProfile {
        PLAYER,
        STRUCTURE,
        SYSTEM
    }

    @SubscribeEvent
    public static void onServerStarted(FMLServerStartedEvent event) {
        // Only the world returned by func_241755_D_ is refreshed; a null world or a disabled
        // territory system skips the refresh entirely.
        ServerWorld world = event.getServer().func_241755_D_();
        if (world == null) return;
        if (!JalverixPieceConfig.COMMON.territorySystemEnabled.get()) return;

        refreshAll(world);
    }

    /**
     * Returns how many areas were written, or 0 when the world has no ProtectedAreasData;
     * territories without a core position are skipped and not counted.
     */
    public static int refreshAll(ServerWorld world) {
        ProtectedAreasData protectedData = ProtectedAreasData.get(world);
        if (protectedData == null) return 0;

        TerritoryData data = TerritoryData.get(world);
        int refreshed = 0;

        for (TerritoryData.TerritoryEntry entry : data.getAllTerritories().values()) {
            BlockPos center = entry.getCorePosition();
            if (center == null) continue;

            // Faction ownership or any non-empty structure key selects STRUCTURE; only an
            // unowned-by-faction territory with an empty structure key gets PLAYER.
            AreaProfile profile = (entry.isFactionOwned() || !entry.getStructureKey().isEmpty())
                    ? AreaProfile.STRUCTURE
                    : AreaProfile.PLAYER;
            applyArea(world, protectedData, entry.getTerritoryId(), center, entry.getSize(), profile);
            refreshed++;
        }

        SystemTerritoryData systemData = SystemTerritoryData.get(world);
        for (SystemTerritoryData.SystemEntry entry : systemData.getAllEntries().values()) {
            BlockPos min = entry.getMin();
            BlockPos max = entry.getMax();
            // Each axis is averaged with integer division, which truncates toward zero, e.g. min
            // (0,60,0) and max (10,70,21) give center (5,65,10), and x values -3 and 0 give -1.
            BlockPos center = new BlockPos(
                (min.func_177958_n() + max.func_177958_n()) / 2,
                (min.func_177956_o() + max.func_177956_o()) / 2,
                (min.func_177952_p() + max.func_177952_p()) / 2
            );
            double dx = max.func_177958_n() - min.func_177958_n();
            double dy = max.func_177956_o() - min.func_177956_o();
            double dz = max.func_177952_p() - min.func_177952_p();
            // Half the box diagonal plus a small margin so the sphere covers the whole box
            int radius = (int) Math.ceil(Math.sqrt(dx * dx + dy * dy + dz * dz) / 2.0) + 2;
            // Because applyArea first removes by label, running refreshAll again replaces each
            // system area instead of adding a second copy.
            applyArea(world, protectedData, "system_" + entry.getName(), center, radius, AreaProfile.SYSTEM);
            refreshed++;
        }

        return refreshed;
    }

    /**
     * True only when war data exists for this world and reports an active war; missing data counts
     * as peace.
     */
    public static boolean isGlobalWarActive(ServerWorld world) {
        WarStateData war = WarStateData.get(world);
        return war != null && war.isWarActive();
    }

    /**
     * Removing the old area by label before adding the new one is what makes repeated refreshes
     * idempotent. The war flag is sampled once here, when the area is built, so a SYSTEM area's
     * destruction setting reflects the war state at that moment.
     */
    public static void applyArea(ServerWorld world, ProtectedAreasData protectedData,
                                  String label, BlockPos center, int radius, AreaProfile profile) {
        protectedData.removeRestrictedArea(label);
        ProtectedArea area = new ProtectedArea(center, radius, label);
        boolean globalWar = isGlobalWarActive(world);

        // Entity damage, death and ability use are enabled for every profile; only stat loss
        // varies, following config.
        area.setEntityDamage(true);
        area.setDeath(true);
        area.setAbilitiesUsage(true);
        area.setStatLoss(JalverixPieceConfig.COMMON.allowStatLoss.get());

        switch (profile) {
            case SYSTEM:
                area.setBlockDestruction(globalWar);
                area.setBlockRestoration(globalWar);
                break;
            case STRUCTURE:
                area.setBlockDestruction(true);
                area.setBlockRestoration(true);
                break;
            case PLAYER:
            default:
                area.setBlockDestruction(JalverixPieceConfig.COMMON.allowBlockDestruction.get());
                area.setBlockRestoration(JalverixPieceConfig.COMMON.allowBlockRestoration.get());
                break;
        }

        // The restoration tuning is applied to all profiles, including areas whose block
        // restoration was just turned off.
        area.setRestoreInterval(JalverixPieceConfig.COMMON.restorationInterval.get());
        area.setRestoreAmount(JalverixPieceConfig.COMMON.restorationAmount.get());
        area.setRestoreDistance(JalverixPieceConfig.COMMON.restorationDistance.get());
        area.setUnconsciousTime(JalverixPieceConfig.COMMON.unconsciousTime.get());

        protectedData.addRestrictedArea(area);
    }
}
