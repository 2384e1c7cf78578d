/*
 * Stores, reads and rolls equipment grades in an item stack's NBT. All grade values live in one
 * GradeData compound, and getGradeData creates it with defaults on first access, so even the read
 * methods write it. Appraisal rolls a grade from GRADE_ODDS by smith level and marks the stack
 * appraised; reappraisal rerolls once. The damage, armor and tooltip handlers read grades back
 * through getGrade and isAppraised. Every accessor first checks canBeGraded, so any other item
 * gets a neutral default.
 */
package net.Jalverix.zitoenpiece.blades.grades;

import java.util.Random;

import net.minecraft.item.ArmorItem;
import net.minecraft.item.AxeItem;
import net.minecraft.item.BowItem;
import net.minecraft.item.CrossbowItem;
import net.minecraft.item.ItemStack;
import net.minecraft.item.SwordItem;
import net.minecraft.item.TridentItem;
import net.minecraft.nbt.CompoundNBT;

public class GradeHelper {

    /**
     * Key of the compound that holds all grade data; the other four keys name entries inside it.
     */
    private static final String GRADE_TAG = "GradeData";
    private static final String GRADE_KEY = "Grade";
    private static final String APPRAISED_KEY = "Appraised";
    private static final String REAPPRAISE_USED_KEY = "ReappraiseUsed";
    private static final String APPRAISED_BY_KEY = "AppraisedBy";

    /**
     * Generator shared by all rolls. In GRADE_ODDS, row n is smith level n and each row sums to 1,
     * so the GRADE share equals the row's first column even though rollGrade gives GRADE whatever
     * is left.
     */
    private static final Random random = new Random();

    // 等级概率表 [等级1-10][品质 grade, skillful, great, supreme]
    private static final double[][] GRADE_ODDS = {
        {0.70, 0.25, 0.045, 0.005},      // 等级1
        {0.67, 0.27, 0.055, 0.005},      // 等级2
        {0.64, 0.29, 0.065, 0.005},      // 等级3
        {0.61, 0.31, 0.07, 0.01},        // 等级4
        {0.58, 0.32, 0.085, 0.015},      // 等级5
        {0.55, 0.33, 0.10, 0.02},        // 等级6
        {0.52, 0.34, 0.11, 0.03},        // 等级7
        {0.48, 0.35, 0.13, 0.04},        // 等级8
        {0.44, 0.36, 0.15, 0.05},        // 等级9
        {0.40, 0.36, 0.17, 0.07}         // 等级10
    };

    /**
     * Bows, crossbows and guns are not counted here; isRangedWeapon covers them, and
     * GradeDamageHandler keeps the two kinds apart.
     */
    public static boolean isWeapon(ItemStack stack) {
        if (stack.func_190926_b()) return false;
        // 近战武器：刀剑、斧、三叉戟
        return stack.func_77973_b() instanceof SwordItem || 
               stack.func_77973_b() instanceof AxeItem || 
               stack.func_77973_b() instanceof TridentItem;
    }

    public static boolean isRangedWeapon(ItemStack stack) {
        if (stack.func_190926_b()) return false;
        // 远程武器：弓、弩，以及 Mine-Mine no Mi mod 的枪械
        if (stack.func_77973_b() instanceof BowItem || 
            stack.func_77973_b() instanceof CrossbowItem) {
            return true;
        }
        // 使用反射检查是否是 ModGunItem 或其子类
        Class<?> itemClass = stack.func_77973_b().getClass();
        while (itemClass != null && itemClass != Object.class) {
            if (itemClass.getName().equals("xyz.pixelatedw.mineminenomi.items.weapons.ModGunItem")) {
                return true;
            }
            itemClass = itemClass.getSuperclass();
        }
        return false;
    }

    public static boolean isArmor(ItemStack stack) {
        if (stack.func_190926_b()) return false;
        // 装备：盔甲（头盔、护甲、护腿、鞋子）
        return stack.func_77973_b() instanceof ArmorItem;
    }

    /**
     * Union of the three kinds; every accessor below uses it as its guard.
     */
    public static boolean canBeGraded(ItemStack stack) {
        return isWeapon(stack) || isArmor(stack) || isRangedWeapon(stack);
    }

