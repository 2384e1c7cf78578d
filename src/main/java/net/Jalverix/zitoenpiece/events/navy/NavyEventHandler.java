package net.Jalverix.zitoenpiece.events.navy;

import net.Jalverix.zitoenpiece.data.navy.AdmiralData;
import net.Jalverix.zitoenpiece.data.navy.AdmiralPromotionHelper;
import net.Jalverix.zitoenpiece.data.world.NavyData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import xyz.pixelatedw.mineminenomi.api.events.SetPlayerDetailsEvent;
import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Central event handler for the Navy system.
 *
 * <p>Responsibilities:</p>
 * <ul>
 *   <li>Synchronize online marines with {@link NavyData} on login</li>
 *   <li>Periodically sync the entire online marine roster (every 10 seconds)</li>
 *   <li>Handle faction changes (marine ↔ non-marine transitions)</li>
 * </ul>
 *
 * <h3>Events used:</h3>
 * <ul>
 *   <li>{@link PlayerEvent.PlayerLoggedInEvent} — add/update marine on login</li>
 *   <li>{@link TickEvent.ServerTickEvent} — periodic roster sync every 200 ticks (10 seconds)</li>
 *   <li>{@link SetPlayerDetailsEvent} — detect faction changes (e.g., marine rank-up or leaving navy)</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class NavyEventHandler
{

    /** Interval in ticks between periodic navy roster syncs (200 ticks = 10 seconds). */
    private static final int SYNC_INTERVAL = 200;

    /**
     * Fired when a player logs in. If they are a marine, add/update them in the navy roster.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event)
    {
        // This handler and the one below it are skipped when this check is true, so roster writes
        // never come from that side.
        if (event.getPlayer().field_70170_p.field_72995_K) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        IEntityStats props = EntityStatsCapability.get(player);
        if (props == null) return;

        if (!props.isMarine()) return;

        ServerWorld world = player.func_71121_q();
        NavyData navyData = NavyData.get(world);
        FactionHelper.MarineRank rank = props.getMarineRank();
        // A marine with no rank is stored as ordinal 0, the first MarineRank constant.
        int rankOrd = rank != null ? rank.ordinal() : 0;

        // Membership is checked first so addMember is only called for players not yet in the
        // roster; known members just get their current name and rank refreshed.
        if (navyData.isMember(player.func_110124_au()))
        {
            navyData.updateMember(player.func_110124_au(), player.func_200200_C_().getString(), rankOrd);
        }
        else
        {
            navyData.addMember(player.func_110124_au(), player.func_200200_C_().getString(), rankOrd);
        }
    }

    /**
     * Periodic server tick handler. Every 10 seconds, syncs the full navy roster
     * from currently online marine players.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event)
    {
        // The tick event fires in both START and END phases; checking END keeps the sync to one
        // run per tick.
        if (event.phase != TickEvent.Phase.END) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // Passes only when the counter is a multiple of 200, e.g. at 0, 200 and 400, so every
        // other tick returns here.
        if (server.func_71259_af() % SYNC_INTERVAL != 0) return;

        ServerWorld world = server.func_241755_D_();
        NavyData navyData = NavyData.get(world);
        navyData.syncWithOnlinePlayers(server);
    }

    /**
     * Fired when a player's faction details are set. Detects transitions to/from marine:
     * <ul>
     *   <li>Marine (new or rank changed): add or update in roster</li>
     *   <li>Marine → Non-marine: handled by {@link AdmiralPromotionHelper#handleNavyExit}</li>
     * </ul>
     * <p>The work is queued on the server via {@code execute()} rather than run inside the event.</p>
     */
    @SubscribeEvent
    public static void onFactionChosen(SetPlayerDetailsEvent event)
    {
        if (event.getPlayer().field_70170_p.field_72995_K) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();

        // Queue the roster work as a server task.
        player.func_184102_h().execute(() -> {
            // Stats are read when the queued task runs, not when the event fires, so the marine
            // check sees the values present at that later point.
            IEntityStats props = EntityStatsCapability.get(player);
            if (props == null) return;

            ServerWorld world = player.func_71121_q();
            NavyData navyData = NavyData.get(world);

            if (props.isMarine())
            {
                // Joined navy — add or update in roster
                FactionHelper.MarineRank rank = props.getMarineRank();
                int rankOrd = rank != null ? rank.ordinal() : 0;

                if (navyData.isMember(player.func_110124_au()))
                {
                    navyData.updateMember(player.func_110124_au(), player.func_200200_C_().getString(), rankOrd);
                }
                else
                {
                    navyData.addMember(player.func_110124_au(), player.func_200200_C_().getString(), rankOrd);
                }
            }
            else
            {
                // Left navy — only players known to NavyData or AdmiralData are handed to the exit handler.
                AdmiralData admiralData = AdmiralData.get(world);
                // Non-marines who were never in either roster skip handleNavyExit, so a plain
                // details change for them does nothing.
                boolean wasNavy = navyData.isMember(player.func_110124_au())
                               || admiralData.isAdmiral(player.func_110124_au());
                if (wasNavy)
                {
                    net.Jalverix.zitoenpiece.data.navy.AdmiralPromotionHelper.handleNavyExit(player);
                }
            }
        });
    }
}
