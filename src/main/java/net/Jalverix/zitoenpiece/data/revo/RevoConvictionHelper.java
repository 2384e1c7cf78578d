package net.Jalverix.zitoenpiece.data.revo;

import net.Jalverix.zitoenpiece.data.world.RevoData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/**
 * Rank-ceiling conviction logic.
 *
 * - Conviction cannot exceed the next claimable rank's conviction requirement.
 * - Without a held seat, the rank follows conviction.
 * - Applying a rank sets loyalty to the new rank's required loyalty.
 */
public class RevoConvictionHelper {

    /** Returns the conviction ceiling for a given rank: the CP requirement of the next claimable rank. */
    public static int ceilingFor(RevoRank rank) {
        RevoRank[] ranks = RevoRank.values();
        // Ranks that are not claimable are skipped. If rank+1 is not claimable but rank+2 is, the
        // ceiling is rank+2's requirement. With none left, MAX_VALUE means no cap.
        for (int i = rank.ordinal() + 1; i < ranks.length; i++) {
            if (RevoPromotionHelper.isClaimable(ranks[i])) {
                return ranks[i].getConvictionRequired();
            }
        }
        return Integer.MAX_VALUE;
    }

    /** Award conviction, bounded by the current rank's ceiling. */
    public static void award(ServerPlayerEntity player, int amount) {
        if (amount <= 0) return;
        IConvictionData data = ConvictionCapability.get(player);
        int before = data.getConviction();
        data.addConviction(amount);
        // This can be less than amount, or 0 when the ceiling cuts the gain, and the message
        // reflects only what was really added.
        int gained = data.getConviction() - before;
        if (gained > 0) {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.DARK_GREEN + "+" + gained + " Conviction"),
                player.func_110124_au());
        }
        // Runs even when nothing was gained, so rank and ceiling are always recomputed.
        refresh(player);
    }

    /** Remove conviction and notify the player. Reason is shown after the deduction. */
    public static void penalize(ServerPlayerEntity player, int amount, String reason) {
        if (amount <= 0) return;
        IConvictionData data = ConvictionCapability.get(player);
        int before = data.getConviction();
        data.removeConviction(amount);
        // Clipped by the 0 floor. With conviction 10, a penalty of 25 shows "-10".
        int lost = before - data.getConviction();
        if (lost > 0) {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.RED + "-" + lost + " Conviction"
                + TextFormatting.GRAY + " (" + reason + ")"),
                player.func_110124_au());
        }
        refresh(player);
    }

    /** Syncs rank with conviction when no seat is held, then updates ceiling and rank-up-ready flag. */
    public static void refresh(ServerPlayerEntity player) {
        ServerWorld world = player.func_71121_q();
        RevoData revoData = RevoData.get(world);
        IConvictionData data = ConvictionCapability.get(player);

        // A held seat decides the rank, whatever conviction says.
        RevoRank seat = revoData.getHeldSeatRank(player.func_110124_au());
        RevoRank current;

        if (seat != null) {
            current = seat;
        } else {
            // No seat held — derive rank from conviction CP.
            current = RevoRank.highestUncapped(data.getConviction());
            RevoRank stored = RevoRankHelper.getRank(data);

            // Only promotions are announced; demotions apply silently.
            if (stored != current && !stored.isSlotBased()) {
                // Sync the stored rank up or down to match conviction.
                applyRank(player, current, current.ordinal() > stored.ordinal());
            } else if (stored.isSlotBased()) {
                // Slot-based rank without a held seat falls back to the conviction rank.
                applyRank(player, current, false);
            }
        }

        // Uses the effective rank, so a held seat sets the ceiling even when conviction is lower.
        int ceiling = ceilingFor(current);
        data.setConvictionCeiling(ceiling);
        // Needs a finite ceiling that has been reached. With conviction 500 and ceiling 500 this
        // is true; with no cap it is always false.
        data.setRankUpReady(ceiling != Integer.MAX_VALUE && data.getConviction() >= ceiling);
    }

    /** Applies a rank: sets data, updates registry, syncs loyalty. */
    public static void applyRank(ServerPlayerEntity player, RevoRank rank, boolean announce) {
        ServerWorld world = player.func_71121_q();
        IConvictionData data = ConvictionCapability.get(player);

        data.setRevoRankOrdinal(rank.ordinal());
        // When called from refresh, these are overwritten right after with values for the same
        // rank.
        data.setConvictionCeiling(ceilingFor(rank));
        data.setRankUpReady(false);

        RevoData revoData = RevoData.get(world);
        // The registry entry is keyed by UUID and gets the player's current name on every apply.
        revoData.updateMember(player.func_110124_au(),
            player.func_200200_C_().getString(), rank.ordinal());

        // Set loyalty exactly to the floor of the new rank — do not inherit old rank's loyalty
        IEntityStats stats = EntityStatsCapability.get(player);
        // Without entity stats, loyalty is left alone and no sync packet is sent.
        if (stats != null) {
            stats.setLoyalty(rank.getRequiredLoyalty());
            WyNetwork.sendTo(new SSyncEntityStatsPacket(player.func_145782_y(), stats), player);
        }

        if (announce) {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.GREEN + "" + TextFormatting.BOLD + "[Revolutionary Army] "
                + TextFormatting.RESET + TextFormatting.WHITE + "You are a "
                + rank.getDisplayName() + " now."), player.func_110124_au());
        }
    }
}