    /**
     * 检查装备在当前锻造等级下是否可以评级
     * 武器在任何等级都可以，盔甲需要锻造等级≥5
     */
    public static boolean canBeGradedAtLevel(ItemStack stack, int smithLevel) {
        if (!canBeGraded(stack)) return false;
        // Example: armor is refused at smith level 4 and allowed at level 5.
        if (isArmor(stack)) {
            // 盔甲需要锻造等级≥5
            return smithLevel >= 5;
        }
        // 武器和远程武器在任何等级都可以评级
        return true;
    }

    /**
     * When GRADE_TAG is absent, builds a default compound: UNGRADED, not appraised, reappraisal
     * unused, no appraiser entry. A stack therefore gains grade data the first time any accessor
     * touches it.
     */
    private static CompoundNBT getGradeData(ItemStack stack) {
        CompoundNBT tag = stack.func_196082_o();
        if (!tag.func_74764_b(GRADE_TAG)) {
            CompoundNBT gradeData = new CompoundNBT();
            gradeData.func_74778_a(GRADE_KEY, WeaponGrade.UNGRADED.getId());
            gradeData.func_74757_a(APPRAISED_KEY, false);
            gradeData.func_74757_a(REAPPRAISE_USED_KEY, false);
            tag.func_218657_a(GRADE_TAG, gradeData);
        }
        return tag.func_74775_l(GRADE_TAG);
    }

    public static WeaponGrade getGrade(ItemStack stack) {
        if (!canBeGraded(stack)) return WeaponGrade.UNGRADED;
        CompoundNBT gradeData = getGradeData(stack);
        return WeaponGrade.fromId(gradeData.func_74779_i(GRADE_KEY));
    }

    /**
     * Writes the new id, then puts the compound back under GRADE_TAG; the other setters follow the
     * same pattern.
     */
    public static void setGrade(ItemStack stack, WeaponGrade grade) {
        if (!canBeGraded(stack)) return;
        CompoundNBT tag = stack.func_196082_o();
        CompoundNBT gradeData = getGradeData(stack);
        gradeData.func_74778_a(GRADE_KEY, grade.getId());
        tag.func_218657_a(GRADE_TAG, gradeData);
    }

    /**
     * False for items outside the three kinds and for any stack never appraised.
     */
    public static boolean isAppraised(ItemStack stack) {
        if (!canBeGraded(stack)) return false;
        CompoundNBT gradeData = getGradeData(stack);
        return gradeData.func_74767_n(APPRAISED_KEY);
    }

    public static void setAppraised(ItemStack stack, boolean appraised) {
        if (!canBeGraded(stack)) return;
        CompoundNBT tag = stack.func_196082_o();
        CompoundNBT gradeData = getGradeData(stack);
        gradeData.func_74757_a(APPRAISED_KEY, appraised);
        tag.func_218657_a(GRADE_TAG, gradeData);
    }

    public static boolean isReappraiseUsed(ItemStack stack) {
        if (!canBeGraded(stack)) return false;
        CompoundNBT gradeData = getGradeData(stack);
        return gradeData.func_74767_n(REAPPRAISE_USED_KEY);
    }

    public static void setReappraiseUsed(ItemStack stack, boolean used) {
        if (!canBeGraded(stack)) return;
        CompoundNBT tag = stack.func_196082_o();
        CompoundNBT gradeData = getGradeData(stack);
        gradeData.func_74757_a(REAPPRAISE_USED_KEY, used);
        tag.func_218657_a(GRADE_TAG, gradeData);
    }

    public static void setAppraisedBy(ItemStack stack, String playerUUID) {
        if (!canBeGraded(stack)) return;
        CompoundNBT tag = stack.func_196082_o();
        CompoundNBT gradeData = getGradeData(stack);
        gradeData.func_74778_a(APPRAISED_BY_KEY, playerUUID);
        tag.func_218657_a(GRADE_TAG, gradeData);
    }

