/*
 * Turns lethal damage to server-side players into a knockdown instead of death, then counts the
 * knockdown down each tick. When the timer runs out, the player wakes, unless they are being
 * carried. In that case they are flagged and woken when the carry ends. A player who logs in still
 * knocked is queued in the shared set and finished once old enough.
 */
package net.Jalverix.zitoenpiece.events;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.entity.knockdown.IJalverixKnockdown;
import net.Jalverix.zitoenpiece.data.entity.knockdown.KnockdownHelper;
import net.Jalverix.zitoenpiece.data.entity.knockdown.JalverixKnockdownCapability;
import net.Jalverix.zitoenpiece.duels.BountyDuelState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.events.EntityCarryEvent;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class KnockdownHandler {

    /**
     * Holds UUIDs of players queued to be finished. Queued players bypass damage interception and
     * the knockdown timer.
     */
    private static final Set<UUID> PENDING_FINISH = Collections.synchronizedSet(new HashSet<>());
    /**
     * Compared against the player's tick age, so 40 ticks is about two seconds after the player
     * entity appears.
     */
    private static final int FINISH_DELAY_TICKS = 40;

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        // Runs at highest priority, so damage already cancelled elsewhere is left alone.
        if (event.isCanceled()) return;
        LivingEntity entity = event.getEntityLiving();
        if (!(entity instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) entity;
        if (player.field_70170_p.field_72995_K) return;
        if (player.func_184812_l_() || player.func_175149_v()) return; // creative/spectator ignored

        if (PENDING_FINISH.contains(player.func_110124_au())) {
            return; // will die for real shortly; don't intercept
        }

        if (JalverixKnockdownCapability.isKnocked(player)) {
            return; // already downed; allow normal damage processing
        }

        // Non-lethal damage is handled normally.
        if (event.getAmount() < player.func_110143_aJ()) return;

                if (isInstantKillSource(event.getSource())) return; // instant kills bypass knockdown

        // Players in a duel where death is lethal skip the knockdown.
        if (BountyDuelState.isLethalFor(player)) return;

        // Cancel damage so the player is knocked down instead of killed.
        event.setCanceled(true);
        KnockdownHelper.knockDown(player, event.getSource());
    }

        private static boolean isInstantKillSource(net.minecraft.util.DamageSource source) {
        return source == net.minecraft.util.DamageSource.field_76380_i;
        }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        PlayerEntity player = event.player;
        if (player.field_70170_p.field_72995_K) return;

        // Queued players are finished once old enough and return early, so their knockdown timer
        // never ticks.
        if (PENDING_FINISH.contains(player.func_110124_au())) {
            if (player.field_70173_aa >= FINISH_DELAY_TICKS) {
                PENDING_FINISH.remove(player.func_110124_au());
                KnockdownHelper.finish(player);
            }
            return;
        }

        IJalverixKnockdown cap = JalverixKnockdownCapability.get(player);
        if (cap == null || !cap.isKnocked()) return;

        // Each tick keeps the combat cache pointed at the last attacker, or at null when that
        // attacker is not found.
        cap.tickTimer();

        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats != null) {
            LivingEntity attacker = resolveAttacker(player, cap.getLastAttackerUUID());
            stats.setInCombatCache(attacker);
        }

        // While carried, the expired timer only sets a flag, and the wake happens when the carry
        // stops.
        if (cap.getTimeLeft() <= 0) {
            boolean carried = stats != null && stats.isCarried();
            if (carried) {
                cap.setReadyToWake(true);
            } else {
                KnockdownHelper.wake(player);
            }
        }
    }

    private static LivingEntity resolveAttacker(PlayerEntity player, UUID uuid) {
        // Returns null for no UUID, a non-server world, or an entity that is not living.
        if (uuid == null || !(player.field_70170_p instanceof ServerWorld)) return null;
        Entity entity = ((ServerWorld) player.field_70170_p).func_217461_a(uuid);
        return entity instanceof LivingEntity ? (LivingEntity) entity : null;
    }

    @SubscribeEvent
    public static void onCarryUpdate(EntityCarryEvent event) {
        // Only the end of a carry matters, and only for a knocked player whose timer already
        // expired.
        if (event.isCarrying()) return;
        if (event.getCarryTarget() == null) return;
        if (!(event.getCarryTarget() instanceof PlayerEntity)) return;
        PlayerEntity target = (PlayerEntity) event.getCarryTarget();
        if (target.field_70170_p.field_72995_K) return;
        IJalverixKnockdown cap = JalverixKnockdownCapability.get(target);
        if (cap == null || !cap.isKnocked()) return;
        if (cap.isReadyToWake()) {
            KnockdownHelper.wake(target);
        }
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        PlayerEntity player = event.getPlayer();
        if (player == null || player.field_70170_p.field_72995_K) return;

        PENDING_FINISH.remove(player.func_110124_au());

        if (!JalverixKnockdownCapability.isKnocked(player)) return;

        // Ensure no half-dead corpse data remains.
        if (player.func_110143_aJ() <= 0.0F) {
            player.func_70606_j(player.func_110138_aP() * 0.5F);
        }
    }

    @SubscribeEvent
    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        PlayerEntity player = event.getPlayer();
        if (player == null || player.field_70170_p.field_72995_K) return;
        // Still knocked on login means queued, so the tick handler finishes the knockdown after
        // the delay.
        if (JalverixKnockdownCapability.isKnocked(player)) {
            PENDING_FINISH.add(player.func_110124_au());
        }
    }
}
