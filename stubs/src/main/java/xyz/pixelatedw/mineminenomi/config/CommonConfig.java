// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.config.CommonConfig.
package xyz.pixelatedw.mineminenomi.config;

public class CommonConfig {
    public static final CommonConfig INSTANCE = new CommonConfig();

    public enum HaoshokuUnlockLogic {
        NONE,
        RANDOM,
        EXPERIENCE,
        COMBINED,
        TRUE_RANDOM
    }

    public enum OneFruitPerWorldLogic {
        NONE,
        SIMPLE,
        EXTENDED
    }

    private int abilityBars = 1;
    private double dorikiRewardMultiplier = 1.0D;
    private double hakiExpMultiplier = 1.0D;
    private boolean minimumDorikiPerKill = true;
    private HaoshokuUnlockLogic haoshokuUnlockLogic = HaoshokuUnlockLogic.COMBINED;
    private OneFruitPerWorldLogic oneFruitPerWorldLogic = OneFruitPerWorldLogic.NONE;

    public int getDorikiLimit() {
        return GeneralConfig.DORIKI_LIMIT.get();
    }

    public int getHakiExpLimit() {
        return GeneralConfig.HAKI_EXP_LIMIT.get();
    }

    public int getInventoryLimitForFruits() {
        return GeneralConfig.INVENTORY_LIMIT_FOR_FRUITS.get();
    }

    public int getDaysForInactivity() {
        return GeneralConfig.DAYS_FOR_INACTIVITY.get();
    }

    public int getAbilityBars() {
        return this.abilityBars;
    }

    public void setAbilityBars(int abilityBars) {
        this.abilityBars = abilityBars;
    }

    public double getDorikiRewardMultiplier() {
        return this.dorikiRewardMultiplier;
    }

    public void setDorikiRewardMultiplier(double multiplier) {
        this.dorikiRewardMultiplier = multiplier;
    }

    public double getHakiExpMultiplier() {
        return this.hakiExpMultiplier;
    }

    public void setHakiExpMultiplier(double multiplier) {
        this.hakiExpMultiplier = multiplier;
    }

    public boolean isMinimumDorikiPerKillEnabled() {
        return this.minimumDorikiPerKill;
    }

    public void setMinimumDorikiPerKill(boolean enabled) {
        this.minimumDorikiPerKill = enabled;
    }

    public HaoshokuUnlockLogic getHaoshokuUnlockLogic() {
        return this.haoshokuUnlockLogic;
    }

    public void setHaoshokuUnlockLogic(HaoshokuUnlockLogic logic) {
        this.haoshokuUnlockLogic = logic;
    }

    public OneFruitPerWorldLogic getOneFruitPerWorldLogic() {
        return this.oneFruitPerWorldLogic;
    }

    public void setOneFruitPerWorldLogic(OneFruitPerWorldLogic logic) {
        this.oneFruitPerWorldLogic = logic;
    }

    public boolean hasOneFruitPerWorldSimpleLogic() {
        return this.oneFruitPerWorldLogic != OneFruitPerWorldLogic.NONE;
    }

    public boolean hasOneFruitPerWorldExtendedLogic() {
        return this.oneFruitPerWorldLogic == OneFruitPerWorldLogic.EXTENDED;
    }
}
