package net.Jalverix.zitoenpiece.events.warlord;

import net.Jalverix.zitoenpiece.data.piratestatus.WarlordData;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.warlord.SWarlordSyncPacket;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

/**
 * Sends warlord status to the client.
 * Call syncToClient() whenever a player's warlord status changes,
 * and syncCrewMembers() to resync every online member of a captain's crew.
 */
public class WarlordSyncHelper {

    /**
     * Sync a single player's warlord status to their client.
     */
    public static void syncToClient(ServerPlayerEntity player) {
        ServerWorld world = player.func_71121_q();
        WarlordData data = WarlordData.get(world);
        if (data == null) return;

        boolean isWarlord = data.isWarlord(player.func_110124_au());

        // Otherwise check whether their crew captain is a warlord
        boolean isInWarlordCrew = isWarlord || checkIsInWarlordCrew(player, data);

        // Because a warlord always counts as crew, the packet never carries isWarlord true with
        // isInWarlordCrew false.
        ModNetwork.sendToPlayer(new SWarlordSyncPacket(isWarlord, isInWarlordCrew), player);
    }

    /**
     * Sync all online members of the given player's crew.
     */
    public static void syncCrewMembers(ServerPlayerEntity captain) {
        ExtendedWorldData worldData = ExtendedWorldData.get();

        if (worldData == null) return;

        // The crew is looked up by membership, so any member may be passed in, not only the
        // captain.
        Crew crew = worldData.getCrewWithMember(captain.func_110124_au());

        if (crew == null) return;

        MinecraftServer server = captain.func_184102_h();

        if (server == null) return;

        // Offline members are skipped; they get their status on their next login through
        // WarlordSyncEvents.
        for (Crew.Member member : crew.getMembers()) {
            ServerPlayerEntity memberPlayer = server.func_184103_al().func_177451_a(member.getUUID());

            if (memberPlayer != null) {
                syncToClient(memberPlayer);
            }
        }
    }

    /**
     * Returns false when world data, crew or captain is missing, so a player with no crew is never
     * in a warlord crew.
     */
    private static boolean checkIsInWarlordCrew(ServerPlayerEntity player, WarlordData warlordData) {
        ExtendedWorldData worldData = ExtendedWorldData.get();

        if (worldData == null) return false;

        Crew crew = worldData.getCrewWithMember(player.func_110124_au());

        if (crew == null) return false;

        Crew.Member captain = crew.getCaptain();

        if (captain == null) return false;

        return warlordData.isWarlord(captain.getUUID());
    }
}
