/*
 * Flips the sending player's on-duty flag in their contribution capability, but only for Marines,
 * celestial-eligible players or members of the WG intelligence branch. Going on duty also starts a
 * mission cooldown counted in game ticks. Either way, the new state is pushed to the client
 * through NavyMissionEventHandler.syncToClient.
 */
package net.Jalverix.zitoenpiece.network.navy;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.data.navy.IContributionData;
import net.Jalverix.zitoenpiece.data.navy.mission.CelestialMissionManager;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGBranch;
import net.Jalverix.zitoenpiece.events.navy.NavyMissionEventHandler;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * C→S: Toggle on-duty status.
 */
public class CToggleDutyPacket {

    public static void encode(CToggleDutyPacket pkt, PacketBuffer buf) {}

    public static CToggleDutyPacket decode(PacketBuffer buf) {
        return new CToggleDutyPacket();
    }

    public static void handle(CToggleDutyPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            // Allow Marines, celestial-eligible players, and WG Intelligence members
            IEntityStats stats = EntityStatsCapability.get(player);
            boolean marine = (stats != null && stats.isMarine());
            boolean celestial = CelestialMissionManager.isEligible(player);
            boolean intelligence = false;
            IDevotionData od = DevotionCapability.get(player);
            if (od != null && od.isInWG() && od.getBranch() == WGBranch.INTELLIGENCE)
                intelligence = true;
            // Any one of the three checks is enough. A player who fails all three gets no change
            // and no reply.
            if (!marine && !celestial && !intelligence) return;

            IContributionData data = ContributionCapability.get(player);
            // The new state is the inverse of the stored one, so two packets return the player to
            // where they began.
            boolean newState = !data.isOnDuty();
            data.setOnDuty(newState);

            if (newState) {
                // Going on duty: 30-second mission cooldown
                long gameTime = player.func_71121_q().func_82737_E();
                // 600 ticks at 20 ticks per second gives the 30 seconds. Going off duty leaves any
                // existing cooldown as it was.
                data.setMissionCooldownUntil(gameTime + 600L);
            }

            NavyMissionEventHandler.syncToClient(player);
        });
        ctx.get().setPacketHandled(true);
    }
}
