package net.Jalverix.zitoenpiece.worldevent.colosseum;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.GameType;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Participant protection event handler.
 * Registers on the Forge event bus and intercepts damage, death, and login events
 * to enforce participant safety during active colosseum events.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class ColosseumEventHandler {

    /**
     * HIGHEST priority so the cancellation is in place before lower-priority listeners handle the
     * damage.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        ColosseumWorldEvent colosseum = ColosseumWorldEvent.getActive();
        // With no running colosseum, damage is left untouched.
        if (colosseum == null) return;

        // Registration phase: nothing to enforce yet
        if (colosseum.getPhase() == ColosseumWorldEvent.Phase.REGISTRATION) return;

        if (!(event.getEntity() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity target = (ServerPlayerEntity) event.getEntity();

        // Players not registered in the colosseum are never affected, even while a match runs.
        if (!colosseum.isInColosseum(target.func_110124_au())) return;

        // Spectators take no damage
        if (target.field_71134_c.func_73081_b() == GameType.SPECTATOR) {
            event.setCanceled(true);
            return;
        }

        // Active participant and MATCH_ACTIVE phase: only the active fighter takes damage
        if (colosseum.getPhase() == ColosseumWorldEvent.Phase.MATCH_ACTIVE) {
            // During a match, colosseum players outside the active fight are immune to every
            // source.
            if (!colosseum.isActiveFighter(target.func_110124_au())) {
                event.setCanceled(true);
                return;
            }
            // Also cancel if the damage source is a player who is not an active fighter
            Entity attacker = event.getSource().func_76346_g();
            // Mobs and environmental damage still hurt an active fighter; only players outside the
            // active fight are blocked.
            if (attacker instanceof ServerPlayerEntity) {
                ServerPlayerEntity attackerPlayer = (ServerPlayerEntity) attacker;
                if (!colosseum.isActiveFighter(attackerPlayer.func_110124_au())) {
                    event.setCanceled(true);
                }
            }
        } else {
            // Any other phase: no damage at all
            event.setCanceled(true);
        }
    }

    /**
     * HIGHEST priority so no other death listener acts on a death this handler cancels.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDeath(LivingDeathEvent event) {
        ColosseumWorldEvent colosseum = ColosseumWorldEvent.getActive();
        if (colosseum == null) return;

        // Registration phase: nothing to enforce yet
        if (colosseum.getPhase() == ColosseumWorldEvent.Phase.REGISTRATION) return;

        if (!(event.getEntity() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getEntity();

        if (!colosseum.isInColosseum(player.func_110124_au())) return;

        // Both branches cancel the death, so a colosseum player never really dies outside the
        // registration phase.
        if (colosseum.getPhase() == ColosseumWorldEvent.Phase.MATCH_ACTIVE &&
                colosseum.isActiveFighter(player.func_110124_au())) {
            // Active fighter death = elimination
            event.setCanceled(true);
            // Order: keep the player alive, switch to spectator, then report, so the elimination
            // is recorded with the player already out of the fight.
            player.func_70606_j(1.0f);
            player.func_71033_a(GameType.SPECTATOR);
            colosseum.reportElimination(player.func_110124_au());
            player.func_145747_a(new StringTextComponent(TextFormatting.RED + "You have been eliminated!"), player.func_110124_au());
        } else {
            // Non-active death: full heal
            event.setCanceled(true);
            player.func_70606_j(player.func_110138_aP());
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players are passed to the colosseum login handling.
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ColosseumWorldEvent.handleLogin((ServerPlayerEntity) event.getPlayer());
    }
}
