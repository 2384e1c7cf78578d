/*
 * Tracks when pirates started playing and grants the Supernova status. Player state is kept in
 * per-world data. On login, and every 600 ticks for online pirates, a pirate without an entry is
 * registered with their current play time as a baseline. The periodic check then awards the
 * status, and the client is updated with both flags.
 */
package net.Jalverix.zitoenpiece.events;

import net.Jalverix.zitoenpiece.data.piratestatus.PirateAchievementData;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.piratestatus.SPirateAchievementSyncPacket;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.Stats;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class PirateAchievementEvents {

    private static final int CHECK_INTERVAL = 600; // Check every 30 seconds (20 ticks per second)

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        // Data comes from the player's own server world.
        PirateAchievementData data = PirateAchievementData.get(player.func_71121_q());

        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats != null && stats.isPirate()) {
            // Register the player's starting played time if they are a pirate and not already registered
            if (!data.isRegistered(player.func_110124_au())) {
                // The play-time statistic is stored only once, as the baseline for later checks.
                int currentPlaytime = player.func_147099_x().func_77444_a(
                    Stats.field_199092_j.func_199076_b(Stats.field_188097_g));
                data.registerPlayerStart(player.func_110124_au(), currentPlaytime);
            }
        }

        // Sync status to client on login
        syncToClient(player);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // Check periodically (every 30 seconds)
        if (server.func_71259_af() % CHECK_INTERVAL != 0) return;

        for (ServerPlayerEntity player : server.func_184103_al().func_181057_v()) {
            IEntityStats stats = EntityStatsCapability.get(player);
            if (stats != null && stats.isPirate()) {
                PirateAchievementData data = PirateAchievementData.get(player.func_71121_q());

                // Ensure player is registered
                if (!data.isRegistered(player.func_110124_au())) {
                    int currentPlaytime = player.func_147099_x().func_77444_a(
                        Stats.field_199092_j.func_199076_b(Stats.field_188097_g));
                    data.registerPlayerStart(player.func_110124_au(), currentPlaytime);
                }

                boolean awarded = data.checkAndAwardSupernova(player);
                // Only a new award triggers a sync, so unchanged players are not sent packets.
                if (awarded) {
                    syncToClient(player);
                }
            }
        }
    }

    /**
     * Sends the player's Supernova and Worst Generation status to their client.
     */
    public static void syncToClient(ServerPlayerEntity player) {
        PirateAchievementData data = PirateAchievementData.get(player.func_71121_q());
        boolean supernova = data.isSupernova(player.func_110124_au());
        boolean worstGen = data.isWorstGeneration(player.func_110124_au());

        ModNetwork.sendToPlayer(new SPirateAchievementSyncPacket(supernova, worstGen), player);
    }
}
