package net.Jalverix.zitoenpiece.duels;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.duels.arena.DuelArena;
import net.Jalverix.zitoenpiece.duels.arena.DuelArenaRegistry;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles DuelManager sessions: blocks outside hits, turns non-bounty deaths into defeats, runs
 * timeouts and cleans up on logout.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class DuelEventHandler {

    // Check challenge timeouts every 20 ticks (1 second)
    private static int tickCounter = 0;

    /**
     * Cancel incoming attacks from non-duelists against a player who is in a duel.
     * The fighters themselves can always attack each other normally.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingAttack(LivingAttackEvent event) {
        // Only players are protected; attacks on other entities pass through.
        if (!(event.getEntityLiving() instanceof PlayerEntity)) return;
        PlayerEntity victim = (PlayerEntity) event.getEntityLiving();
        if (victim.field_70170_p.field_72995_K) return;

        DuelManager manager = DuelManager.getInstance();
        DuelSession session = manager.getSession(victim.func_110124_au());
        if (session == null) return;

        // A hit whose source resolves to no player is not cancelled.
        PlayerEntity attacker = resolveAttacker(event.getSource().func_76346_g());
        if (attacker == null) return;

        // If the attacker is not the duel opponent, cancel the hit
        if (!session.contains(attacker.func_110124_au())) {
            event.setCanceled(true);
            attacker.func_145747_a(new StringTextComponent(
                    TextFormatting.RED + "You cannot interfere with an ongoing duel!"),
                    attacker.func_110124_au());
        }
    }

    /**
     * Resolves the attacking player from a damage source: either the source
     * itself, or the player a living source was last hurt by.
     */
    @Nullable
    private static PlayerEntity resolveAttacker(@Nullable Entity source) {
        if (source instanceof PlayerEntity) return (PlayerEntity) source;
        if (source instanceof LivingEntity) {
            // A living source is credited to the player returned by func_70643_av, so a non-player
            // hit can count as that player's interference.
            LivingEntity owner = ((LivingEntity) source).func_70643_av();
            if (owner instanceof PlayerEntity) return (PlayerEntity) owner;
        }
        return null;
    }

    /**
     * Prevent death in a non-lethal duel, restore HP to 4,
     * then end the duel with the opponent as winner.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntityLiving() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity loser = (ServerPlayerEntity) event.getEntityLiving();
        if (loser.field_70170_p.field_72995_K) return;

        DuelManager manager = DuelManager.getInstance();
        DuelSession session = manager.getSession(loser.func_110124_au());
        if (session == null) return;

        // BOUNTY duels are fatal: allow the death to proceed and close the session
        // without restoring health.
        if (session.type == DuelArena.Type.BOUNTY) {
            // No winner or loser is passed. The session closes and the death goes ahead.
            manager.endDuel(session, null, null);
            return;
        }

        // Cancel the death and reset them so the duel can finish properly
        event.setCanceled(true);
        // The loser is left with 4.0 health, two hearts.
        loser.func_70606_j(4.0f);
        loser.func_195061_cb(); // clear potion effects

        // Find the winner (the opponent of whoever just "died")
        ServerPlayerEntity winner = null;
        // If the server reference is null, winner stays null and endDuel receives a null winner.
        if (loser.func_184102_h() != null) {
            winner = loser.func_184102_h().func_184103_al().func_177451_a(session.getOpponent(loser.func_110124_au()));
        }

        // End the duel and announce properly
        manager.endDuel(session, winner, loser);
    }

    /**
     * Server tick: enforce challenge timeouts once per second.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        tickCounter++;
        // Only END phases are counted, so each server tick adds exactly one.
        if (tickCounter < 20) return;
        tickCounter = 0;

        DuelManager.getInstance().checkChallengeTimeout();
        MihawkDuelManager.getInstance().checkTimeouts();
    }

    /**
     * On player disconnect, cleanly end any duel session they are in.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();

        // Encounters are released by BountyEncounterEventHandler's own logout handler, not here.
        DuelManager.getInstance().onPlayerDisconnect(player.func_110124_au());

        MihawkDuelManager.getInstance().onPlayerDisconnect(player.func_110124_au());

        // Clean up any pending arena duel request
        DuelArenaRegistry.clearPending(player.func_110124_au());
    }
}
