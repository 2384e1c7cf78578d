package net.Jalverix.zitoenpiece.events.yonko;

import net.Jalverix.zitoenpiece.data.YonkoData;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.yonko.SYonkoSyncPacket;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

/**
 * Helper class for syncing Yonko status to clients.
 */
public class YonkoSyncHelper {

    /**
     * Sync Yonko status to a single player.
     */
    public static void syncToClient(ServerPlayerEntity player) {
        ServerWorld world = player.func_71121_q();
        YonkoData data = YonkoData.get(world);

        boolean isYonko = data.isYonko(player.func_110124_au());
        // A Yonko always gets the crew flag, even without a crew. Anyone else gets it only when
        // their crew's captain is a Yonko.
        boolean isInYonkoCrew = isYonko || checkIsInYonkoCrew(player, data);

        ModNetwork.sendToPlayer(new SYonkoSyncPacket(isYonko, isInYonkoCrew), player);
    }

    /**
     * Sync Yonko status to all online crew members of a player's crew.
     */
    public static void syncCrewMembers(ServerPlayerEntity captain) {
        // Works for any member, not just the captain, since the crew is found by membership. The
        // loop includes the given player and skips offline members.
        ExtendedWorldData worldData = ExtendedWorldData.get();
        if (worldData == null) return;

        Crew crew = worldData.getCrewWithMember(captain.func_110124_au());
        if (crew == null) return;

        MinecraftServer server = captain.func_184102_h();
        if (server == null) return;

        // Sync to all crew members
        for (Crew.Member member : crew.getMembers()) {
            ServerPlayerEntity memberPlayer = server.func_184103_al().func_177451_a(member.getUUID());
            if (memberPlayer != null) {
                syncToClient(memberPlayer);
            }
        }
    }

    /**
     * Check if a player is in a crew whose captain is a Yonko.
     */
    private static boolean checkIsInYonkoCrew(ServerPlayerEntity player, YonkoData yonkoData) {
        ExtendedWorldData worldData = ExtendedWorldData.get();
        if (worldData == null) return false;

        Crew crew = worldData.getCrewWithMember(player.func_110124_au());
        if (crew == null) return false;

        Crew.Member captain = crew.getCaptain();
        // A crew without a captain never counts as a Yonko crew.
        if (captain == null) return false;

        return yonkoData.isYonko(captain.getUUID());
    }
}
