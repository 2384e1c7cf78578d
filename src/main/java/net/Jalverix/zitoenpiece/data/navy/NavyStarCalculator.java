package net.Jalverix.zitoenpiece.data.navy;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.data.piratestatus.EmperorAchievementData;
import net.Jalverix.zitoenpiece.data.world.NavyData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Calculates the Navy star count for a given player.
 *
 *   +2 Stars -- Haoshoku Haki awakened
 *   +2 Stars -- Black Blade forged
 *   +1 Star  -- Doriki >= 8,000
 *   +1 Star  -- Per full 1,000 Doriki above 8,000 (max +2 at 10,000)
 *   +3 Stars -- Highest contribution of any online Marine
 *   +3 Stars -- 100+ completed missions
 */
public class NavyStarCalculator {

    /**
     * The full total ranges from 0 to 13: 2 + 2 + 3 from Doriki + 3 + 3.
     */
    private static final int STARS_HAOSHOKU         = 2;
    private static final int STARS_BLACK_BLADE       = 2;
    private static final int STARS_DORIKI_BASE       = 8000;
    private static final int STARS_DORIKI_PER_1K     = 1;
    private static final int STARS_DORIKI_CAP        = 10000;
    private static final int STARS_HIGHEST_CONTRIBUTION = 3;
    private static final int STARS_100_MISSIONS      = 3;

    /**
     * Calculate the total navy star count for a player based on current stats.
     */
    public static int calculate(ServerPlayerEntity player) {
        int stars = 0;

        // +2 Stars: Haoshoku Haki awakened
        IAwakeningStats awakening = AwakeningStatsCapability.get(player);
        if (awakening != null && awakening.isHaoAwakened()) {
            stars += STARS_HAOSHOKU;
        }

        // +2 Stars: Black Blade forged
        ServerWorld world = player.func_71121_q();
        // Black Blade status is read per player UUID from world-level data, not from the player.
        EmperorAchievementData emperorData = EmperorAchievementData.get(world);
        if (emperorData.hasForgedBlackBlade(player.func_110124_au())) {
            stars += STARS_BLACK_BLADE;
        }

        // +1 Star at 8,000 Doriki, +1 per 1,000 above it (up to +2 at 10,000)
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats != null) {
            // The cast truncates, so 7,999.9 Doriki earns nothing.
            int doriki = (int) stats.getDoriki();
            if (doriki >= STARS_DORIKI_BASE) {
                stars += 1; // base achievement
                // The excess is capped at 2,000 before dividing, so Doriki stars top out at 3. For
                // example, 9,500 gives 1 + 1500/1000 = 2, and 15,000 gives 1 + 2000/1000 = 3.
                int extraThousands = Math.min(doriki - STARS_DORIKI_BASE, STARS_DORIKI_CAP - STARS_DORIKI_BASE) / 1000;
                stars += extraThousands * STARS_DORIKI_PER_1K;
            }
        }

        // +3 Stars: Highest contribution among online marines
        IContributionData playerContrib = ContributionCapability.get(player);
        NavyData navyData = NavyData.get(world);
        if (isHighestContribution(player, playerContrib, navyData, world)) {
            stars += STARS_HIGHEST_CONTRIBUTION;
        }

        // +3 Stars: 100+ completed missions
        if (playerContrib.getTotalMissionsCompleted() >= 100) {
            stars += STARS_100_MISSIONS;
        }

        return stars;
    }

    /**
     * Checks if this player has the highest contribution among online marine faction members.
     */
    private static boolean isHighestContribution(ServerPlayerEntity player, IContributionData playerContrib,
            NavyData navyData, ServerWorld world) {
        int playerContribution = playerContrib.getContribution();
        // Zero or negative contribution never qualifies, even when no other Marine is online.
        if (playerContribution <= 0) return false;

        // Only online players are compared. An offline Marine with more contribution does not
        // count.
        for (ServerPlayerEntity other : world.func_73046_m().func_184103_al().func_181057_v()) {
            if (other.func_110124_au().equals(player.func_110124_au())) continue;
            IEntityStats otherStats = EntityStatsCapability.get(other);
            // Non-Marines are skipped even if their contribution is higher.
            if (otherStats != null && otherStats.isMarine()) {
                IContributionData otherContrib = ContributionCapability.get(other);
                // The comparison is strict, so a tie keeps this player on top and several Marines
                // can all earn the bonus.
                if (otherContrib.getContribution() > playerContribution) {
                    return false;
                }
            }
        }
        return true; // No one else has higher
    }

    /**
     * Returns a breakdown string showing which conditions contribute to the player's star count.
     */
    public static String getBreakdown(ServerPlayerEntity player) {
        StringBuilder sb = new StringBuilder();
        // The total comes from calculate, not from the lines below. Each check here must stay in
        // step with calculate, or the listed stars won't add up to the total.
        int total = calculate(player);

        // Replicate each check to build the breakdown display
        IAwakeningStats awakening = AwakeningStatsCapability.get(player);
        if (awakening != null && awakening.isHaoAwakened()) {
            sb.append("Haoshoku Haki: ").append(STARS_HAOSHOKU).append(" stars\n");
        }

        EmperorAchievementData emperorData = EmperorAchievementData.get(player.func_71121_q());
        if (emperorData.hasForgedBlackBlade(player.func_110124_au())) {
            sb.append("Black Blade: ").append(STARS_BLACK_BLADE).append(" stars\n");
        }

        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats != null && stats.getDoriki() >= STARS_DORIKI_BASE) {
            int doriki = (int) stats.getDoriki();
            // Same formula as calculate, with the base star folded in: 10,000 Doriki gives 1 +
            // 2000/1000 = 3.
            int dorikiStars = 1 + Math.min(doriki - STARS_DORIKI_BASE, STARS_DORIKI_CAP - STARS_DORIKI_BASE) / 1000;
            sb.append("Doriki (").append(doriki).append("): ").append(dorikiStars).append(" stars\n");
        }

        IContributionData contribData = ContributionCapability.get(player);
        if (isHighestContribution(player, contribData, NavyData.get(player.func_71121_q()), player.func_71121_q())) {
            sb.append("Highest Contribution: ").append(STARS_HIGHEST_CONTRIBUTION).append(" stars\n");
        }

        if (contribData.getTotalMissionsCompleted() >= 100) {
            sb.append("100+ Missions: ").append(STARS_100_MISSIONS).append(" stars\n");
        }

        sb.append("TOTAL: ").append(total).append(" stars");
        return sb.toString();
    }
}
