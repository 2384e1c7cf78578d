package net.Jalverix.zitoenpiece.events.navy;

import java.util.UUID;

import net.Jalverix.zitoenpiece.data.navy.AdmiralData;
import net.Jalverix.zitoenpiece.data.navy.AdmiralPromotionHelper;
import net.Jalverix.zitoenpiece.data.world.NavyData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles Fleet Admiral succession.
 *
 * Flow when the Fleet Admiral seat is vacant:
 *  1. On the next check, if Admirals exist and no timer is running → start 30h timer.
 *  2. World Government message is sent to all online Admirals.
 *  3. The check runs every 1200 ticks (≈ 1 min) until the 30h have elapsed.
 *  4. The most senior Admiral is then chosen; if online → promoted immediately.
 *  5. If offline → stored as pending; promoted on PlayerLoggedInEvent.
 *  6. If the chosen player is no longer an Admiral → pending cleared,
 *     new 30h timer starts over.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class FleetAdmiralSuccessionHandler {

    /**
     * 30 h × 60 min × 60 s × 1000 ms = 108,000,000 ms. This is measured against wall-clock time,
     * not ticks.
     */
    private static final long SUCCESSION_DELAY_MS = 30L * 60L * 60L * 1000L; // 30 hours
    /**
     * This also bounds how late a promotion can be: up to one interval after the 30 hours elapse,
     * or after a pending successor comes online.
     */
    private static final int CHECK_INTERVAL = 1200; // check every 60s

    // ─────────────────────────────────────────────────────────────────────────
    // WORLD TICK — succession check (runs every CHECK_INTERVAL ticks)
    // ─────────────────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.world instanceof ServerWorld)) return;
        ServerWorld world = (ServerWorld) event.world;
        // Only the one world matching this key runs the check, so succession is evaluated once per
        // interval, not once per loaded world.
        if (world.func_234923_W_() != World.field_234918_g_) return;
        if (world.func_82737_E() % CHECK_INTERVAL != 0) return;

        NavyData navyData = NavyData.get(world);
        AdmiralData admiralData = AdmiralData.get(world);

        // ── A Fleet Admiral already exists — clear any pending/timer state ───
        if (navyData.getFleetAdmiralUUID() != null) {
            // Clearing both here means a later vacancy always starts a fresh 30-hour timer instead
            // of resuming an old one.
            if (navyData.getFleetSuccessionTimerStart() != 0L) {
                navyData.setFleetSuccessionTimerStart(0L);
            }
            if (navyData.getPendingFleetSuccessor() != null) {
                navyData.setPendingFleetSuccessor(null);
            }
            return;
        }

        // ── No FA and no admirals — clear timers, nothing to succeed ─────────
        if (admiralData.getAdmiralList().isEmpty()) {
            // The same reset applies with no Admirals, so the countdown only starts once there is
            // someone to appoint.
            if (navyData.getFleetSuccessionTimerStart() != 0L) {
                navyData.setFleetSuccessionTimerStart(0L);
            }
            if (navyData.getPendingFleetSuccessor() != null) {
                navyData.setPendingFleetSuccessor(null);
            }
            return;
        }

        // ── Pending successor exists — check if they're back online ────────────
        UUID pending = navyData.getPendingFleetSuccessor();
        if (pending != null) {
            if (!admiralData.isAdmiral(pending)) {
                // Pending player was demoted — clear and restart timer
                navyData.setPendingFleetSuccessor(null);
                // A zero start means no timer. The next check starts a new 30-hour countdown and
                // sends the vacancy notice again.
                navyData.setFleetSuccessionTimerStart(0L);
                return;
            }

            // A null lookup is treated as offline. This branch repeats every interval, so a
            // returning successor is promoted by the login handler or by the next check, whichever
            // comes first.
            ServerPlayerEntity successor = world.func_73046_m()
                    .func_184103_al().func_177451_a(pending);
            if (successor != null) {
                promote(navyData, successor);
            }
            // If offline, just wait for login event
            return;
        }

        // ── No pending successor — manage the 30h timer ───────────────────────
        long now = System.currentTimeMillis();
        // Zero means no timer is running. Any other value is the wall-clock millisecond the
        // countdown began, so tick rate and lag do not stretch the 30 hours.
        long timerStart = navyData.getFleetSuccessionTimerStart();

        if (timerStart == 0L) {
            // Start the clock
            navyData.setFleetSuccessionTimerStart(now);

            // Only Admirals online at this moment get the notice, and nobody is told later.
            for (UUID admiralUUID : admiralData.getAdmiralList()) {
                ServerPlayerEntity admiral = world.func_73046_m()
                        .func_184103_al().func_177451_a(admiralUUID);
                if (admiral != null) {
                    admiral.func_145747_a(
                            new StringTextComponent(
                                    TextFormatting.GOLD + "[Navy HQ] " + TextFormatting.WHITE +
                                            "The Fleet Admiral seat is vacant. World Government " +
                                            "deliberations will conclude in 30 hours, when the " +
                                            "most senior Admiral will be appointed."
                            ),
                            admiral.func_110124_au()
                    );
                }
            }
            // Returning here puts the first elapsed test at least one interval after the start.
            return;
        }

        // Timer is running — not elapsed yet
        if ((now - timerStart) < SUCCESSION_DELAY_MS) return;

        // ── 30h elapsed — pick the senior Admiral ────────────────────────────
        UUID chosen = null;
        // An Admiral whose join time equals Long.MAX_VALUE can never win the strict comparison. If
        // every join time equals it, nothing is chosen.
        long bestJoinTime = Long.MAX_VALUE;

        // On equal join times the smaller UUID wins, so the choice does not depend on list order.
        for (UUID admiralUUID : admiralData.getAdmiralList()) {
            long joinTime = navyData.getJoinTime(admiralUUID);
            // Pick earliest joiner; UUID comparison as tiebreaker
            if (joinTime < bestJoinTime ||
                    (joinTime == bestJoinTime && chosen != null && admiralUUID.compareTo(chosen) < 0)) {
                bestJoinTime = joinTime;
                chosen = admiralUUID;
            }
        }

        // With no choice, the timer stays elapsed and selection is retried at every check.
        if (chosen == null) return;

        // This is set before the lookup so an offline choice is remembered. promote clears it
        // again for an online one.
        navyData.setPendingFleetSuccessor(chosen);

        ServerPlayerEntity successor = world.func_73046_m()
                .func_184103_al().func_177451_a(chosen);

        if (successor != null) {
            // Online — promote immediately
            promote(navyData, successor);
        }
        // Offline — pending flag set, will promote on login
    }

    // ─────────────────────────────────────────────────────────────────────────
    // PLAYER LOGIN — promote pending successor
    // ─────────────────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getPlayer().field_70170_p.field_72995_K) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        ServerWorld world = player.func_71121_q();

        NavyData navyData = NavyData.get(world);

        // Pending may be null, and equals then returns false, so most logins stop here.
        if (!player.func_110124_au().equals(navyData.getPendingFleetSuccessor())) return;

        // Double-check no FA snuck in while they were offline (edge case)
        if (navyData.getFleetAdmiralUUID() != null) {
            // Only the pending mark is cleared here. The world-tick check clears the timer once it
            // sees the seat filled.
            navyData.setPendingFleetSuccessor(null);
            return;
        }

        // Still an admiral? If not, clear and wait for the next check cycle
        if (!AdmiralData.get(world).isAdmiral(player.func_110124_au())) {
            navyData.setPendingFleetSuccessor(null);
            // Resetting the timer makes the next check start a new 30-hour countdown.
            navyData.setFleetSuccessionTimerStart(0L);
            return;
        }

        promote(navyData, player);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // HELPER
    // ─────────────────────────────────────────────────────────────────────────

    private static void promote(NavyData navyData, ServerPlayerEntity successor) {
        // Clearing both first stops the tick check and the login handler from acting on this
        // successor again.
        navyData.setPendingFleetSuccessor(null);
        navyData.setFleetSuccessionTimerStart(0L);

        successor.func_145747_a(
                new StringTextComponent(
                        TextFormatting.GOLD + "" + TextFormatting.BOLD + "[World Government] " +
                                TextFormatting.RESET + TextFormatting.WHITE +
                                "By decree, as the Navy's most senior Admiral, you are " +
                                "hereby appointed Fleet Admiral."
                ),
                successor.func_110124_au()
        );

        AdmiralPromotionHelper.promoteToFleetAdmiral(successor);
    }
}
