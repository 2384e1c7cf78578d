/*
 * When the server is stopping, clears the caches held by StructureTerritoryHandler.
 */
package net.Jalverix.zitoenpiece.events;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;

@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TerritoryServerLifecycleHandler {

    @SubscribeEvent
    public static void onServerStopping(FMLServerStoppingEvent event) {
        StructureTerritoryHandler.clearCaches();
    }
}
