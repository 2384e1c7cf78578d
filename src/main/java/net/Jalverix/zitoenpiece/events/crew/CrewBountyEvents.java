/*
 * Keeps CrewBountyData's per-player bounty snapshots current and sends crew totals to players. A
 * player's snapshot is written when they log in, and again for every online player every 1200
 * server ticks. sendCrewBountyToPlayer refreshes the requester's own snapshot and collects the
 * UUIDs of all crew members. It then asks CrewBountyData for the summed total and sends it in an
 * SCrewBountyPacket.
 */
package net.Jalverix.zitoenpiece.events.crew;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.crew.CrewBountyData;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.crew.SCrewBountyPacket;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class CrewBountyEvents {

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();

        updateSnapshot(player);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Server ticks fire once per phase, so the check runs only at END to count each tick once.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // This passes only when the value from func_71259_af is a multiple of 1200. For example,
        // 2400 refreshes every snapshot and 2401 is skipped.
        if (server.func_71259_af() % 1200 != 0) return;

        for (ServerPlayerEntity player : server.func_184103_al().func_181057_v()) {
            updateSnapshot(player);
        }
    }

    /**
     * Copies the live bounty from the player's stats into the world's CrewBountyData under their
     * UUID. A player without stats keeps whatever snapshot was stored before.
     */
    private static void updateSnapshot(ServerPlayerEntity player) {
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null) return;

        CrewBountyData data = CrewBountyData.get(player.func_71121_q());
        data.updateBounty(player.func_110124_au(), stats.getBounty());
    }

    public static void sendCrewBountyToPlayer(ServerPlayerEntity player) {
        ExtendedWorldData worldData = ExtendedWorldData.get();
        Crew crew = worldData.getCrewWithMember(player.func_110124_au());
        // A player with no crew gets no packet, so their client keeps its previous value.
        if (crew == null) return;

        // The requester's snapshot is refreshed first, so their own bounty is current when the
        // total is computed.
        updateSnapshot(player);

        List<UUID> memberUUIDs = new ArrayList<>();
        for (Crew.Member m : crew.getMembers()) {
            memberUUIDs.add(m.getUUID());
        }

        CrewBountyData data = CrewBountyData.get(player.func_71121_q());
        long total = data.computeCrewBounty(memberUUIDs);

        ModNetwork.sendToPlayer(new SCrewBountyPacket(total), player);
    }
}
