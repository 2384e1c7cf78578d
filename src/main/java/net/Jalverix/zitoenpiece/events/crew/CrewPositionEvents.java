/*
 * Sends crew positions from the server to clients in SCrewPositionSyncPacket. Both methods find
 * the player's crew in ExtendedWorldData and read that crew's positions from CrewPositionData by
 * crew name. One method sends the positions to the requesting player only. The other sends them to
 * every crew member currently online. Either method returns without sending when the world data or
 * the crew is missing. The crew-wide one also returns when the server is missing.
 */
package net.Jalverix.zitoenpiece.events.crew;

import java.util.Map;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.crew.CrewPosition;
import net.Jalverix.zitoenpiece.data.crew.CrewPositionData;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.crew.SCrewPositionSyncPacket;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

/**
 * Sends crew position data to crew members.
 */
public class CrewPositionEvents {

    /**
     * Send all positions for the player's crew to their client.
     */
    public static void sendCrewPositionsToPlayer(ServerPlayerEntity player) {
        ExtendedWorldData worldData = ExtendedWorldData.get();
        if (worldData == null) return;

        Crew crew = worldData.getCrewWithMember(player.func_110124_au());
        if (crew == null) return;

        CrewPositionData posData = CrewPositionData.get(player.func_71121_q());
        Map<UUID, CrewPosition> positions = posData.getPositionsForCrew(crew.getName());

        ModNetwork.sendToPlayer(new SCrewPositionSyncPacket(positions), player);
    }

    /**
     * Send crew positions to all online members of a crew.
     */
    public static void sendCrewPositionsToCrew(ServerPlayerEntity source) {
        ExtendedWorldData worldData = ExtendedWorldData.get();
        if (worldData == null) return;

        Crew crew = worldData.getCrewWithMember(source.func_110124_au());
        if (crew == null) return;

        MinecraftServer server = source.func_184102_h();
        if (server == null) return;

        // The positions are read from the source player's world, so every member receives the same
        // map.
        CrewPositionData posData = CrewPositionData.get(source.func_71121_q());
        Map<UUID, CrewPosition> positions = posData.getPositionsForCrew(crew.getName());

        for (Crew.Member member : crew.getMembers()) {
            if (member == null) continue;
            // Members who are not online give null here and are skipped. Only online members
            // receive the update.
            ServerPlayerEntity online = server.func_184103_al().func_177451_a(member.getUUID());
            if (online != null) {
                // Each online member gets a separate packet that carries the same shared positions
                // map.
                ModNetwork.sendToPlayer(new SCrewPositionSyncPacket(positions), online);
            }
        }
    }
}
