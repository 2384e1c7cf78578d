/*
 * Decides whether a player is an admiral candidate through two independent static checks that
 * share the constants below and keep no state of their own. meetsMusts is a pass/fail gate on
 * marine status, rank ordinal, doriki, haki awakenings and haki mastery. calculateStars adds up
 * points from the player's capabilities, the world-level EmperorAchievementData, one vanilla
 * advancement and admin bonus stars. getBreakdown repeats the same tests to print one line per
 * requirement or star, then calls meetsMusts and calculateStars for the verdict and total. Any
 * scoring change must therefore be made in both calculateStars and getBreakdown to keep them in
 * step.
 */
package net.Jalverix.zitoenpiece.data.navy;

import net.Jalverix.zitoenpiece.data.YonkoData;
import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiMasteryCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiMasteryData;
import net.Jalverix.zitoenpiece.data.piratestatus.EmperorAchievementData;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Calculates a player's admiral candidate star count.
 *
 * Musts:
 *   - Vice Admiral or higher
 *   - 8,000+ Doriki
 *   - 2+ Haki types awakened (excluding Black Blade)
 *   - 1+ Haki abilities mastered, OR 2+ abilities with Tier 2 or higher
 *     (advanced).
 *
 * Stars (earnable, need 8 total, can go over):
 *   CONNECTION STARS:
 *     - Haoshoku Haki awakened: +2
 *     - Devil Fruit: +1
 *     - Logia: +1 (additional)
 *     - Black Blade forged: +2
 *   HAKI STARS:
 *     - 10k+ Doriki: +1 (12k: +2, 15k: +3)
 *     - 2+ abilities mastered: +1
 *   EXPERIENCE STARS:
 *     - 100+ missions: +1 (200+: +2)
 *     - 5,000+ contribution: +1
 *     - World bosses killed (unique, max +3): +1 per boss
 *     - Yonko Commander killed: +1
 *     - Yonko killed: +2
 *   ENDER DRAGON:
 *     - Killed Ender Dragon (vanilla advancement): +1
 */
public class AdmiralStarCalculator {

    public static final int MUST_DORIKI         = 8000;
    public static final int MUST_HAKI_TYPES     = 2;  // excluding Black Blade
    /**
     * Compared with >= against getMarineRankOrdinal, so any ordinal of 7 or above passes and 6 or
     * below fails.
     */
    public static final int MUST_RANK_ORDINAL   = 7;  // Vice Admiral

    public static final int STARS_HAOSHOKU      = 2;
    public static final int STARS_DEVIL_FRUIT   = 1;
    /**
     * Awarded on top of STARS_DEVIL_FRUIT, and only when isLogia is true inside the devil fruit
     * branch.
     */
    public static final int STARS_LOGIA_OR_MYTHICAL = 1;
    public static final int STARS_BLACK_BLADE   = 2;
    /**
     * The three doriki tiers are not cumulative: an else-if chain picks only the highest match, so
     * 13,000 doriki gives 2 stars, not 1 + 2.
     */
    public static final int STARS_DORIKI_10K    = 1;
    public static final int STARS_DORIKI_12K    = 2;
    public static final int STARS_DORIKI_15K    = 3;
    public static final int STARS_TWO_MASTERED  = 1;  // 2+ abilities at full mastery
    public static final int STARS_MISSIONS_100  = 1;
    /**
     * Also exclusive: 250 missions gives 2 stars, not 1 + 2.
     */
    public static final int STARS_MISSIONS_200  = 2;
    public static final int STARS_CONTRIBUTION_5000 = 1;
    /**
     * Boss stars are min(unique kills, STARS_BOSS_MAX) * STARS_PER_BOSS_KILL, so 5 unique kills
     * give 3 stars.
     */
    public static final int STARS_PER_BOSS_KILL = 1;
    public static final int STARS_BOSS_MAX      = 3;
    public static final int STARS_YONKO_COMMANDER_KILL = 1;
    public static final int STARS_YONKO_KILL    = 2;
    public static final int STARS_ENDER_DRAGON  = 1;

    /**
     * Used here only in the breakdown text; calculateStars returns the raw sum without comparing
     * it to this value.
     */
    public static final int STARS_REQUIRED      = 8;
    public static final int MAX_STRIKES         = 3;

