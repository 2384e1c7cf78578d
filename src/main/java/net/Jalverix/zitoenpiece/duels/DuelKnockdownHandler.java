package net.Jalverix.zitoenpiece.duels;

import net.Jalverix.zitoenpiece.api.events.PlayerKnockedEvent;
import net.Jalverix.zitoenpiece.data.entity.knockdown.IJalverixKnockdown;
import net.Jalverix.zitoenpiece.data.entity.knockdown.JalverixKnockdownCapability;
import net.Jalverix.zitoenpiece.duels.arena.DuelArena;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * Bridges the {@link PlayerKnockedEvent} into the duel defeat logic: a knocked
 * player in a non-bounty duel or a Mihawk duel loses it.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class DuelKnockdownHandler {

    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void onPlayerKnocked(PlayerKnockedEvent event) {
        PlayerEntity playerEnt = event.getPlayer();
        if (!(playerEnt instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) playerEnt;

        // The capability must also report the player as knocked; otherwise the event is ignored.
        if (!JalverixKnockdownCapability.isKnocked(player)) return;

        // PvP duel knockdown path
        DuelSession session = DuelManager.getInstance().getSession(player.func_110124_au());
        // A DuelManager session takes precedence. Once one exists, the Mihawk path is never
        // reached, even for a bounty session.
        if (session != null) {
            // Bounty duels are left alone here.
            if (session.type == DuelArena.Type.BOUNTY) {
                // Session cleanup happens in DuelEventHandler.onLivingDeath.
            } else {
                handlePlayerDuelKnock(player, session);
            }
            return;
        }

        // Mihawk duel path
        if (MihawkDuelManager.getInstance().isPlayerInMihawkDuel(player.func_110124_au())) {
            handleMihawkDuelKnock(player);
        }
    }

    private static void handlePlayerDuelKnock(ServerPlayerEntity loser, DuelSession session) {
        // Clear the knockdown state and remove the unconscious effect before ending the duel.
        clearKnockdown(loser);

        // If the opponent is not found, winner is null and is passed to endDuel as is.
        ServerPlayerEntity winner = ServerLifecycleHooks.getCurrentServer().func_184103_al()
                .func_177451_a(session.getOpponent(loser.func_110124_au()));

        DuelManager.getInstance().endDuel(session, winner, loser);
    }

    private static void handleMihawkDuelKnock(ServerPlayerEntity player) {
        clearKnockdown(player);

        // Restore full health before the loss is handled.
        player.func_70606_j(player.func_110138_aP());

        // Called only after health is restored, so onMihawkWins sees the player at full health.
        MihawkDuelManager.getInstance().onMihawkWins(player);
    }

    private static void clearKnockdown(ServerPlayerEntity player) {
        IJalverixKnockdown cap = JalverixKnockdownCapability.get(player);
        // Without the capability only the effect removal runs.
        if (cap != null) {
            cap.clear();
        }
        // Remove the unconscious status effect.
        player.func_195063_d(ModEffects.UNCONSCIOUS.get());
    }
}
