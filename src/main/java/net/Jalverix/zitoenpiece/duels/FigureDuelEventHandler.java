package net.Jalverix.zitoenpiece.duels;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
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
 * Handles combat interception for Figure Duels.
 * <ul>
 *   <li>Prevents third-party interference with figure fights</li>
 *   <li>Ends the duel when the figure or the player dies</li>
 *   <li>Ticks the duel manager once per second</li>
 *   <li>Ends duels when the player logs out</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class FigureDuelEventHandler
{
    /**
     * The counter is shared across all ticks and advances only on END phases.
     */
    private static int tickCounter = 0;

    /**
     * HIGH priority runs this before normal-priority handlers, so they already see any
     * cancellation.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingAttack(LivingAttackEvent event)
    {
        LivingEntity victim = event.getEntityLiving();
        if(victim.field_70170_p.field_72995_K) return;

        FigureDuelManager mgr = FigureDuelManager.getInstance();

        // Check if the victim is a duelling entity
        FigureDuelManager.FigureDuel entityDuel = mgr.getByEntity(victim.func_110124_au());
        if(entityDuel != null)
        {
            // Only allow the duel player to damage their own duelling entity
            ServerPlayerEntity attacker = asPlayer(event.getSource().func_76346_g());
            // If the first entity of the damage source is not a player, the second one is tried.
            // Either one being the duel player is enough.
            if(attacker == null) attacker = asPlayer(event.getSource().func_76364_f());

            // Damage with no player behind it, or from any other player, is cancelled. Only an
            // interfering player gets a message.
            if(attacker == null || !attacker.func_110124_au().equals(entityDuel.player))
            {
                event.setCanceled(true);
                if(attacker != null)
                {
                    attacker.func_145747_a(new StringTextComponent(
                        TextFormatting.RED + "You cannot interfere with this duel!"),
                        attacker.func_110124_au());
                }
            }
            // A duelling entity is never also handled by the player branch below.
            return;
        }

        // Check if the victim is a duelling player
        if(victim instanceof ServerPlayerEntity)
        {
            FigureDuelManager.FigureDuel playerDuel = mgr.getByPlayer(victim.func_110124_au());
            if(playerDuel == null) return;

            // Only allow damage from the duelling entity
            Entity source = event.getSource().func_76346_g();
            Entity direct = event.getSource().func_76364_f();

            boolean fromDuelEntity =
                (source != null && playerDuel.entityId.equals(source.func_110124_au())) ||
                (direct != null && playerDuel.entityId.equals(direct.func_110124_au()));

            // Any damage not traced to the duel entity is cancelled, including damage with no
            // entity at all.
            if(!fromDuelEntity)
            {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingDeath(LivingDeathEvent event)
    {
        LivingEntity dead = event.getEntityLiving();
        if(dead.field_70170_p.field_72995_K) return;

        FigureDuelManager mgr = FigureDuelManager.getInstance();

        // If the dead entity was a duelling mob
        FigureDuelManager.FigureDuel entityDuel = mgr.getByEntity(dead.func_110124_au());
        if(entityDuel != null)
        {
            // The duelling mob's death ends its duel directly.
            mgr.end(entityDuel);
            return;
        }

        // If the dead entity was the duel player
        if(dead instanceof ServerPlayerEntity)
        {
            // Player death uses the same endForPlayer path as logout.
            mgr.endForPlayer(dead.func_110124_au());
        }
    }

    // ===== Server tick =====
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event)
    {
        if(event.phase != TickEvent.Phase.END) return;
        tickCounter++;
        // The manager is called once every 20 END phases, which is once a second at 20 ticks per
        // second.
        if(tickCounter < 20) return; // every 1 second
        tickCounter = 0;
        FigureDuelManager.getInstance().tick();
    }

    // ===== End duels when players log out =====
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event)
    {
        FigureDuelManager.getInstance().endForPlayer(event.getPlayer().func_110124_au());
    }

    @Nullable
    private static ServerPlayerEntity asPlayer(@Nullable Entity entity)
    {
        return entity instanceof ServerPlayerEntity ? (ServerPlayerEntity) entity : null;
    }
}
