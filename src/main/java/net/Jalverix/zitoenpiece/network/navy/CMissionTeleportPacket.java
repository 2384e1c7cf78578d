/*
 * Teleports the sending player to the location of their active Navy mission, doing the work on the
 * server thread. The handler stops, in this order, when there is no sender, when the config
 * disables teleports, when there is no active mission or target, when the player has already
 * arrived, or when the cooldown kept in persistent data under zp_last_mission_tp has not run out.
 * Otherwise it picks the current sub-point for multi-point missions, finds the surface height
 * there, stamps the cooldown with the game time and moves the player.
 */
package net.Jalverix.zitoenpiece.network.navy;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMission;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionManager;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.gen.Heightmap;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * C→S: Teleport the player to their current mission location.
 * Enforces a server-side cooldown stored in player NBT.
 */
public class CMissionTeleportPacket {

    /**
     * The packet has no fields, so nothing is written or read.
     */
    public static void encode(CMissionTeleportPacket pkt, PacketBuffer buf) {}

    public static CMissionTeleportPacket decode(PacketBuffer buf) {
        return new CMissionTeleportPacket();
    }

    public static void handle(CMissionTeleportPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            // Check if teleport is enabled in config
            if (!JalverixPieceConfig.isMissionTeleportEnabled()) {
                player.func_146105_b(new StringTextComponent(
                        TextFormatting.RED + "Mission teleportation is disabled on this server."), true);
                return;
            }

            NavyMissionManager manager = NavyMissionManager.getInstance();
            NavyMissionManager.ActiveMission active = manager.getActiveMission(player.func_110124_au());

            if (active == null || active.targetPos == null) return;
            if (active.arrivedAtLocation) return;

            // Check cooldown
            long gameTime = player.func_71121_q().func_82737_E();
            long lastTp = player.getPersistentData().func_74763_f("zp_last_mission_tp");
            int cooldown = JalverixPieceConfig.getMissionTeleportCooldownTicks();

            // The remaining ticks are divided by 20 and truncated to whole seconds: a cooldown of
            // 1200 with 250 ticks elapsed shows 950 / 20 = 47s.
            if (gameTime - lastTp < cooldown) {
                long remaining = (cooldown - (gameTime - lastTp)) / 20;
                player.func_146105_b(new StringTextComponent(
                        TextFormatting.RED + "Teleport on cooldown: " + remaining + "s"), true);
                return;
            }

            // Target position (for multi-point, use current sub-point)
            BlockPos target = active.targetPos;
            // When currentPoint has passed the last index, for example 3 with three points,
            // targetPos is used instead.
            if (active.mission.getType() == NavyMission.Type.FIELD_MULTI_POINT
                    && active.currentPoint < active.multiPointLocations.size()) {
                target = active.multiPointLocations.get(active.currentPoint);
            }

            // Load the chunk and find the surface Y position
            player.func_71121_q().func_212866_a_(target.func_177958_n() >> 4, target.func_177952_p() >> 4);
            // The block X and Z were shifted right by 4 to get chunk coordinates (x 37 gives 2, x
            // -17 gives -2), and that chunk is loaded so this lookup sees the column.
            int y = player.func_71121_q().func_201676_a(
                    Heightmap.Type.MOTION_BLOCKING_NO_LEAVES,
                    target.func_177958_n(), target.func_177952_p());

            // Set cooldown and teleport
            player.getPersistentData().func_74772_a("zp_last_mission_tp", gameTime);

            // The stamp is written before the move, and +0.5 on X and Z puts the player in the
            // middle of the block.
            player.func_70634_a(
                    target.func_177958_n() + 0.5, y, target.func_177952_p() + 0.5);

            player.func_146105_b(new StringTextComponent(
                    TextFormatting.AQUA + "[Navy HQ] " + TextFormatting.WHITE
                            + "Transported to the mission area."), true);
        });
        // The packet is marked handled at once, while the queued work runs later.
        ctx.get().setPacketHandled(true);
    }
}
