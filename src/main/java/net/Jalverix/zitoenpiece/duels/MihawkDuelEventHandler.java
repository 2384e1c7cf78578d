package net.Jalverix.zitoenpiece.duels;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.entities.bosses.MihawkEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Event handler for {@link MihawkDuelManager}.
 *
 * <p>Protects the active Mihawk arena combatants from outside interference with
 * a priority-HIGH {@link LivingAttackEvent} cancel: if either the challenger or
 * Mihawk is the victim, only their own in-duel counterpart may attack them.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class MihawkDuelEventHandler {

    /** Cancel any interference with an in-progress Mihawk duel. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingAttack(LivingAttackEvent event) {
        // Duel state exists only on the server, so client-side events are ignored.
        if (event.getEntity().field_70170_p.field_72995_K) return;
        MihawkDuelManager manager = MihawkDuelManager.getInstance();

        // 1. Challenger being hit.
        if (event.getEntityLiving() instanceof ServerPlayerEntity) {
            ServerPlayerEntity player = (ServerPlayerEntity) event.getEntityLiving();
            MihawkDuelManager.MihawkSession session = manager.getSession(player.func_110124_au());
            // Sessions are keyed by challenger, so players outside a Mihawk duel are not affected.
            if (session == null) return;

            // Damage is only legitimate from Mihawk.
            MihawkEntity attacker = asMihawk(event.getSource().func_76346_g());
            // Either source entity may be the Mihawk. The first one checked wins.
            if (attacker == null) attacker = asMihawk(event.getSource().func_76364_f());
            // A null attacker also cancels, so any damage not traced to this session's Mihawk is
            // blocked for the challenger. That includes damage with no entity source and hits from
            // a Mihawk of another session.
            if (attacker == null || !attacker.equals(session.mihawk)) {
                event.setCanceled(true);
            }
            // Returning here means a player victim never reaches the Mihawk branch below.
            return;
        }

        // 2. Mihawk being hit — only the challenger may deal damage.
        if (event.getEntityLiving() instanceof MihawkEntity) {
            MihawkEntity mihawk = (MihawkEntity) event.getEntityLiving();
            // This lookup is a linear scan over all sessions, done on every hit against any
            // Mihawk.
            MihawkDuelManager.MihawkSession session = manager.getSessionFor(mihawk);
            if (session == null) return;

            ServerPlayerEntity attacker = asPlayer(event.getSource().func_76346_g());
            if (attacker == null) attacker = asPlayer(event.getSource().func_76364_f());
            // Damage with no player source is cancelled as well. Only a player attacker gets the
            // warning.
            if (attacker == null || !attacker.func_110124_au().equals(session.challenger)) {
                event.setCanceled(true);
                if (attacker != null) {
                    attacker.func_145747_a(new StringTextComponent(TextFormatting.RED
                            + "You cannot interfere with this duel!"), attacker.func_110124_au());
                }
            }
        }
    }

    /** Hook death: Mihawk's death is victory for the player; a player's death
     *  is cancelled and counts as a loss. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().field_70170_p.field_72995_K) return;
        MihawkDuelManager manager = MihawkDuelManager.getInstance();

        if (event.getEntityLiving() instanceof MihawkEntity) {
            MihawkEntity mihawk = (MihawkEntity) event.getEntityLiving();
            // A Mihawk that belongs to no session dies normally.
            if (manager.isMihawkInDuel(mihawk)) {
                manager.onMihawkDeath(mihawk);
            }
            return;
        }

        if (event.getEntityLiving() instanceof ServerPlayerEntity) {
            ServerPlayerEntity player = (ServerPlayerEntity) event.getEntityLiving();
            if (!manager.isPlayerInMihawkDuel(player.func_110124_au())) return;
            // Cancel the death, keep the player alive and hand Mihawk the win.
            event.setCanceled(true);
            player.func_70606_j(4.0F);
            player.func_195061_cb();
            manager.onMihawkWins(player);
        }
    }

    @Nullable
    private static MihawkEntity asMihawk(@Nullable Entity entity) {
        return entity instanceof MihawkEntity ? (MihawkEntity) entity : null;
    }

    @Nullable
    private static ServerPlayerEntity asPlayer(@Nullable Entity entity) {
        return entity instanceof ServerPlayerEntity ? (ServerPlayerEntity) entity : null;
    }
}