    /**
     * Checks whether the player meets all mandatory prerequisites.
     */
    public static boolean meetsMusts(ServerPlayerEntity player) {
        IEntityStats entityStats = EntityStatsCapability.get(player);
        // The marine check runs first, so a non-marine fails at once whatever their rank or
        // doriki.
        if (entityStats == null || !entityStats.isMarine()) return false;

        IContributionData data = ContributionCapability.get(player);
        if (data == null) return false;
        if (data.getMarineRankOrdinal() < MUST_RANK_ORDINAL) return false;
        // Doriki is compared as read, with no rounding, so 7,999.5 fails and exactly 8,000 passes.
        if (entityStats.getDoriki() < MUST_DORIKI) return false;

        // At least 2 haki types awakened (excluding Black Blade)
        IAwakeningStats awakening = AwakeningStatsCapability.get(player);
        if (awakening == null) return false;
        // Only the three awakening flags are counted, so Black Blade never adds to this total; for
        // example Busoshoku plus Kenbunshoku gives 2 and passes.
        int types = 0;
        if (awakening.isBusoAwakened()) types++;
        if (awakening.isKenAwakened()) types++;
        if (awakening.isHaoAwakened()) types++;
        if (types < MUST_HAKI_TYPES) return false;

        // Must have 1+ mastered ability, OR 2+ advanced+ (tier 2 or higher)
        IHakiMasteryData mastery = HakiMasteryCapability.get(player);
        if (mastery == null) return false;
        int mastered = mastery.countMasteredAbilities();
        int advanced = countAdvancedAbilities(mastery);
        // Either path is enough: 1 mastered with 0 advanced passes, and 0 mastered with 2 advanced
        // passes, while 0 mastered with 1 advanced fails.
        boolean hasMustMastery = (mastered >= 1) || (advanced >= 2);
        if (!hasMustMastery) return false;

        // Reached only after every check above has passed.
        return true;
    }

    /**
     * Calculates the total star count for admiral candidacy.
     */
    public static int calculateStars(ServerPlayerEntity player) {
        int stars = 0;
        IEntityStats entityStats = EntityStatsCapability.get(player);
        IContributionData data = ContributionCapability.get(player);
        IAwakeningStats awakening = AwakeningStatsCapability.get(player);
        // Any missing one of these three capabilities scores 0 outright, with no partial credit;
        // mastery is left out of this check and is null-checked on its own further down.
        if (entityStats == null || data == null || awakening == null) return 0;

        ServerWorld world = player.func_71121_q();
        // Black Blade, boss kills, commander kills and Yonko kills come from this world-level
        // record, looked up per player by the value of func_110124_au.
        EmperorAchievementData emperorData = EmperorAchievementData.get(world);

        // CONNECTION STARS
        if (awakening.isHaoAwakened()) stars += STARS_HAOSHOKU;
        IDevilFruit fruitData = DevilFruitCapability.get(player);
        if (fruitData.hasAnyDevilFruit()) {
            stars += STARS_DEVIL_FRUIT;
            // Nested inside the devil fruit branch, so the Logia star can only be added together
            // with the base devil fruit star.
            if (fruitData.isLogia()) stars += STARS_LOGIA_OR_MYTHICAL;
        }
        if (emperorData.hasForgedBlackBlade(player.func_110124_au())) stars += STARS_BLACK_BLADE;

        // HAKI STARS
        double doriki = entityStats.getDoriki();
        if (doriki >= 15000) stars += STARS_DORIKI_15K;
        else if (doriki >= 12000) stars += STARS_DORIKI_12K;
        else if (doriki >= 10000) stars += STARS_DORIKI_10K;

        IHakiMasteryData mastery = HakiMasteryCapability.get(player);
        // A missing mastery capability only costs this one star rather than zeroing the whole
        // result.
        if (mastery != null && mastery.countMasteredAbilities() >= 2) {
            stars += STARS_TWO_MASTERED;
        }

        // EXPERIENCE STARS
        int missions = data.getTotalMissionsCompleted();
        if (missions >= 200) stars += STARS_MISSIONS_200;
        else if (missions >= 100) stars += STARS_MISSIONS_100;

        // Contribution is capped by its ceiling, which defaults to 50 in ContributionData, so this
        // star is reachable only once the ceiling has been raised to 5,000 or more.
        if (data.getContribution() >= 5000) stars += STARS_CONTRIBUTION_5000;

        int bossKills = emperorData.getUniqueBossKillCount(player.func_110124_au());
        stars += Math.min(bossKills, STARS_BOSS_MAX) * STARS_PER_BOSS_KILL;

        int cmdKills = emperorData.getYonkoCommanderKillCount(player.func_110124_au());
        // Any positive number of commander kills gives the same flat star.
        if (cmdKills > 0) stars += STARS_YONKO_COMMANDER_KILL;

        YonkoData.get(world);
        // Yonko credit rests on a single boss id, "yonko", in the emperor record.
        if (hasKilledYonko(player, emperorData)) stars += STARS_YONKO_KILL;

        // ENDER DRAGON
        if (hasEnderDragonAdvancement(player)) stars += STARS_ENDER_DRAGON;

        // Bonus stars from admin
        stars += data.getBonusStars();

        // The sum has no cap. For example, Haoshoku 2 + devil fruit 1 + Logia 1 + 12k doriki 2 +
        // 150 missions 1 + 4 unique bosses 3 = 10, which is over STARS_REQUIRED of 8.
        return stars;
    }

