// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.events.BountyEvents.
package xyz.pixelatedw.mineminenomi.events;

import net.minecraftforge.event.entity.living.LivingDeathEvent;

/** The base mod's bounty handlers; killing a wanted entity gives nothing in the stand-in. */
public class BountyEvents {
    public static void onBountyKilled(LivingDeathEvent event) {
    }
}
