package net.Jalverix.zitoenpiece.events;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiSubStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiSubStats;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerLogic;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncWillpowerStatePacketFull;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Event handler for syncing willpower data to clients.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class WillpowerSyncHandler {

    /**
     * Sync willpower data when player logs in
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Sends state first. The peak update after it sends a second packet only if the peak
        // actually rises.
        if (event.getPlayer() instanceof ServerPlayerEntity) {
            ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
            syncWillpowerToClient(player);
            // Raise peak to the current pool percent if that is higher
            updatePeakFromCurrentExp(player);
        }
    }

    /**
     * Sync when player respawns
     */
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getPlayer() instanceof ServerPlayerEntity) {
            ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
            syncWillpowerToClient(player);
            System.out.println("[JalverixPiece] Synced willpower data on respawn for " + player.func_200200_C_().getString());
        }
    }

    /**
     * Sync when player changes dimension
     */
    @SubscribeEvent
    public static void onPlayerChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getPlayer() instanceof ServerPlayerEntity) {
            ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
            syncWillpowerToClient(player);
        }
    }

    /**
     * Copy capability data when player respawns (death)
     * Unlocked talents and peak exp should persist through death
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Non-death clones are not copied here. This handler has default priority, so it runs
        // after JalverixCloneHandler has revived the original and copied the same willpower NBT.
        if (!event.isWasDeath()) return;

        PlayerEntity original = event.getOriginal();
        PlayerEntity newPlayer = event.getPlayer();

        // Copy willpower data
        original.getCapability(WillpowerDataCapability.WILLPOWER_CAPABILITY).ifPresent(oldData ->
                newPlayer.getCapability(WillpowerDataCapability.WILLPOWER_CAPABILITY).ifPresent(newData -> {
                    // Copy all data from old to new
                    // Use NBT serialization to copy all data
                    newData.deserializeNBT(oldData.serializeNBT());

                    System.out.println("[JalverixPiece] Copied willpower data on clone. Peak: " +
                        newData.getPeakTotalHakiExp() + ", Unlocked: " + newData.getUnlockedTalentIds().size());
                })
        );
    }

    /**
     * Track peak exp updates periodically on server side
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Client worlds never change the peak. Only the server's value is sent out.
        if (event.player.field_70170_p.field_72995_K) return; // Server side only
        if (!(event.player instanceof ServerPlayerEntity)) return;

        // Only check every 20 ticks (1 second)
        if (event.player.field_70173_aa % 20 != 0) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.player;
        // Polling caps peak checks at once per second. The peak only rises, so a drop in current
        // pool usage leaves it unchanged.
        updatePeakFromCurrentExp(player);
        WillpowerLogic.updateDorikiTokens(player);
    }

    /**
     * Update peak pool percent if the current pool usage is higher
     */
    private static void updatePeakFromCurrentExp(ServerPlayerEntity player) {
        IHakiSubStats subStats = HakiSubStatsCapability.get(player);
        if (subStats == null) return;

        // Read once outside the lambda. A null sub-stats capability above skips the peak check
        // entirely.
        float currentPoolPercent = subStats.getPoolUsagePercent();

        player.getCapability(WillpowerDataCapability.WILLPOWER_CAPABILITY).ifPresent(wp -> {
            // Captured before the update so a rise can be detected. Only a strict increase sends a
            // packet, which limits traffic to real changes.
            float previousPeak = wp.getPeakTotalHakiExp();
            wp.updatePeakIfHigher(currentPoolPercent);

            // If peak updated, sync to client
            if (wp.getPeakTotalHakiExp() > previousPeak) {
                syncWillpowerToClient(player);
                System.out.println("[JalverixPiece] Peak pool percent updated: " + previousPeak + " -> " + wp.getPeakTotalHakiExp());
            }
        });
    }

    /**
     * Sync willpower data to client
     */
    public static void syncWillpowerToClient(ServerPlayerEntity player) {
        // A player without the willpower capability gets no packet.
        player.getCapability(WillpowerDataCapability.WILLPOWER_CAPABILITY).ifPresent(wp -> {
            SyncWillpowerStatePacketFull packet = new SyncWillpowerStatePacketFull(wp);
            ModNetwork.sendToPlayer(packet, player);
        });
    }
}
