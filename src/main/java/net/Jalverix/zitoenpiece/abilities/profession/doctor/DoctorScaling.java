/*
 * Maps a profession level to Doctor tuning values: stepped multipliers for heal speed, heal amount
 * and cooldowns, tick durations for doping, and unlock checks compared against the level constants
 * below. Every method is static and keeps no state, so callers pass the current level on each
 * call. Each tiered method tests its highest threshold first and falls through, so a level between
 * two steps takes the lower step's value, and levels of zero or below get the base value.
 */
package net.Jalverix.zitoenpiece.abilities.profession.doctor;

/**
 * Scaling system untuk Doctor profession ability.
 */
public class DoctorScaling {
    public static final int FIRST_AID_UNLOCK_LEVEL = 1;
    public static final int LIMB_HEAL_UNLOCK_LEVEL = 1;
    public static final int INSTANT_LIMB_HEAL_LEVEL = 6;
    public static final int DOPING_UNLOCK_LEVEL = 3;
    public static final int MEDIC_BAG_REDUCTION_LEVEL = 8;
    public static final int WALKING_HOSPITAL_LEVEL = 10;

    private static final int BASE_DOPING_DURATION = 200;

    public static float getHealSpeedMultiplier(int level) {
        if (level >= 10) return 1.5f;
        if (level >= 5) return 1.3f;
        if (level >= 2) return 1.15f;
        return 1.0f;
    }

    public static float getHealAmountMultiplier(int level) {
        if (level >= 10) return 1.4f;
        if (level >= 5) return 1.25f;
        if (level >= 2) return 1.1f;
        return 1.0f;
    }

    public static float getFirstAidCooldownMultiplier(int level) {
        if (level >= 10) return 0.7f;
        if (level >= 5) return 0.85f;
        return 1.0f;
    }

    public static boolean canHealLimbs(int level) {
        return level >= LIMB_HEAL_UNLOCK_LEVEL;
    }

    public static boolean isLimbHealInstant(int level) {
        return level >= INSTANT_LIMB_HEAL_LEVEL;
    }

    /**
     * The casts drop any fraction: level 4 gives 200 * 1.3 = 260 ticks, level 7 gives 320, level
     * 10 or more gives 400, and any level below 4 keeps the 200 base.
     */
    public static int getDopingDuration(int level) {
        if (level >= 10) return (int)(BASE_DOPING_DURATION * 2.0f);
        if (level >= 7) return (int)(BASE_DOPING_DURATION * 1.6f);
        if (level >= 4) return (int)(BASE_DOPING_DURATION * 1.3f);
        return BASE_DOPING_DURATION;
    }

    public static int getDopingAmplifier(int level) {
        if (level >= 10) return 2;
        if (level >= 7) return 1;
        return 1;
    }

    public static float getDopingCooldownMultiplier(int level) {
        if (level >= 10) return 0.7f;
        if (level >= 7) return 0.85f;
        if (level >= 4) return 0.9f;
        return 1.0f;
    }

    /**
     * Lower means the bag lasts longer: level 9 returns 0.5, and levels under 8 return the full
     * 1.0.
     */
    public static float getMedicBagDurabilityMultiplier(int level) {
        if (level >= 10) return 0.25f;
        if (level >= 9) return 0.5f;
        if (level >= 8) return 0.75f;
        return 1.0f;
    }

    public static boolean hasWalkingHospital(int level) {
        return level >= WALKING_HOSPITAL_LEVEL;
    }

    public static float getSelfLimbHealChance(int level) {
        if (level >= 10) return 1.0f;
        return 0.0f;
    }
}
