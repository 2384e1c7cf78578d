/*
 * Grants devotion points to players in the WG Jailer branch and offers rank checks for that
 * branch. Every award passes through award. It ignores non-positive amounts and non-Jailers, then
 * adds the points to the player's devotion capability and optionally tells the player in chat. It
 * then syncs the data to the client and runs JailerPromotion.check, so the new total can raise the
 * rank. Prison-event awards first clear a strike through WGJailerPromotionHelper and then depend
 * on the world's ImpelDownConfig.
 */
package net.Jalverix.zitoenpiece.data.wg;

import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

public final class JailerDevotion {

    /**
     * Fixed devotion amounts; JailerDevotionHooks passes the two kill values when a Jailer kills a
     * raider or an escapee player.
     */
    public static final int RAIDER_KILL = 40;
    public static final int ESCAPEE_KILL = 40;
    public static final int PASSIVE_GUARD = 1;

    private JailerDevotion() {}

    /**
     * True only when the devotion capability exists, the player is in the WG and their branch is
     * JAILER; rank plays no part.
     */
    public static boolean isJailer(ServerPlayerEntity player) {
        IDevotionData d = DevotionCapability.get(player);
        return d != null && d.isInWG()
            && d.getBranch() == WGBranch.JAILER;
    }

    public static void award(ServerPlayerEntity player, int amount,
                             String reason, boolean quiet) {
        // Zero or negative amounts return before any state changes, so award never lowers
        // devotion.
        if (amount <= 0) return;
        if (!isJailer(player)) return;

        IDevotionData d = DevotionCapability.get(player);
        if (d == null) return;

        d.addDevotion(amount);

        // quiet hides only the chat line; the sync and promotion check still run.
        if (!quiet) {
            player.func_145747_a(
                new StringTextComponent(
                    TextFormatting.AQUA + "[Impel Down] "
                    + TextFormatting.WHITE + reason + " "
                    + TextFormatting.GREEN + "+" + amount + " devotion"),
                player.func_110124_au());
        }

        // The promotion check reads the total just added, so a single 40-point kill award can
        // carry a player past a rank threshold within this call.
        DevotionSyncHandler.syncTo(player);
        JailerPromotion.check(player);
    }

    public static void award(ServerPlayerEntity player, int amount, String reason) {
        award(player, amount, reason, false);
    }

    /**
     * Same membership test as isJailer, plus a non-null rank compared through WGRank.isAtLeast.
     */
    public static boolean hasJailerRankAtLeast(ServerPlayerEntity player,
                                               WGRank minimum) {
        IDevotionData d = DevotionCapability.get(player);
        if (d == null
            || !d.isInWG()
            || d.getBranch() != WGBranch.JAILER) return false;
        WGRank rank = d.getRank();
        return rank != null && rank.isAtLeast(minimum);
    }

    /**
     * Awards devotion only once the Shiryu event has been consumed in this
     * world; before that the award is dropped.
     */
    public static void awardPrisonEvent(ServerPlayerEntity player,
                                        int amount, String reason) {
        // The strike is removed before the config check, so a Vice Warden or Warden loses a strike
        // even when the devotion award is then dropped.
        WGJailerPromotionHelper.onPrisonEventResolved(player);
        ServerWorld world = player.func_71121_q();
        ImpelDownConfig config = ImpelDownConfig.get(world);

        if (!config.isShiryuEventConsumed()) return;

        award(player, amount, reason, false);
    }
}
