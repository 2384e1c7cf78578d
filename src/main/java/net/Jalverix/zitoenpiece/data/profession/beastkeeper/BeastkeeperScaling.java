/*
 * Turns a player's Beastkeeper profession level into tame chance, companion multipliers, nurse
 * timings and haki unlocks, with doriki also feeding the two stat multipliers. The profession data
 * is read again on each call. When it is missing, the multipliers and nurse values treat the level
 * as 1.
 */
package net.Jalverix.zitoenpiece.data.profession.beastkeeper;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

public class BeastkeeperScaling {

    /**
     * Tame chance rises linearly from the base at level 1 to the max at level 10.
     */
    public static final float BASE_TAME_CHANCE = 0.05F;
    public static final float MAX_TAME_CHANCE = 0.25F;

    public static final int XP_PER_ANIMAL_KILL = 5;
    public static final int XP_PER_TAME = 15;
    public static final int XP_PER_NURSE_HEAL = 2;

    /**
     * Each level adds 0.15 to the health multiplier and each 50000 doriki adds 1.0. Damage uses
     * 0.10 per level and 75000 doriki instead.
     */
    private static final float HEALTH_PER_LEVEL = 0.15F;
    private static final float HEALTH_DORIKI_DIVISOR = 50000.0F;
    private static final float DAMAGE_PER_LEVEL = 0.10F;
    private static final float DAMAGE_DORIKI_DIVISOR = 75000.0F;

    private static final float BASE_HEAL_PER_TICK = 0.1F;
    private static final float MAX_HEAL_PER_TICK = 0.5F;
    private static final int BASE_NURSE_DURATION = 200;
    private static final int MAX_NURSE_DURATION = 400;
    private static final int BASE_NURSE_COOLDOWN = 1200;
    private static final int MIN_NURSE_COOLDOWN = 600;

    /**
     * Each level past 1 adds 0.2 / 9, about 0.022. Level 1 gives 0.05, level 10 gives 0.25, and
     * higher levels are capped at 0.25. No profession, or a level of 0 or below, gives 0.
     */
    public static float getTameChance(PlayerEntity player) {
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.hasProfession()) {
            return 0.0F;
        }

        int level = profData.getProfessionLevel();
        if (level <= 0) return 0.0F;

        float bonus = (level - 1) * ((MAX_TAME_CHANCE - BASE_TAME_CHANCE) / 9.0F);
        return Math.min(MAX_TAME_CHANCE, BASE_TAME_CHANCE + bonus);
    }

    /**
     * Level 3 with 10000 doriki gives 1 + 0.45 + 0.2 = 1.65. Level 1 with no doriki still gives
     * 1.15.
     */
    public static float getAnimalHealthMultiplier(PlayerEntity player) {
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        IEntityStats stats = EntityStatsCapability.get(player);

        int level = profData != null ? profData.getProfessionLevel() : 1;
        double doriki = stats.getDoriki();

        float levelBonus = level * HEALTH_PER_LEVEL;
        float dorikiBonus = (float) (doriki / HEALTH_DORIKI_DIVISOR);

        return 1.0F + levelBonus + dorikiBonus;
    }

    /**
     * Same formula as health with smaller steps: level 3 with 10000 doriki gives 1 + 0.3 + 0.133,
     * about 1.43.
     */
    public static float getAnimalDamageMultiplier(PlayerEntity player) {
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        IEntityStats stats = EntityStatsCapability.get(player);

        int level = profData != null ? profData.getProfessionLevel() : 1;
        double doriki = stats.getDoriki();

        float levelBonus = level * DAMAGE_PER_LEVEL;
        float dorikiBonus = (float) (doriki / DAMAGE_DORIKI_DIVISOR);

        return 1.0F + levelBonus + dorikiBonus;
    }

    /**
     * Nurse needs level 4. Level 4, levels 5 to 7, and level 8 and above map to nurse tiers 1, 2
     * and 3. Each tier adds half the range, giving 0.1, 0.3 and 0.5 heal per tick.
     */
    public static float getNurseHealPerTick(PlayerEntity player) {
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        int level = profData != null ? profData.getProfessionLevel() : 1;
        if (level < 4) return 0;

        int nurseLevel = 1;
        if (level >= 5) nurseLevel = 2;
        if (level >= 8) nurseLevel = 3;

        float range = MAX_HEAL_PER_TICK - BASE_HEAL_PER_TICK;
        float bonus = (nurseLevel - 1) * (range / 2.0F);

        return BASE_HEAL_PER_TICK + bonus;
    }

    /**
     * Uses the same tiers as healing, giving 200, 300 and 400 ticks. Below level 4 the duration is
     * 0.
     */
    public static int getNurseDuration(PlayerEntity player) {
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        int level = profData != null ? profData.getProfessionLevel() : 1;
        if (level < 4) return 0;

        int nurseLevel = 1;
        if (level >= 5) nurseLevel = 2;
        if (level >= 8) nurseLevel = 3;

        int range = MAX_NURSE_DURATION - BASE_NURSE_DURATION;
        int bonus = (nurseLevel - 1) * (range / 2);

        return BASE_NURSE_DURATION + bonus;
    }

    /**
     * The cooldown falls by half the range per tier, giving 1200, 900 and 600 ticks. Below level 4
     * the base 1200 is returned rather than 0.
     */
    public static int getNurseCooldown(PlayerEntity player) {
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        int level = profData != null ? profData.getProfessionLevel() : 1;
        if (level < 4) return BASE_NURSE_COOLDOWN;

        int nurseLevel = 1;
        if (level >= 5) nurseLevel = 2;
        if (level >= 8) nurseLevel = 3;

        int range = BASE_NURSE_COOLDOWN - MIN_NURSE_COOLDOWN;
        int reduction = (nurseLevel - 1) * (range / 2);

        return BASE_NURSE_COOLDOWN - reduction;
    }

    /**
     * The level 7 threshold here, and level 10 in hasAnimalAdvancedHaki, decide which haki
     * upgrades BeastkeeperHelper.applyAnimalHaki gives.
     */
    public static boolean hasAnimalHaki(PlayerEntity player) {
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        return profData != null && profData.getProfessionLevel() >= 7;
    }

    public static boolean hasAnimalAdvancedHaki(PlayerEntity player) {
        IProfessionData profData = ProfessionDataCapability.getNow(player);
        return profData != null && profData.getProfessionLevel() >= 10;
    }
}
