package net.Jalverix.zitoenpiece.data.morgans;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.entities.NewspaperPackageEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Handles physical delivery of newspaper editions as
 * {@link NewspaperPackageEntity} entities falling from the sky.
 * <p>
 * Priority order when a new edition arrives:
 * <ol>
 *   <li>Subscriptions enabled and player is subscribed – pay belly, then drop.</li>
 *   <li>Subscriptions enabled and player has no subscription – skip.</li>
 *   <li>Subscriptions disabled (config) – deliver to every player in the dimension.</li>
 * </ol>
 * After a successful drop the player's last-edition counter is updated via
 * {@link MorganNewsWorldData} so they are not given the same edition again.
 */
public final class MorganDelivery {

    private static final Random RANDOM = new Random();

    private MorganDelivery() {}

    // ── Public API ────────────────────────────────────────────────────────────

    /**
     * Deliver the given edition to all eligible players in the dimension.
     *
     * @param world   the server world
     * @param edition the edition to deliver
     */
    public static void deliverEdition(ServerWorld world, NewsEdition edition) {
        deliverEdition(world, edition, false);
    }

    /**
     * Deliver the given edition to all eligible players in the dimension.
     *
     * @param world   the server world
     * @param edition the edition to deliver
     * @param free    if {@code true}, the player is not charged regardless of config
     */
    public static void deliverEdition(ServerWorld world, NewsEdition edition, boolean free) {
        // A null edition, or missing subscription data, means nothing is delivered and no one is
        // charged.
        if (edition == null) return;

        MorganSubscriptionData subData = MorganSubscriptionData.get(world);
        if (subData == null) return;

        boolean subscriptionsEnabled = JalverixPieceConfig.isNewspaperSubscriptionRequired();

        // Collect recipients first, then drop.
        List<ServerPlayerEntity> recipients = new ArrayList<>();
        for (ServerPlayerEntity player : world.func_217369_A()) {
            UUID uuid = player.func_110124_au();

            // Skip unsubscribed players when the subscription system is active.
            if (subscriptionsEnabled && !subData.isSubscribed(uuid)) continue;

            // Charge subscription fee when applicable.
            if (!free && subscriptionsEnabled) {
                boolean charged = chargeSubscription(player);
                if (!charged) {
                    // A failed charge cancels the subscription right away, so the next edition
                    // skips this player.
                    subData.unsubscribe(uuid);
                    player.func_145747_a(new StringTextComponent(
                            TextFormatting.RED + "You could not afford this issue. "
                            + TextFormatting.GRAY + "Your subscription to the World Economy News Paper has lapsed."
                    ), Util.field_240973_b_);
                    continue;
                }
            }
            recipients.add(player);
        }

        MorganNewsWorldData newsData = MorganNewsWorldData.get(world);
        // Drops happen only after every charge is settled. If newsData is null the drop still
        // happens, but the last edition is not recorded.
        for (ServerPlayerEntity player : recipients) {
            dropFor(world, player, edition.getEditionNumber());
            if (newsData != null) newsData.setPlayerLastEdition(player.func_110124_au(), edition.getEditionNumber());
        }
    }

    /**
     * Spawn a {@link NewspaperPackageEntity} above the given player's head.
     *
     * @param world         server world
     * @param player        recipient
     * @param editionNumber edition number of the content inside
     */
    public static void dropFor(ServerWorld world, ServerPlayerEntity player, int editionNumber) {

        NewspaperPackageEntity pkg = new NewspaperPackageEntity(world);
        pkg.setEditionNumber(editionNumber);

        // nextInt(2*8+1) gives 0..16; subtracting 8 gives a whole-block offset of -8..+8. For
        // example, a draw of 3 with the player at x=100.4 gives 95.4.
        double dropX = player.func_226277_ct_() + (RANDOM.nextInt(MorganDeliveryTables.DROP_SPREAD * 2 + 1)
                - MorganDeliveryTables.DROP_SPREAD);
        double dropZ = player.func_226281_cx_() + (RANDOM.nextInt(MorganDeliveryTables.DROP_SPREAD * 2 + 1)
                - MorganDeliveryTables.DROP_SPREAD);
        // The package appears 30 blocks above the player's current Y.
        double dropY = player.func_226278_cu_() + MorganDeliveryTables.DROP_HEIGHT;

        pkg.func_70012_b(dropX, dropY, dropZ, 0.0f, 0.0f);
        world.func_217376_c(pkg);

        // Drop sound so the player notices it falling.
        world.func_184133_a(
                null, player.func_233580_cy_(),
                SoundEvents.field_193807_ew,
                SoundCategory.NEUTRAL,
                1.0f, 1.2f
        );

        if (MorganDeliveryTables.ANNOUNCE_DELIVERY) {
            player.func_145747_a(new StringTextComponent(
                    TextFormatting.GOLD + "A News Coo passes overhead. "
                    + TextFormatting.GRAY + "Edition #" + editionNumber + " is falling nearby."
            ), Util.field_240973_b_);
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static boolean chargeSubscription(ServerPlayerEntity player) {
        // A cost of zero or less counts as paid without touching stats.
        long cost = JalverixPieceConfig.getNewspaperSubscriptionCost();
        if (cost <= 0L) return true;

        IEntityStats stats = EntityStatsCapability.get(player);
        // A player with no stats capability cannot pay, so they are unsubscribed.
        if (stats == null) return false;

        // Checked first so the balance never goes negative. The result of alterBelly still decides
        // success.
        if (stats.getBelly() < cost) return false;
        return stats.alterBelly(-cost, StatChangeSource.NATURAL);
    }
}