    /**
     * Counts how many haki abilities are at tier 2 or higher (advanced).
     */
    public static int countAdvancedAbilities(IHakiMasteryData mastery) {
        int count = 0;
        // Only ids in this fixed list of 22 are ever checked, so the result ranges from 0 to 22,
        // and an ability missing from the list never counts as advanced.
        String[] allAbilities = {
            "hardening", "imbuing", "full_body_hardening",
            "emission", "internal_destruction",
            "aura", "intent_sense", "future_sight",
            "haoshoku", "infusion", "strength_sense",
            "suppression", "effect_nullification", "clairvoyance",
            "observation_killer", "guard", "transmission",
            "foresight",
            "emission_block", "emission_shockwave",
            "sealing", "voice_of_all_things"
        };
        for (String ability : allAbilities) {
            // Tier 2 and above counts, so tiers 2 and 3 both add one while tier 1 does not.
            if (mastery.getTierForAbility(ability) >= 2) {
                count++;
            }
        }
        return count;
    }

    private static boolean hasKilledYonko(ServerPlayerEntity player, EmperorAchievementData data) {
        return data.hasKilledBoss(player.func_110124_au(), "yonko");
    }

    private static boolean hasEnderDragonAdvancement(ServerPlayerEntity player) {
        // The advancement is looked up by the vanilla id minecraft:end/kill_dragon.
        Advancement adv = player.field_71133_b.func_191949_aK()
            .func_192778_a(new ResourceLocation("minecraft", "end/kill_dragon"));
        // If the lookup finds nothing, the star is simply not granted instead of failing.
        if (adv == null) return false;
        AdvancementProgress progress = player.func_192039_O().func_192747_a(adv);
        return progress.func_192105_a();
    }