    public static String getAppraisedBy(ItemStack stack) {
        if (!canBeGraded(stack)) return "";
        CompoundNBT gradeData = getGradeData(stack);
        return gradeData.func_74779_i(APPRAISED_BY_KEY);
    }

    public static boolean canAppraise(ItemStack stack) {
        return canBeGraded(stack) && !isAppraised(stack);
    }

    /**
     * Allows one reappraisal per stack, only after appraisal, and never on a SUPREME item, since
     * nothing rolls higher.
     */
    public static boolean canReappraise(ItemStack stack) {
        if (!canBeGraded(stack)) return false;
        if (!isAppraised(stack)) return false;
        if (isReappraiseUsed(stack)) return false;
        return getGrade(stack) != WeaponGrade.SUPREME;
    }

    public static WeaponGrade rollGrade(int smithLevel) {
        // 确保锻造等级在1-10之间
        int levelIndex = Math.max(0, Math.min(smithLevel - 1, GRADE_ODDS.length - 1));
        double[] odds = GRADE_ODDS[levelIndex];

        // Checks the rarest tier first against a running total. At level 5 a roll of 0.05 passes
        // 0.015 (SUPREME) but falls under 0.10, giving GREAT. A roll of 0.9 exceeds 0.42 and gives
        // GRADE. UNGRADED is never returned.
        double roll = random.nextDouble();
        double cumulative = 0;

        // [grade, skillful, great, supreme]
        cumulative += odds[3]; // SUPREME
        if (roll < cumulative) return WeaponGrade.SUPREME;

        cumulative += odds[2]; // GREAT
        if (roll < cumulative) return WeaponGrade.GREAT;

        cumulative += odds[1]; // SKILLFUL
        if (roll < cumulative) return WeaponGrade.SKILLFUL;

        return WeaponGrade.GRADE;
    }

    /**
     * If the stack is already appraised or cannot be graded, returns its current grade without
     * rolling, so the return value alone does not show whether a roll happened.
     */
    public static WeaponGrade appraise(ItemStack stack, int smithLevel, String playerUUID) {
        if (!canAppraise(stack)) {
            return getGrade(stack);
        }

        WeaponGrade grade = rollGrade(smithLevel);
        setGrade(stack, grade);
        setAppraised(stack, true);
        setAppraisedBy(stack, playerUUID);
        return grade;
    }

    /**
     * The new roll replaces the old grade even when it is lower, and the appraiser entry is left
     * as it was.
     */
    public static WeaponGrade reappraise(ItemStack stack, int smithLevel) {
        if (!canReappraise(stack)) {
            return getGrade(stack);
        }

        WeaponGrade grade = rollGrade(smithLevel);
        setGrade(stack, grade);
        setReappraiseUsed(stack, true);
        return grade;
    }

    /**
     * Multiplier form: GREAT gives 1.15, while armor, other items and unappraised stacks give 1.0.
     */
    public static double getDamageMultiplier(ItemStack stack) {
        if (!isWeapon(stack) && !isRangedWeapon(stack)) return 1.0;
        if (!isAppraised(stack)) return 1.0;
        return getGrade(stack).getDamageMultiplier();
    }

    public static double getArmorMultiplier(ItemStack stack) {
        if (!isArmor(stack)) return 1.0;
        if (!isAppraised(stack)) return 1.0;
        return getGrade(stack).getArmorMultiplier();
    }

    /**
     * Bonus-only form: a base of 20 with SKILLFUL (0.1) adds 2.0; armor and unappraised stacks get
     * 0.0.
     */
    public static double calculateBonusDamage(double baseDamage, ItemStack stack) {
        if (!isWeapon(stack) && !isRangedWeapon(stack)) return 0.0;
        if (!isAppraised(stack)) return 0.0;
        return baseDamage * getGrade(stack).getDamageBonus();
    }

    /**
     * Armor counterpart: a base of 10 with SKILLFUL (0.2) gives 2.0.
     */
    public static double calculateBonusArmor(double baseArmor, ItemStack stack) {
        if (!isArmor(stack)) return 0.0;
        if (!isAppraised(stack)) return 0.0;
        return baseArmor * getGrade(stack).getArmorBonus();
    }
}
