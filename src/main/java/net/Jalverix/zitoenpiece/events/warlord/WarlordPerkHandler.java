/*
 * On the server, cancels positive bounty changes for protected players and calls WarlordPerks.tick
 * once per overworld tick.
 */
package net.Jalverix.zitoenpiece.events.warlord;

import net.Jalverix.zitoenpiece.data.piratestatus.WarlordPerks;
import net.minecraft.world.World;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.events.stats.BountyEvent;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class WarlordPerkHandler {


    /**
     * HIGHEST priority cancels before lower-priority listeners that skip cancelled events can run.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onBountyChange(BountyEvent.Pre event) {
        if (event.getPlayer() == null) return;
        if (event.getPlayer().field_70170_p.field_72995_K) return; // server-only
        // Zero or negative bounty values always pass through uncancelled.
        if (event.getBounty() <= 0L) return;

        if (WarlordPerks.isProtected(event.getPlayer())) {
            event.setCanceled(true);
        }
    }



    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.world.field_72995_K) return;
        // Limiting to the overworld makes tick() run once per server tick, not once per loaded
        // world.
        if (event.world.func_234923_W_() != World.field_234918_g_) return;

        WarlordPerks.tick();
    }
}