    /**
     * Returns a formatted breakdown string for the admiral candidate check.
     */
    public static String getBreakdown(ServerPlayerEntity player) {
        StringBuilder sb = new StringBuilder();

        IEntityStats entityStats = EntityStatsCapability.get(player);
        IContributionData data = ContributionCapability.get(player);
        IAwakeningStats awakening = AwakeningStatsCapability.get(player);
        // Any missing core capability returns this fixed text instead of a partial report.
        if (entityStats == null || data == null || awakening == null) return "No data";

        ServerWorld world = player.func_71121_q();
        EmperorAchievementData emperorData = EmperorAchievementData.get(world);
        IHakiMasteryData mastery = HakiMasteryCapability.get(player);

        sb.append("=== Admiral Candidate Check ===\n");

        // MUST
        sb.append("\nMUST Requirements:\n");
        sb.append("  Vice Admiral: ").append(data.getMarineRankOrdinal() >= MUST_RANK_ORDINAL ? "YES" : "NO").append("\n");
        sb.append("  Doriki 8k+: ").append(entityStats.getDoriki() >= MUST_DORIKI ? "YES" : "NO")
          .append(" (").append((int) entityStats.getDoriki()).append(")\n");
        int types = 0;
        if (awakening.isBusoAwakened()) types++;
        if (awakening.isKenAwakened()) types++;
        if (awakening.isHaoAwakened()) types++;
        sb.append("  2+ Haki Types: ").append(types >= MUST_HAKI_TYPES ? "YES" : "NO")
          .append(" (").append(types).append(")\n");
        // A null mastery capability is shown as 0 mastered and 0 advanced, matching meetsMusts,
        // which fails in that case.
        int mastered = mastery != null ? mastery.countMasteredAbilities() : 0;
        int advanced = mastery != null ? countAdvancedAbilities(mastery) : 0;
        boolean hasMust = mastered >= 1 || advanced >= 2;
        sb.append("  1 Mastered OR 2 Advanced: ").append(hasMust ? "YES" : "NO")
          .append(" (").append(mastered).append("M / ").append(advanced).append("A)\n");
        // This verdict calls meetsMusts, which also requires isMarine, a check not listed above,
        // so every line can read YES while Candidate reads NO.
        sb.append("  Candidate: ").append(meetsMusts(player) ? "YES" : "NO").append("\n");

        // STARS
        sb.append("\nStars:\n");

        // From here, each star line is printed only when it is earned, so unearned sources do not
        // appear at all.
        if (awakening.isHaoAwakened()) sb.append("  Haoshoku Haki: +").append(STARS_HAOSHOKU).append("\n");

        IDevilFruit df = DevilFruitCapability.get(player);
        if (df.hasAnyDevilFruit()) {
            sb.append("  Devil Fruit: +").append(STARS_DEVIL_FRUIT).append("\n");
            if (df.isLogia()) sb.append("  Logia/Mythical: +").append(STARS_LOGIA_OR_MYTHICAL).append("\n");
        }
        if (emperorData.hasForgedBlackBlade(player.func_110124_au()))
            sb.append("  Black Blade: +").append(STARS_BLACK_BLADE).append("\n");

        double doriki = entityStats.getDoriki();
        if (doriki >= 15000) sb.append("  Doriki 15k+: +").append(STARS_DORIKI_15K).append("\n");
        else if (doriki >= 12000) sb.append("  Doriki 12k+: +").append(STARS_DORIKI_12K).append("\n");
        else if (doriki >= 10000) sb.append("  Doriki 10k+: +").append(STARS_DORIKI_10K).append("\n");

        if (mastery != null && mastery.countMasteredAbilities() >= 2)
            sb.append("  2+ Mastered: +").append(STARS_TWO_MASTERED).append("\n");

        int missions = data.getTotalMissionsCompleted();
        if (missions >= 200) sb.append("  200+ Missions: +").append(STARS_MISSIONS_200).append("\n");
        else if (missions >= 100) sb.append("  100+ Missions: +").append(STARS_MISSIONS_100).append("\n");

        if (data.getContribution() >= 5000) sb.append("  Contribution 5k+: +").append(STARS_CONTRIBUTION_5000).append("\n");

        int bossKills = emperorData.getUniqueBossKillCount(player.func_110124_au());
        // Both the count and the stars shown are capped, so 5 unique kills print as "Boss Kills
        // (3): +3".
        if (bossKills > 0) sb.append("  Boss Kills (").append(Math.min(bossKills, STARS_BOSS_MAX)).append("): +")
                .append(Math.min(bossKills, STARS_BOSS_MAX) * STARS_PER_BOSS_KILL).append("\n");

        int cmdKills = emperorData.getYonkoCommanderKillCount(player.func_110124_au());
        if (cmdKills > 0) sb.append("  Yonko Cmndr Kill: +").append(STARS_YONKO_COMMANDER_KILL).append("\n");

        if (hasKilledYonko(player, emperorData)) sb.append("  Yonko Kill: +").append(STARS_YONKO_KILL).append("\n");
        if (hasEnderDragonAdvancement(player)) sb.append("  Ender Dragon: +").append(STARS_ENDER_DRAGON).append("\n");

        // setBonusStars never stores a negative value, so this line covers every case in which
        // bonus stars change the total.
        if (data.getBonusStars() > 0) sb.append("  Bonus (admin): +").append(data.getBonusStars()).append("\n");

        // The total comes from calculateStars, not from the lines above, so the printed lines and
        // the total agree only while both methods repeat the same tests.
        int total = calculateStars(player);
        sb.append("\n  TOTAL: ").append(total).append(" stars (need ").append(STARS_REQUIRED).append("+)");

        return sb.toString();
    }
}
