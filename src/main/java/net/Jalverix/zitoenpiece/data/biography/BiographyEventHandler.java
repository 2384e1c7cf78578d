/*
 * Updates biography data through Forge events. When a player dies, the killing player is credited
 * with a kill. When a player is recreated after death, the new entity receives a copy of every
 * stored field. Both handlers read through BiographyCapability.get and do nothing if either side
 * lacks the data.
 */
package net.Jalverix.zitoenpiece.data.biography;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Event handler for Biography system.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class BiographyEventHandler {

    /** Tracks player kills for the biography. */
    @SubscribeEvent
    public static void onPlayerKill(LivingDeathEvent event) {
        if (event.getEntity().field_70170_p.field_72995_K) return;
        // Only the death of a player counts, and the killer must also be a server player, so
        // deaths caused by mobs or the environment add nothing.
        if (!(event.getEntity() instanceof ServerPlayerEntity)) return;
        if (!(event.getSource().func_76346_g() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity killer = (ServerPlayerEntity) event.getSource().func_76346_g();
        IBiographyData bio = BiographyCapability.get(killer);
        if (bio != null) {
            bio.addPlayerKill();
        }
    }

    /** Transfer biography data on death. */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Clones that are not caused by death skip the copy here.
        if (!event.isWasDeath()) return;
        // Reviving the old entity lets its capability be read again. Without this, get() on it
        // could return null and nothing would be copied.
        event.getOriginal().revive();
        IBiographyData oldBio = BiographyCapability.get(event.getOriginal());
        IBiographyData newBio = BiographyCapability.get(event.getPlayer());
        if (oldBio != null && newBio != null) {
            newBio.setDuelWins(   oldBio.getDuelWins());
            newBio.setDuelLosses( oldBio.getDuelLosses());
            newBio.setClashLosses(oldBio.getClashLosses());
            newBio.setPlayerKills(oldBio.getPlayerKills());
            newBio.setBlackBladesForged(oldBio.getBlackBladesForged());
            newBio.setRevealedAffinity(oldBio.hasRevealedAffinity());
        }
    }
}
