package net.Jalverix.zitoenpiece.events.wg;

import java.util.UUID;

import net.Jalverix.zitoenpiece.data.wg.possession.PossessionManager;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityCanUseEvent;

/**
 * Movement and lifecycle controller for a live possession.
 *
 * Each server tick, for every player that holds a possession target:
 *   - end the possession if the target is offline or dead
 *   - teleport to the target when in another world or more than 64 blocks away,
 *     and re-sync to the target's position every 10 ticks
 *   - clear velocity and falling distance
 *   - end the possession once it expires
 *
 * Possessed players cannot use abilities; death or logout of either side ends
 * the possession.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class PossessionController {

    @SubscribeEvent
    public static void onTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.side.isClient()) return;
        if (!(event.player instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.player;

        // Everything below moves the possessor; players with no target do nothing here.
        UUID targetId = PossessionManager.getTargetOf(player.func_110124_au());
        if (targetId == null) return;

        // Resolve target on this server. If it's no longer reachable end the
        // possession so the possessor doesn't get stuck.
        ServerPlayerEntity target = player.func_184102_h()
                .func_184103_al()
                .func_177451_a(targetId);
        // An offline target resolves to null and a dead one fails the alive check; either ends the
        // possession before any teleport.
        if (target == null || !target.func_70089_S()) {
            PossessionManager.end(player);
            return;
        }

        // Pull the possessor back to the target once they drift apart.
        if (player.func_71121_q() != target.func_71121_q()) {
            player.func_200619_a(target.func_71121_q(), target.func_226277_ct_(),
                    target.func_226278_cu_(), target.func_226281_cx_(),
                    player.field_70177_z, player.field_70125_A);
            // Changing worlds puts the camera back on the possessor's own body, so it is set on the
            // target again.
            player.func_175399_e(target);
        } else if (player.func_70068_e(target) > 4096.0D) {
            player.func_70634_a(target.func_226277_ct_(),
                    target.func_226278_cu_(),
                    target.func_226281_cx_());
        }
        // Stop any motion the possessor had; the target owns the body now.
        player.func_213293_j(0, 0, 0);
        // Falling distance is reset every tick so the held position and teleports do not build up
        // a fall.
        player.field_70143_R = 0;

        // Re-sync the possessor to the target's position every 10 ticks.
        if (player.field_70173_aa % 10 == 0) {
            player.func_70634_a(target.func_226277_ct_(),
                    target.func_226278_cu_(),
                    target.func_226281_cx_());
        }

        // Auto-end on expiry.
        if (player.func_71121_q().func_82737_E() >= PossessionManager.getExpiry(player.func_110124_au())) {
            PossessionManager.end(player);
        }
    }

    /**
     * Only possessed players are blocked; possessors can still use abilities.
     */
    @SubscribeEvent
    public static void onAbilityUse(AbilityCanUseEvent event) {
        if (!(event.getEntity() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getEntity();
        if (PossessionManager.isPossessed(player.func_110124_au())) {
            event.setCanceled(true);
        }
    }

    /**
     * Death and logout both go through resolve(), so losing either side ends the pair.
     */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntityLiving() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getEntityLiving();
        resolve(player);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        resolve((ServerPlayerEntity) event.getPlayer());
    }

    /**
     * Only players outside an active pair are checked, and all three flags must be set together; a
     * player with just one or two is left unchanged.
     */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();

        // Skip the cleanup for active possession pairs; both ends should be fine.
        if (PossessionManager.isPossessing(player.func_110124_au())) return;
        if (PossessionManager.isPossessed(player.func_110124_au())) return;

        // Defensive cleanup for leftover possession state: a player who is invisible,
        // without gravity and invulnerable, but not in a possession, is restored to
        // normal and gets their own camera back.
        if (player.func_82150_aj() && player.func_189652_ae() && player.func_190530_aW()) {
            player.func_82142_c(false);
            player.func_189654_d(false);
            player.func_184224_h(false);
            player.func_175399_e(player);
        }
    }

    /**
     * A possessor ends their own session. For a target, the online possessor is ended; if the
     * possessor is absent, forceClear works from the target's side. A player in neither role is
     * left alone.
     */
    private static void resolve(ServerPlayerEntity player) {
        UUID pid = player.func_110124_au();
        if (PossessionManager.isPossessing(pid)) {
            PossessionManager.end(player);
        } else if (PossessionManager.isPossessed(pid)) {
            // The player is a target; end the possessor's session.
            UUID possessorId = PossessionManager.getPossessorOf(pid);
            ServerPlayerEntity possessor = possessorId == null ? null :
                    player.func_184102_h().func_184103_al().func_177451_a(possessorId);
            if (possessor != null) PossessionManager.end(possessor);
            else PossessionManager.forceClear(player);
        }
    }
}
