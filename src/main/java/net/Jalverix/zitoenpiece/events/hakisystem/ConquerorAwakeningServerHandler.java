/*
 * Keeps one shared set of player UUIDs for the cutscene. startCutscene adds the awakener and every
 * witness. The highest-priority attack handler cancels any server-side attack on an entity whose
 * UUID is in the set. endCutscene empties the whole set. A player who logs out is removed on their
 * own before that.
 */
package net.Jalverix.zitoenpiece.events.hakisystem;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Server half of the Conqueror awakening cutscene. The client freezes the awakener and the
 * witnesses while the cutscene runs; here those players are kept from being hurt until
 * HakiAwakeningTracker ends the cutscene.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class ConquerorAwakeningServerHandler {

    /**
     * A concurrent key set, so adds, removes and lookups from different threads need no extra
     * locking. An awakener who is also listed as a witness is stored only once.
     */
    private static final Set<UUID> PARTICIPANTS = ConcurrentHashMap.newKeySet();

    public static void startCutscene(ServerPlayerEntity awakener, List<ServerPlayerEntity> witnesses) {
        PARTICIPANTS.add(awakener.func_110124_au());
        for (ServerPlayerEntity witness : witnesses) {
            PARTICIPANTS.add(witness.func_110124_au());
        }
    }

    public static void endCutscene() {
        PARTICIPANTS.clear();
    }

    public static boolean isInCutscene(UUID playerId) {
        return PARTICIPANTS.contains(playerId);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingAttack(LivingAttackEvent event) {
        // Only the server-side world decides this, so the event is left alone on the client.
        if (event.getEntityLiving().field_70170_p.field_72995_K) return;
        if (PARTICIPANTS.contains(event.getEntityLiving().func_110124_au())) {
            // Cancelling at HIGHEST priority stops the attack before handlers at lower priority
            // act on it.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removes the leaving player so their UUID does not keep them immune if they rejoin before
        // endCutscene runs.
        PARTICIPANTS.remove(event.getPlayer().func_110124_au());
    }
}
