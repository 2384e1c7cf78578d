/*
 * Defines the grade tiers, each with an id, a label, a color and two bonus fractions. The ids are
 * what GradeHelper stores in NBT and reads back through fromId. The bonuses feed the damage and
 * armor handlers, and declaration order ranks the tiers, best first.
 */
package net.Jalverix.zitoenpiece.blades.grades;

import net.minecraft.util.text.TextFormatting;

public enum WeaponGrade {
    /**
     * The last two numbers are the damage and armor bonus fractions; in every tier the armor value
     * is double the damage value.
     */
    SUPREME("supreme", "Supreme Grade", TextFormatting.RED, 0.2, 0.4),
    GREAT("great", "Great Grade", TextFormatting.GOLD, 0.15, 0.3),
    SKILLFUL("skillful", "Skillful Grade", TextFormatting.BLUE, 0.1, 0.2),
    GRADE("grade", "Grade", TextFormatting.GREEN, 0.05, 0.1),
    UNGRADED("ungraded", "Ungraded", TextFormatting.GRAY, 0.0, 0.0);

    private final String id;
    private final String displayName;
    private final TextFormatting color;
    private final double damageBonus;
    private final double armorBonus;

    WeaponGrade(String id, String displayName, TextFormatting color, double damageBonus, double armorBonus) {
        this.id = id;
        this.displayName = displayName;
        this.color = color;
        this.damageBonus = damageBonus;
        this.armorBonus = armorBonus;
    }

    /**
     * Matches case-insensitively; a null, empty or unknown id falls back to UNGRADED rather than
     * failing.
     */
    public static WeaponGrade fromId(String id) {
        if (id == null || id.isEmpty()) return UNGRADED;
        for (WeaponGrade grade : values()) {
            if (grade.id.equalsIgnoreCase(id)) return grade;
        }
        return UNGRADED;
    }

    public static WeaponGrade[] getAppraisableGrades() {
        return new WeaponGrade[]{SUPREME, GREAT, SKILLFUL, GRADE};
    }

    public String getId() { return id; }
    public String getDisplayName() { return displayName; }
    public TextFormatting getColor() { return color; }
    /**
     * Puts the color's string form in front of the label so the text renders in that color.
     */
    public String getFormattedName() { return color + displayName; }
    public double getDamageBonus() { return damageBonus; }
    public double getDamageMultiplier() { return 1.0 + damageBonus; }
    public double getArmorBonus() { return armorBonus; }
    public double getArmorMultiplier() { return 1.0 + armorBonus; }
    /**
     * A lower ordinal is better, so SUPREME beats GREAT; reordering the constants changes every
     * comparison.
     */
    public boolean isBetterThan(WeaponGrade other) { return this.ordinal() < other.ordinal(); }
    public boolean isUngraded() { return this == UNGRADED; }
    public boolean isAppraised() { return this != UNGRADED; }
}
