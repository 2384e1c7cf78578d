package net.Jalverix.zitoenpiece.bounty;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/**
 * Rewards for landing the killing blow on a wanted target.
 *
 * Belly scales with the square root of the target's value. Doriki steps up through fixed tiers.
 *
 *   belly = REWARD_K * sqrt(targetValue)
 *
 * Worked numbers (REWARD_K = 4):
 *   target value   sqrt     belly
 *        15,000,000   3873   15,491
 *        75,000,000   8660   34,641
 *       100,000,000  10000   40,000
 *   500,000,000,000 707106  2,828,427
 */
public class BountyRewardHelper {

    /** Higher = more belly for the same target. */
    private static final double REWARD_K = 4.0;

    /**
     * Each threshold is exclusive. A value below DORIKI_THRESHOLDS[i] earns DORIKI_REWARDS[i].
     */
    private static final long[] DORIKI_THRESHOLDS = {
            10_000_000L, 50_000_000L, 100_000_000L, 500_000_000L, 1_000_000_000L
    };
    /**
     * This table has one more entry than the thresholds; the last one covers values of
     * 1,000,000,000 and above.
     */
    private static final int[] DORIKI_REWARDS = {5, 10, 15, 25, 40, 60};

    /** Pure formula, usable on either side. */
    public static long calculateBelly(long targetValue) {
        if (targetValue <= 0) return 0;
        // The cast truncates. For example, sqrt(15,000,000) × 4 = 15,491.9, which gives 15,491.
        return (long) (Math.sqrt(targetValue) * REWARD_K);
    }

    /**
     * For example, exactly 10,000,000 gives 10 and 75,000,000 gives 15. A zero or negative value
     * still gives 5.
     */
    public static int calculateDoriki(long targetValue) {
        for (int i = 0; i < DORIKI_THRESHOLDS.length; i++) {
            if (targetValue < DORIKI_THRESHOLDS[i]) return DORIKI_REWARDS[i];
        }
        return DORIKI_REWARDS[DORIKI_REWARDS.length - 1];
    }

    /**
     * Grants belly + doriki to the killer and syncs their stats. Returns the belly granted.
     */
    public static long payout(ServerPlayerEntity killer, long targetValue, StatChangeSource source) {
        long belly = calculateBelly(targetValue);
        int doriki = calculateDoriki(targetValue);
        if (belly <= 0 && doriki <= 0) return 0;

        IEntityStats props = EntityStatsCapability.get(killer);
        boolean changed = false;
        if (belly > 0) changed |= props.alterBelly(belly, source);
        if (doriki > 0) changed |= props.alterDoriki(doriki, source);

        // Stats are synced only when an alter call reported a change.
        if (changed) {
            WyNetwork.sendTo(new SSyncEntityStatsPacket(killer.func_145782_y(), props), killer);
        }
        if (doriki > 0) {
            // Tell the player how much Doriki they gained.
            killer.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "+" + doriki + " Doriki"), killer.func_110124_au());
        }
        // The computed belly is returned even if alterBelly reported no change.
        return belly;
    }
}
