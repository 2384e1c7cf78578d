package net.Jalverix.zitoenpiece.events.hakisystem;

import net.Jalverix.zitoenpiece.api.events.PlayerKnockedEvent;
import net.Jalverix.zitoenpiece.data.entity.knockdown.KnockdownHelper;
import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Awakens Conqueror's Haki when a qualified player gets knocked down.
 * The player is brought back up via {@link KnockdownHelper#awaken} before
 * the awakening is triggered.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class ConqAwakeningKnockHandler {

    /**
     * HIGHEST priority, so this runs before other knock listeners at lower priority.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerKnocked(PlayerKnockedEvent event) {
        PlayerEntity player = event.getPlayer();
        
        if(player.field_70170_p.field_72995_K) {
            return;
        }
        
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        if(stats == null) {
            return;
        }
        
        if(stats.isHaoAwakened()) {
            return;
        }
        
        if(!stats.isConqQualified()) {
            return;
        }
        
        // Qualification is cleared before anything else, so one qualification triggers at most one
        // awakening from this handler.
        stats.setConqQualified(false);

        // End the knockdown before the awakening.
        KnockdownHelper.awaken(player);

        HakiAwakeningTracker.triggerConquerorAwakening(player, stats);
    }
}
