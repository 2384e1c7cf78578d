/*
 * Cancels every WantedPosterPackageEntity as it joins a server world, so those packages never
 * appear there. Client-side joins are left untouched.
 */
package net.Jalverix.zitoenpiece.bounty;

import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.entities.WantedPosterPackageEntity;

/**
 * Blocks wanted-poster deliveries: any WantedPosterPackageEntity joining a server world is
 * cancelled.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class WantedPosterDeliveryBlocker {

    @SubscribeEvent
    public static void onEntityJoinWorld(EntityJoinWorldEvent event) {
        if (event.getWorld().field_72995_K) {
            return;
        }
        // Subclasses of WantedPosterPackageEntity are cancelled too, since the check uses
        // instanceof.
        if (event.getEntity() instanceof WantedPosterPackageEntity) {
            event.setCanceled(true);
        }
    }
}
