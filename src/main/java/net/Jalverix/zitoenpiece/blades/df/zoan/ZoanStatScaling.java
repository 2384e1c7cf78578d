/*
 * Computes Zoan spirit stats from a weapon's grade and an acceptance value. The acceptance is
 * clamped to a 0–1 ratio, which maps to a scale between 0.6 and 1.0. Health, damage and armor
 * multiply a base by that scale and a grade multiplier, and the guardian values repeat the same
 * math at full acceptance before applying their own multipliers.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan;

import net.Jalverix.zitoenpiece.blades.grades.GradeHelper;
import net.Jalverix.zitoenpiece.blades.grades.WeaponGrade;
import net.minecraft.item.ItemStack;

/**
 * All Zoan spirit stat math in one place.
 *
 * Scaling by acceptance:
 *   scale gives 0.6 (60%) at 0 acceptance, 1.0 at 100%
 *
 * Guardian mode: 3× health, 1.8× damage, 1.5× armor
 */
public final class ZoanStatScaling {

    public static final float MAX_ACCEPTANCE = 100f;

    private static final double BASE_HEALTH = 100;
    private static final double BASE_DAMAGE = 14;
    private static final double BASE_ARMOR = 8;
    private static final double BASE_SPEED = 0.3;
    private static final double BASE_KNOCKBACK_RESISTANCE = 0.6;

    private static final double GUARDIAN_HEALTH_MULTIPLIER = 3.0;
    private static final double GUARDIAN_DAMAGE_MULTIPLIER = 1.8;
    private static final double GUARDIAN_ARMOR_MULTIPLIER = 1.5;

    private static final float MIN_ACCEPTANCE_SCALE = 0.6f;
    private static final float MAX_ACCEPTANCE_SCALE = 1.0f;

    private static final double SPEED_ACCEPTANCE_BONUS = 0.1;

    private ZoanStatScaling() {}

    /**
     * Clamps to 0–1, so negative or over-100 acceptance behaves like 0 or 100.
     */
    public static float acceptanceRatio(float acceptance) {
        if (acceptance <= 0) return 0f;
        if (acceptance >= MAX_ACCEPTANCE) return 1f;
        return acceptance / MAX_ACCEPTANCE;
    }

    /**
     * Linear from 0.6 to 1.0; for example, acceptance 50 gives ratio 0.5 and scale 0.6 + 0.4 × 0.5
     * = 0.8.
     */
    public static float acceptanceScale(float acceptance) {
        return MIN_ACCEPTANCE_SCALE + (MAX_ACCEPTANCE_SCALE - MIN_ACCEPTANCE_SCALE) * acceptanceRatio(acceptance);
    }

    /**
     * Null or empty stacks, and stacks GradeHelper says cannot be graded, count as UNGRADED.
     */
    public static WeaponGrade gradeOf(ItemStack weapon) {
        if (weapon == null || weapon.func_190926_b()) return WeaponGrade.UNGRADED;
        if (!GradeHelper.canBeGraded(weapon)) return WeaponGrade.UNGRADED;
        return GradeHelper.getGrade(weapon);
    }

    public static double health(ItemStack weapon, float acceptance) {
        WeaponGrade grade = gradeOf(weapon);
        // Health scales by the grade's armor multiplier, not its damage multiplier; at acceptance
        // 50 that is 100 × 0.8 × armor multiplier = 80 × armor multiplier.
        return BASE_HEALTH * acceptanceScale(acceptance) * grade.getArmorMultiplier();
    }

    public static double damage(ItemStack weapon, float acceptance) {
        WeaponGrade grade = gradeOf(weapon);
        return BASE_DAMAGE * acceptanceScale(acceptance) * grade.getDamageMultiplier();
    }

    public static double armor(ItemStack weapon, float acceptance) {
        WeaponGrade grade = gradeOf(weapon);
        return BASE_ARMOR * acceptanceScale(acceptance) * grade.getArmorMultiplier();
    }

    public static double speed(float acceptance) {
        // Acceptance adds at most 10%, so speed ranges from 0.3 at 0 acceptance to 0.33 at 100.
        return BASE_SPEED * (1.0 + SPEED_ACCEPTANCE_BONUS * acceptanceRatio(acceptance));
    }

    public static double knockbackResistance(ItemStack weapon) {
        WeaponGrade grade = gradeOf(weapon);
        // Capped at 1.0, so a grade armor multiplier above about 1.67 adds nothing more.
        return Math.min(1.0, BASE_KNOCKBACK_RESISTANCE * grade.getArmorMultiplier());
    }

    public static double guardianHealth(ItemStack weapon) {
        // Full acceptance gives a scale of 1.0, so this equals 300 × the grade's armor multiplier.
        return health(weapon, MAX_ACCEPTANCE) * GUARDIAN_HEALTH_MULTIPLIER;
    }

    public static double guardianDamage(ItemStack weapon) {
        return damage(weapon, MAX_ACCEPTANCE) * GUARDIAN_DAMAGE_MULTIPLIER;
    }

    public static double guardianArmor(ItemStack weapon) {
        return armor(weapon, MAX_ACCEPTANCE) * GUARDIAN_ARMOR_MULTIPLIER;
    }

    public static boolean isMaxAcceptance(float acceptance) {
        return acceptance >= MAX_ACCEPTANCE;
    }
}
