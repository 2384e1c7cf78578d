/*
 * Decides rank advances for Jailer-branch players after their devotion changes. check returns at
 * once for Wardens. A Vice Warden with enough devotion for Warden attempts the Warden Trial.
 * Everyone else is auto-promoted to the highest Jailer rank that isn't slot-based and whose
 * requirement their devotion meets. At the Vice Warden threshold, handleViceWarden either tries to
 * start the Shiryu traitor event, if the world hasn't consumed it yet, or gives the player a free
 * Vice Warden slot in the world's WGData.
 */
package net.Jalverix.zitoenpiece.data.wg;

import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.data.world.WGData;
import net.Jalverix.zitoenpiece.worldevent.events.ShiryuTraitorEvent;
import net.Jalverix.zitoenpiece.worldevent.events.WardenTrialEvent;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

public final class JailerPromotion {

    private JailerPromotion() {}

    public static void check(ServerPlayerEntity player) {
        IDevotionData d = DevotionCapability.get(player);
        if (d == null || !d.isInWG()
            || d.getBranch() != WGBranch.JAILER) return;

        WGRank current = d.getRank();
        if (current == null) return;
        int devotion = d.getDevotion();

        if (current == WGRank.WARDEN) return;  // Warden is the terminal Jailer rank
        // Vice Warden: Warden is slot-based — trigger Warden Trial when eligible
        if (current == WGRank.VICE_WARDEN) {
            // Warden's devotion requirement only gates the trial attempt; this method never sets
            // WARDEN itself.
            if (devotion >= WGRank.WARDEN.getDevotionRequired()) {
                WardenTrialEvent.tryTrigger(player);
            }
            return;
        }

        // Promote through non-slot Jailer ranks (auto-promotions)
        WGRank highestNonSlot = highestNonSlotJailerRankFor(devotion);
        // Comparing requirements means the rank only moves up: a candidate whose threshold is
        // equal to or below the current rank's is ignored.
        if (highestNonSlot != null
            && highestNonSlot.getDevotionRequired()
               > current.getDevotionRequired()) {
            d.setRank(highestNonSlot);
            DevotionSyncHandler.syncTo(player);
            player.func_145747_a(new StringTextComponent(
                TextFormatting.GOLD + "[Impel Down] You have risen to "
                + highestNonSlot.getDisplayName() + "."),
                player.func_110124_au());
            current = highestNonSlot;
        }

        // Vice Warden is slot-based and gated on the Shiryu event.
        if (devotion >= WGRank.VICE_WARDEN.getDevotionRequired()) {
            handleViceWarden(player, d);
        }
    }

    private static void handleViceWarden(ServerPlayerEntity player, IDevotionData d) {
        ServerWorld world = player.func_71121_q();
        WGData wg = WGData.get(world);

        ImpelDownConfig config = ImpelDownConfig.get(world);
        // Until the Shiryu event is consumed, reaching the threshold only tries to trigger it and
        // no slot is granted.
        if (!config.isShiryuEventConsumed()) {
            ShiryuTraitorEvent.tryTrigger(player);
            return;
        }

        // Event consumed → grant Vice Warden slot if one is open
        if (wg.hasOpenSlot(WGRank.VICE_WARDEN)) {
            // The slot is recorded in world data before the player's own rank is set.
            wg.assignSlot(WGRank.VICE_WARDEN, player.func_110124_au());
            d.setRank(WGRank.VICE_WARDEN);
            DevotionSyncHandler.syncTo(player);
            player.func_145747_a(new StringTextComponent(
                TextFormatting.GOLD + "You are now the Vice Warden of Impel Down."),
                player.func_110124_au());
        }
    }

    /** Highest non-slot-based Jailer rank the player's devotion qualifies for. */
    private static WGRank highestNonSlotJailerRankFor(int devotion) {
        // Keeps the Jailer, non-slot rank with the largest requirement that devotion still meets,
        // or null if none. If those ranks needed 0, 100 and 300, devotion 250 yields the 100 rank.
        // On equal requirements the rank declared first is kept, because the comparison is strict.
        WGRank best = null;
        for (WGRank r : WGRank.values()) {
            if (r.getBranch() != WGBranch.JAILER) continue;
            if (r.isSlotBased()) continue;
            if (devotion < r.getDevotionRequired()) continue;
            if (best == null
                || r.getDevotionRequired() > best.getDevotionRequired()) {
                best = r;
            }
        }
        return best;
    }
}
