/*
 * Wires the server event bus to BountyEncounterManager: attacks on and ability use by anyone the
 * manager holds in an encounter are cancelled, each server tick drives the manager's tick for
 * freezing and prompt expiry, and a logout ends the leaving player's encounter.
 */
package net.Jalverix.zitoenpiece.duels;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityUseEvent;

/**
 * Locks players in an {@link BountyEncounterManager encounter}: attacks on them
 * and their abilities are cancelled, and they are held on the spot by
 * {@link BountyEncounterManager#tick()}.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class BountyEncounterEventHandler {

    private static final int tickCounter = 0;

    /**
     * Highest priority puts this cancel ahead of lower-priority handlers; the attacker's identity
     * is never checked, so even the encounter partner cannot land a hit.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingAttack(LivingAttackEvent event) {
        if (event.getEntityLiving().field_70170_p.field_72995_K) return;
        if (BountyEncounterManager.getInstance().isInEncounter(event.getEntityLiving().func_110124_au())) {
            event.setCanceled(true);
        }
    }

    /** Players held in an encounter cannot use abilities. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAbilityUse(AbilityUseEvent.Pre event) {
        if (event.getEntityLiving() == null
                || event.getEntityLiving().field_70170_p.field_72995_K) return;
        if (BountyEncounterManager.getInstance().isInEncounter(event.getEntityLiving().func_110124_au())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Filtering to one phase makes the manager tick once per server tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        BountyEncounterManager.getInstance().tick();
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Ending by either member's id releases both, since the manager removes the hunter and
        // target entries together.
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        BountyEncounterManager.getInstance().endFor(event.getPlayer().func_110124_au());
    }
}
