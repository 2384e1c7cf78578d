/*
 * Tracks strikes against the slot-held Jailer ranks, Vice Warden and Warden, and demotes a holder
 * whose strikes reach MAX_STRIKES. A prisoner escape gives a strike to each online holder of
 * either rank, and a resolved prison event removes one. Each change is announced in chat and
 * synced to the client. Demotion frees the world slot, sets the player to Chief Guard with zero
 * strikes and writes a news entry to MorganNewsWorldData.
 */
package net.Jalverix.zitoenpiece.data.wg;

import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.Jalverix.zitoenpiece.data.world.WGData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

public class WGJailerPromotionHelper {

    /**
     * Strike limit; reaching it in addStrike triggers demotion. It is also the denominator in the
     * strike messages.
     */
    public static final int MAX_STRIKES = 3;

    public static void onPlayerEscaped(ServerWorld world) {
        // Walks the server's whole player list, not only this world's players, so holders in other
        // dimensions also take the strike.
        for (ServerPlayerEntity p : world.func_73046_m()
                .func_184103_al().func_181057_v()) {
            IDevotionData data = DevotionCapability.get(p);
            if (data == null || !data.isInWG()) continue;
            WGRank rank = data.getRank();
            // Only Vice Wardens and Wardens are struck; addStrike repeats this test, so direct
            // callers are filtered the same way.
            if (rank != WGRank.VICE_WARDEN && rank != WGRank.WARDEN) continue;
            addStrike(p, "A prisoner reached the surface.");
        }
    }

    /**
     * Called from JailerDevotion.awardPrisonEvent before its config check; each resolved event
     * clears at most one strike.
     */
    public static void onPrisonEventResolved(ServerPlayerEntity player) {
        removeStrike(player);
    }

    public static void addStrike(ServerPlayerEntity player, String reason) {
        IDevotionData data = DevotionCapability.get(player);
        if (data == null || !data.isInWG()) return;
        WGRank rank = data.getRank();
        if (rank != WGRank.VICE_WARDEN && rank != WGRank.WARDEN) return;

        // The count is read back after adding, so the message shows the new total, e.g. "Strike
        // 2/3" on the second strike.
        data.addStrike();
        int strikes = data.getStrikes();

        player.func_145747_a(
            new StringTextComponent(
                TextFormatting.RED + "[Impel Down] "
                + TextFormatting.WHITE + reason + " "
                + TextFormatting.YELLOW
                + "Strike " + strikes + "/" + MAX_STRIKES),
            player.func_110124_au());

        DevotionSyncHandler.syncTo(player);

        // With >= a player is demoted at 3 strikes and at any higher count; the rank held picks
        // which demotion runs.
        if (strikes >= MAX_STRIKES) {
            if (rank == WGRank.WARDEN) {
                demoteWarden(player, "Accumulated 3 strikes");
            } else {
                demoteViceWarden(player, "Accumulated 3 strikes");
            }
        }
    }

    public static void removeStrike(ServerPlayerEntity player) {
        IDevotionData data = DevotionCapability.get(player);
        if (data == null || !data.isInWG()) return;
        WGRank rank = data.getRank();
        if (rank != WGRank.VICE_WARDEN && rank != WGRank.WARDEN) return;
        // At zero strikes nothing changes and no message is sent, so this path never drives the
        // count below zero.
        if (data.getStrikes() <= 0) return;

        data.removeStrike();

        player.func_145747_a(
            new StringTextComponent(
                TextFormatting.AQUA + "[Impel Down] "
                + TextFormatting.WHITE + "Order maintained."
                + " A strike has been cleared."
                + " "
                + TextFormatting.YELLOW
                + "(" + data.getStrikes() + "/" + MAX_STRIKES + ")"),
            player.func_110124_au());

        DevotionSyncHandler.syncTo(player);
    }

    public static void demoteViceWarden(ServerPlayerEntity player, String reason) {
        demote(player, WGRank.VICE_WARDEN, reason);
    }

    public static void demoteWarden(ServerPlayerEntity player, String reason) {
        demote(player, WGRank.WARDEN, reason);
    }

    private static void demote(ServerPlayerEntity player,
                               WGRank fromRank,
                               String reason) {
        IDevotionData data = DevotionCapability.get(player);
        // Acts only if the player still holds fromRank, so a repeated demotion for the same rank
        // does nothing.
        if (data == null || data.getRank() != fromRank) return;

        WGData wg = WGData.get(player.func_71121_q());
        // The slot is freed first so another player can later claim it.
        wg.vacateSlot(fromRank, player.func_110124_au());

        // Strikes reset with the rank, so a re-promoted player starts again at 0/3.
        data.setRank(WGRank.CHIEF_GUARD);
        data.setStrikes(0);

        player.func_145747_a(
            new StringTextComponent(
                TextFormatting.DARK_RED + "[Impel Down] "
                + TextFormatting.WHITE + "You have been stripped of "
                + fromRank.getDisplayName() + " and returned to Chief Guard. "
                + TextFormatting.GRAY + "Reason: " + reason),
            player.func_110124_au());

        DevotionSyncHandler.syncTo(player);
        recordNews(player.func_71121_q(), player,
            fromRank, reason);
    }

    private static void recordNews(ServerWorld world,
                                   ServerPlayerEntity player,
                                   WGRank fromRank, String reason) {
        // Any exception from the news store is swallowed; the demotion has already been applied
        // and synced, so a news failure can't block it. The entry is stamped with wall-clock
        // milliseconds.
        try {
            MorganNewsWorldData newsData = MorganNewsWorldData.get(world);
            if (newsData != null) {
                newsData.recordEvent(
                    player.func_110124_au(),
                    player.func_200200_C_().getString(),
                    "jailer_demotion",
                    System.currentTimeMillis(),
                    fromRank.getDisplayName() + " demoted - " + reason
                );
            }
        } catch (Exception ignored) {}
    }
}
