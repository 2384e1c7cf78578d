package net.Jalverix.zitoenpiece.abilities.profession.doctor;

/**
 * Static level-to-value tables for the Doctor profession. Every getter takes the profession level
 * and keeps no state.
 */
public class DoctorAbility {

    // ===== UNLOCK LEVELS =====
    public static final int FIRST_AID_UNLOCK_LEVEL = 1;
    public static final int LIMB_HEAL_UNLOCK_LEVEL = 1;
    public static final int INSTANT_LIMB_HEAL_LEVEL = 6;
    public static final int DOPING_UNLOCK_LEVEL = 3;
    public static final int MEDIC_BAG_REDUCTION_LEVEL = 8;
    public static final int WALKING_HOSPITAL_LEVEL = 10;

    // ===== BASE VALUES =====
    private static final int BASE_DOPING_DURATION = 200; // 10 detik

    // ===== PERFORMANCE SCALING (GENERAL) =====
    /**
     * Kecepatan penyembuhan
     * Level 1 : 1.0x
     * Level 2 : 1.15x
     * Level 5 : 1.3x
     * Level 10 : 1.5x
     */
    public static float getHealSpeedMultiplier(int level) {
        // Tiers are tested from the highest down, so each level gets the largest tier it has
        // reached. Levels below 2, including 0 or negative, get 1.0.
        if (level >= 10) return 1.5f;
        if (level >= 5) return 1.3f;
        if (level >= 2) return 1.15f;
        return 1.0f;
    }

    /**
     * Nilai penyembuhan HP
     * Level 1 : 1.0x
     * Level 2 : 1.1x
     * Level 5 : 1.25x
     * Level 10 : 1.4x
     */
    public static float getHealAmountMultiplier(int level) {
        if (level >= 10) return 1.4f;
        if (level >= 5) return 1.25f;
        if (level >= 2) return 1.1f;
        return 1.0f;
    }

    /**
     * Cooldown First Aid
     * Level 1 : 100%
     * Level 5 : 85%  (-15%)
     * Level 10 : 70% (-30%)
     */
    public static float getFirstAidCooldownMultiplier(int level) {
        // Levels 1 to 4 keep the full cooldown. Unlike the heal multipliers, this has no level 2
        // step.
        if (level >= 10) return 0.7f; // -30%
        if (level >= 5) return 0.85f; // -15%
        return 1.0f;
    }

    // ===== LIMB HEALING =====
    /**
     * Apakah bisa menyembuhkan anggota tubuh
     */
    public static boolean canHealLimbs(int level) {
        // The unlock is at level 1, so only levels of 0 or below are refused.
        return level >= LIMB_HEAL_UNLOCK_LEVEL;
    }

    /**
     * Apakah penyembuhan tubuh instan
     */
    public static boolean isLimbHealInstant(int level) {
        return level >= INSTANT_LIMB_HEAL_LEVEL;
    }

    // ===== DOPING SCALING =====
    /**
     * Durasi doping (dalam tick)
     * Level 3 : 200 tick (10s)
     * Level 4 : 260 tick (13s)
     * Level 7 : 320 tick (16s)
     * Level 10 : 400 tick (20s)
     */
    public static int getDopingDuration(int level) {
        // From the 200-tick base: 200 x 2.0 = 400, 200 x 1.6 = 320 and 200 x 1.3 = 260. The int
        // cast drops any fraction.
        if (level >= 10) return (int) (BASE_DOPING_DURATION * 2.0f);
        if (level >= 7) return (int) (BASE_DOPING_DURATION * 1.6f);
        if (level >= 4) return (int) (BASE_DOPING_DURATION * 1.3f);
        return BASE_DOPING_DURATION;
    }

    /**
     * Amplifier efek potion doping
     * Level < 10 : 1
     * Level 10 : 2
     */
    public static int getDopingAmplifier(int level) {
        if (level >= 10) return 2;
        if (level >= 7) return 1;
        return 1;
    }

    /**
     * Cooldown doping
     * Level 3 : 100%
     * Level 4 : 90% (-10%)
     * Level 7 : 85% (-15%)
     * Level 10 : 70% (-30%)
     */
    public static float getDopingCooldownMultiplier(int level) {
        if (level >= 10) return 0.7f; // -30%
        if (level >= 7) return 0.85f; // -15%
        if (level >= 4) return 0.9f;  // -10%
        return 1.0f;
    }

    // ===== MEDIC BAG =====
    /**
     * Durability multiplier (semakin rendah = semakin tahan lama)
     * Level < 8 : 100%
     * Level >= 8 : 75% (-25%)
     * Level >= 9 : 50% (-50%)
     * Level 10 : 25% (-75%)
     */
    public static float getMedicBagDurabilityMultiplier(int level) {
        if (level >= 10) return 0.25f; // -75%
        if (level >= 9) return 0.5f;   // -50%
        if (level >= 8) return 0.75f;  // -25%
        return 1.0f;
    }

    // ===== ULTIMATE PERK =====
    /**
     * Apakah memiliki Walking Hospital (Level 10)
     */
    public static boolean hasWalkingHospital(int level) {
        return level >= WALKING_HOSPITAL_LEVEL;
    }

    /**
     * Peluang self limb healing (Level 10)
     */
    public static float getSelfLimbHealChance(int level) {
        // Returns only 0 or 1, so this works as an on/off switch at level 10.
        if (level >= 10) return 1.0f; // 100% chance
        return 0.0f;
    }
    
}
