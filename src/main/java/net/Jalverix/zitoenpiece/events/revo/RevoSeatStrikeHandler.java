/*
 * Issues strikes against players who hold Revolutionary seats, using state kept in the world's
 * RevoData. A periodic sweep of the world tick visits every seat-holder. Offline holders are
 * checked for long absence, and online holders get their last-seen time refreshed and their
 * Conviction tested against the minimum for their rank. Death, login and logout hooks work on the
 * same data. Login clears absence flags, applies a demotion recorded while the player was away,
 * and reports the strike count. Logout stamps the time that the absence clock starts from.
 */
package net.Jalverix.zitoenpiece.events.revo;

import java.util.UUID;

import net.Jalverix.zitoenpiece.data.revo.ConvictionCapability;
import net.Jalverix.zitoenpiece.data.revo.IConvictionData;
import net.Jalverix.zitoenpiece.data.revo.RevoRank;
import net.Jalverix.zitoenpiece.data.revo.RevoSeatHelper;
import net.Jalverix.zitoenpiece.data.world.RevoData;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Strike monitor for seat-holders. All logic looks up RevoData from the
 * server world, so there are no instance fields.
 *
 * --- Inactivity Strikes ---
 * Cleared immediately when a seat-holder logs back in.
 * If OFFLINE: strike after INACTIVITY_THRESHOLD_MS since last seen online.
 *
 * --- Onslaught ---
 * onDeath(): if a seat-holder (Captain+) is killed by a marine or
 * world government player, they gain a strike immediately.
 *
 * --- Conviction threshold ---
 * If a seat-holder's online Conviction falls below their post's minimum,
 * they gain a strike.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class RevoSeatStrikeHandler {

    /**
     * Compared against world game time rather than a per-player counter, so one sweep covers all
     * seat-holders at once.
     */
    private static final int CHECK_INTERVAL = 6_000;  // every 5 min
    /** 7 days offline before an inactivity strike. */
    private static final long INACTIVITY_THRESHOLD_MS = 7L * 24 * 60 * 60 * 1000;

    // =========================================================================
    // World tick — inactivity strikes + conviction check
    // =========================================================================

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        // Runs only in the END phase, which keeps the sweep to one pass per tick instead of two.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.world instanceof ServerWorld)) return;
        ServerWorld world = (ServerWorld) event.world;
        // Only one dimension key passes this test, so the sweep runs once per interval rather than
        // once for each loaded dimension.
        if (world.func_234923_W_() != World.field_234918_g_) return;
        // For example, game time 12000 gives 12000 % 6000 = 0 and the sweep runs, while 12001 is
        // skipped.
        if (world.func_82737_E() % CHECK_INTERVAL != 0) return;

        RevoData data = RevoData.get(world);

        for (UUID seatHolder : data.getAllSeatHolders()) {
            // Looks the UUID up in the server's player list; a null result is treated as the
            // holder being offline.
            ServerPlayerEntity online = world.func_73046_m().func_184103_al().func_177451_a(seatHolder);

            if (online == null) {
                checkInactivity(world, seatHolder, data);
            } else {
                // Refreshing the timestamp on every sweep restarts the absence clock while the
                // holder plays. Clearing the flag lets a later absence earn a new strike.
                data.setLastOnline(seatHolder, System.currentTimeMillis());
                data.setInactivityStrike(seatHolder, false);
                checkConviction(world, online, data);
            }
        }
    }

    private static void checkInactivity(ServerWorld world, UUID seatHolder, RevoData data) {
        // For example, last seen 8 days ago exceeds the 7-day threshold of 604,800,000 ms, so a
        // strike is due.
        long offline = System.currentTimeMillis() - data.getLastOnline(seatHolder);
        if (offline < INACTIVITY_THRESHOLD_MS) return;
        // The flag makes a single absence cost only one strike, although the sweep keeps finding
        // the holder offline.
        if (data.hasInactivityStrike(seatHolder)) return;

        data.setInactivityStrike(seatHolder, true);
        RevoSeatHelper.strike(world, seatHolder,
            "A post left empty is a post the Government fills.");
    }

    private static void checkConviction(ServerWorld world, ServerPlayerEntity player, RevoData data) {
        UUID uuid = player.func_110124_au();
        RevoRank rank = data.getHeldSeatRank(uuid);
        // A UUID in the seat list with no held rank is skipped.
        if (rank == null) return;

        IConvictionData conviction = ConvictionCapability.get(player);
        // For example, Conviction 40 against a requirement of 50 fails this test. No flag is set,
        // so the strike repeats on every sweep while the value stays low.
        if (conviction.getConviction() >= rank.getConvictionRequired()) return;

        // Don't strike if an inactivity strike is recorded
        if (data.hasInactivityStrike(uuid)) return;

        RevoSeatHelper.strike(world, uuid,
            "Your conviction has fallen below what your post demands.");
    }

    // =========================================================================
    // Player death — Onslaught
    // =========================================================================

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onDeath(LivingDeathEvent event) {
        // Death is handled on the server side only, where RevoData lives.
        if (event.getEntity().field_70170_p.field_72995_K) return;
        if (!(event.getEntity() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity dead = (ServerPlayerEntity) event.getEntity();
        ServerWorld world = dead.func_71121_q();
        RevoData data = RevoData.get(world);

        RevoRank rank = data.getHeldSeatRank(dead.func_110124_au());
        if (rank == null) return;                                 // not a seat-holder
        // Relies on enum declaration order: any rank declared at or after CAPTAIN qualifies.
        if (rank.ordinal() < RevoRank.CAPTAIN.ordinal()) return;    // rank-and-file: no Onslaught check

        // The true source credits the player behind indirect damage, not only direct hits.
        Entity killer = event.getSource().func_76346_g();
        if (!(killer instanceof PlayerEntity)) return;
        // A seat-holder killing themselves never counts as Onslaught.
        if (((PlayerEntity) killer).func_110124_au().equals(dead.func_110124_au())) return;

        IEntityStats stats = EntityStatsCapability.get((PlayerEntity) killer);
        if (stats == null) return;

        boolean faction = stats.isMarine() || stats.isWorldGovernment();
        if (!faction) return;

        RevoSeatHelper.strike(world, dead.func_110124_au(),
            "A " + rank.getDisplayName() + " taken down by " + killer.func_200200_C_().getString() +
            ". The Government will make noise about this.");
    }

    // =========================================================================
    // Player login / logout
    // =========================================================================

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        ServerWorld world = player.func_71121_q();
        RevoData data = RevoData.get(world);
        UUID uuid = player.func_110124_au();

        // Players without a seat get no timestamp or notice here.
        if (data.getHeldSeatRank(uuid) == null) return;  // not a seat-holder

        // Record login time and clear inactivity strike
        data.setLastOnline(uuid, System.currentTimeMillis());
        data.setInactivityStrike(uuid, false);

        // Apply deferred demotion
        if (data.isPendingDemotion(uuid)) {
            // The flag is cleared before vacating so the demotion cannot run again on the next
            // login. The early return skips the strike notice, because the seat is already gone.
            data.setPendingDemotion(uuid, false);
            RevoSeatHelper.vacateSeat(player, "Three failures while you were away.");
            return;
        }

        // Notify if carrying strikes
        int strikes = data.getStrikes(uuid);
        if (strikes > 0) {
            // The shown maximum of 3 matches the three failures named in the demotion message.
            player.func_145747_a(new StringTextComponent(
                TextFormatting.YELLOW + "[Revolutionary HQ] " +
                TextFormatting.WHITE + "You are carrying " +
                TextFormatting.RED + strikes + "/" + 3 +
                TextFormatting.WHITE + " strikes."), player.func_110124_au());
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Unlike login, this runs for every server player, so players without a seat also get a
        // last-online time.
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();

        // Record logout time so inactivity can be tracked from this point
        RevoData.get(player.func_71121_q())
            .setLastOnline(player.func_110124_au(), System.currentTimeMillis());
        // The directive handler is told of the logout after the timestamp is saved.
        RevoDirectiveHandler.onLogout(player.func_71121_q(), player.func_110124_au());
    }
}
