/*
 * Drives jailer directives from server events. Once per second each jailer inside the Overworld
 * prison area is marked on duty and either has an active directive advanced or is offered a new
 * one. Leaving with an active directive starts a 600-tick grace window; returning clears it, and
 * staying out past it abandons the directive. Boundary escalations of tier 2 or higher, deaths,
 * logins and logouts are forwarded to DirectiveManager. Two static maps keyed by player UUID hold
 * the last seen duty state and the grace deadline, and logout clears both.
 */
package net.Jalverix.zitoenpiece.events.impeldown;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.impeldown.PrisonerBoundaryEvent;
import net.Jalverix.zitoenpiece.data.impeldown.directive.DirectiveManager;
import net.Jalverix.zitoenpiece.data.wg.JailerDevotion;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Wires Jailer duty into the DirectiveManager. */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class DirectiveHandler {

    /**
     * Checks run only when the player's tick count is a multiple of this, so every 20 ticks.
     */
    private static final int TICK_INTERVAL = 20;          // check once per second
    private static final int GRACE_TICKS = 600;           // 30s to return before losing an active directive

    /**
     * A missing entry counts as off duty; login seeds false so the first check inside announces
     * duty.
     */
    private static final Map<UUID, Boolean> dutyState = new HashMap<>();   // on duty last we checked?
    /**
     * Holds an entry only while a jailer is outside after leaving with an active directive;
     * compared against world game time.
     */
    private static final Map<UUID, Long> graceUntil = new HashMap<>();     // game time the grace window expires

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handling only the END phase keeps each tick from being processed twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.field_72995_K) return;
        if (!(event.player instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.player;
        // Example: at tick count 40 the check runs, at 41 it is skipped.
        if (player.field_70173_aa % TICK_INTERVAL != 0) return;

        // Non-jailers return before the maps are touched, so they never gain entries.
        if (!JailerDevotion.isJailer(player)) return;
        ImpelDownConfig config = ImpelDownConfig.get(player.func_71121_q());
        if (!config.isEnabled()) return;

        UUID id = player.func_110124_au();
        DirectiveManager manager = DirectiveManager.get();
        // Inside requires both the Overworld and a position within the configured prison; matching
        // coordinates in another dimension count as outside.
        boolean inside = player.field_70170_p.func_234923_W_() == World.field_234918_g_
                && config.isInPrison(player.func_233580_cy_());
        boolean wasInside = dutyState.getOrDefault(id, false);
        long now = player.func_71121_q().func_82737_E();

        if (inside) {
            // Returning clears any pending deadline so an old window cannot later void the
            // directive.
            graceUntil.remove(id);
            if (!wasInside) {
                dutyState.put(id, true);
                player.func_146105_b(new StringTextComponent(TextFormatting.AQUA + "On duty."), true);
            }
            // An active directive is advanced; otherwise a new one is requested on every check
            // while on duty.
            if (manager.hasActive(id)) {
                manager.tick(player);
            } else {
                manager.tryAssign(player);
            }
        } else {
            // Only the inside-to-outside transition sets a deadline; later checks outside fall
            // through to the else branch.
            if (wasInside) {
                dutyState.put(id, false);
                if (manager.hasActive(id)) {
                    // Example: leaving at game time 1000 sets the deadline to 1600, 30 seconds
                    // later.
                    graceUntil.put(id, now + GRACE_TICKS);
                    player.func_146105_b(new StringTextComponent(TextFormatting.YELLOW +
                            "Off duty. Return to the prison or your directive is void."), true);
                } else {
                    player.func_146105_b(new StringTextComponent(TextFormatting.GRAY + "Off duty."), true);
                }
            } else {
                // Away from the prison beyond the grace window: the directive lapses.
                Long deadline = graceUntil.get(id);
                // No deadline means no directive was active on leaving, so nothing lapses.
                if (deadline != null && now >= deadline) {
                    graceUntil.remove(id);
                    manager.abandon(player, "You left your post. The directive is void.");
                }
            }
        }
    }

    @SubscribeEvent
    public static void onBoundaryEscalated(PrisonerBoundaryEvent.Escalated event) {
        // Tiers 0 and 1 are ignored.
        if (event.getTier() >= 2) DirectiveManager.get().onContainmentBroken();
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (event.getEntity().field_70170_p.field_72995_K) return;
        // A dying player fails only an active directive, and the return keeps player deaths from
        // reaching onEntityRemoved.
        if (event.getEntity() instanceof ServerPlayerEntity) {
            ServerPlayerEntity player = (ServerPlayerEntity) event.getEntity();
            if (DirectiveManager.get().hasActive(player.func_110124_au())) {
                DirectiveManager.get().fail(player, "You died on duty.");
            }
            return;
        }
        // Every other dying entity is reported by UUID so the manager can drop any it tracks.
        DirectiveManager.get().onEntityRemoved(event.getEntity().func_110124_au());
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getPlayer().field_70170_p.field_72995_K) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        if (!JailerDevotion.isJailer(player)) return;
        // Only jailers get this cleanup, and it runs before their duty state is seeded.
        DirectiveManager.get().purgeStaleSpawns(player);
        // Seeding false ensures the first check inside the prison prints the on-duty message.
        dutyState.put(player.func_110124_au(), false);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getPlayer().field_70170_p.field_72995_K) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        // Forwarded for every player, jailer or not; both maps then drop the entry so a later
        // login starts fresh.
        DirectiveManager.get().onLogout(player);
        dutyState.remove(player.func_110124_au());
        graceUntil.remove(player.func_110124_au());
    }
}
