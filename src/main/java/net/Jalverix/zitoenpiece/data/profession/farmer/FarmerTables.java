package net.Jalverix.zitoenpiece.data.profession.farmer;

/**
 * Farmer 직업의 전반적인 수치와 상수를 한곳에서 관리하는 정적 유틸리티 클래스.
 * 수치는 해금 레벨부터 level 10까지 선형 보간한다.
 */
public final class FarmerTables {

    private FarmerTables() {
    }

    /**
     * The unlock levels must stay below 10, the end level shared by all the interpolations below.
     */
    public static final int PLANT_UNLOCK_LEVEL = 1;
    public static final int GREEN_THUMB_UNLOCK_LEVEL = 3;
    public static final int HARVEST_UNLOCK_LEVEL = 5;
    public static final int BLESSED_UNLOCK_LEVEL = 10;

    /**
     * Example: a level 5 farmer gets 1 + 3 * 4/9 ≈ 2.33, which truncates to a radius of 2.
     */
    public static final int PLANT_RADIUS_MIN = 1;
    public static final int PLANT_RADIUS_MAX = 4;

    /**
     * Example: a level 7 farmer gets 2 + 3 * 2/5 = 3.2, which truncates to a radius of 3.
     */
    public static final int HARVEST_RADIUS_MIN = 2;
    public static final int HARVEST_RADIUS_MAX = 5;

    /** Green Thumb 확률 범위 : 5%~25%. */
    public static final double GREEN_THUMB_CHANCE_MIN = 0.05;
    /**
     * Example: a level 6 farmer gets 0.05 + 0.20 * 3/7 ≈ 0.136.
     */
    public static final double GREEN_THUMB_CHANCE_MAX = 0.25;

    /** 식재 때와 성장 때의 기본 확률. */
    public static final double BLESSED_CROP_CHANCE = 0.02;
    public static final double BLESSED_GROWTH_CHANCE = 0.005;
    /** 성장 시 최고 레벨 Farmer를 찾는 반경. */
    public static final int BLESSED_FARMER_RADIUS = 24;

    public static final double BLESSED_FRUIT_CHANCE = 0.05;
    /**
     * 전역 쿨타임 : 이 값으로 timestamp의 시간(ms) 차이로 비교한다.
     */
    public static final long BLESSED_FRUIT_COOLDOWN_MS = 24L * 60 * 60 * 1000 * 3; // 72시간
    /** 전역 드롭 공지 여부. */
    public static final boolean ANNOUNCE_BLESSED_FRUIT = true;

    public static final double XP_PER_PLANT = 0.5;

    public static final double XP_PER_HARVEST = 1.0;

    public static final double XP_PER_GREEN_THUMB = 0.5;

    public static final double XP_PER_BLESSED_HARVEST = 150D;

    /**
     * 플레이어 레벨에 따라 밭을 가는 범위를 반환한다. (선형 보간 적용)
     * @param level 레벨
     * @return int
     */
    public static int getPlantRadius(int level) {
        return (int) interpolate(PLANT_RADIUS_MIN, PLANT_RADIUS_MAX, PLANT_UNLOCK_LEVEL, 10, level);
    }

    /**
     * 플레이어 레벨에 따라 Harvest 범위를 반환한다. (선형 보간 적용)
     * @param level 레벨
     * @return int
     */
    public static int getHarvestRadius(int level) {
        return (int) interpolate(HARVEST_RADIUS_MIN, HARVEST_RADIUS_MAX, HARVEST_UNLOCK_LEVEL, 10, level);
    }

    /**
     * 해금 전에는 0, level 10 이후는 최대값.
     * @param level 레벨
     * @return double
     */
    public static double getGreenThumbChance(int level) {
        if (level < GREEN_THUMB_UNLOCK_LEVEL) return 0.0;
        return interpolate(GREEN_THUMB_CHANCE_MIN, GREEN_THUMB_CHANCE_MAX,
                GREEN_THUMB_UNLOCK_LEVEL, 10, level);
    }

    /**
     * 선형 보간법. 범위 밖의 레벨은 하한/상한으로 고정.
     * @param min 범위의 하한
     * @param max 범위의 상한
     * @param fromLevel 보간 시작 레벨
     * @param toLevel 보간 종료 레벨
     * @param level 현재 레벨
     * @return double
     */
    private static double interpolate(double min, double max, int fromLevel, int toLevel, int level) {
        // The clamps come before the division. When fromLevel equals toLevel, every level returns
        // here or on the next line, so there is never a division by zero.
        if (level <= fromLevel) return min;
        if (level >= toLevel) return max;

        double range = toLevel - fromLevel;
        double progress = (level - fromLevel) / range;
        return min + (max - min) * progress;
    }
}
