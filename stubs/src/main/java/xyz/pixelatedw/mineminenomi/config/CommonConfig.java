// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.config.CommonConfig.
package xyz.pixelatedw.mineminenomi.config;

import net.minecraftforge.common.ForgeConfigSpec;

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

    private final ForgeConfigSpec spec;
    private final ForgeConfigSpec.IntValue abilityBars;
    private final ForgeConfigSpec.DoubleValue dorikiRewardMultiplier;
    private final ForgeConfigSpec.DoubleValue hakiExpMultiplier;
    private final ForgeConfigSpec.BooleanValue minimumDorikiPerKill;
    private final ForgeConfigSpec.EnumValue<HaoshokuUnlockLogic> haoshokuUnlockLogic;
    private final ForgeConfigSpec.EnumValue<OneFruitPerWorldLogic> oneFruitPerWorldLogic;

    /** The base mod's common config (mineminenomi-common.toml): the options of GeneralConfig and AbilitiesConfig and its own. */
    private CommonConfig() {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.push("general");
        GeneralConfig.DORIKI_LIMIT.define(builder);
        GeneralConfig.HAKI_EXP_LIMIT.define(builder);
        GeneralConfig.INVENTORY_LIMIT_FOR_FRUITS.define(builder);
        GeneralConfig.DAYS_FOR_INACTIVITY.define(builder);
        this.dorikiRewardMultiplier = builder.comment("Multiplies the doriki an entity gains").defineInRange("Doriki Reward Multiplier", 1.0D, 0.0D, 10.0D);
        this.hakiExpMultiplier = builder.comment("Multiplies the haki experience an entity gains").defineInRange("Haki Exp Multiplier", 1.0D, 0.0D, 10.0D);
        this.minimumDorikiPerKill = builder.comment("A kill always gives at least one doriki").define("Minimum Doriki Per Kill", true);
        this.haoshokuUnlockLogic = builder.comment("Who can unlock Haoshoku Haki: NONE, RANDOM, EXPERIENCE, COMBINED or TRUE_RANDOM").defineEnum("Haoshoku Unlock Logic", HaoshokuUnlockLogic.COMBINED);
        this.oneFruitPerWorldLogic = builder.comment("One devil fruit of each kind per world: NONE, SIMPLE or EXTENDED").defineEnum("One Fruit Per World Logic", OneFruitPerWorldLogic.NONE);
        builder.pop().push("abilities");
        this.abilityBars = builder.comment("Combat bars of abilities each player has").defineInRange("Ability Bars", 1, 1, 10);
        AbilitiesConfig.BANNED_ABILITIES.define(builder);
        this.spec = builder.pop().build();
    }

    public ForgeConfigSpec getSpec() {
        return this.spec;
    }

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
        return this.abilityBars.get();
    }

    public void setAbilityBars(int abilityBars) {
        this.abilityBars.set(abilityBars);
    }

    public double getDorikiRewardMultiplier() {
        return this.dorikiRewardMultiplier.get();
    }

    public void setDorikiRewardMultiplier(double multiplier) {
        this.dorikiRewardMultiplier.set(multiplier);
    }

    public double getHakiExpMultiplier() {
        return this.hakiExpMultiplier.get();
    }

    public void setHakiExpMultiplier(double multiplier) {
        this.hakiExpMultiplier.set(multiplier);
    }

    public boolean isMinimumDorikiPerKillEnabled() {
        return this.minimumDorikiPerKill.get();
    }

    public void setMinimumDorikiPerKill(boolean enabled) {
        this.minimumDorikiPerKill.set(enabled);
    }

    public HaoshokuUnlockLogic getHaoshokuUnlockLogic() {
        return this.haoshokuUnlockLogic.get();
    }

    public void setHaoshokuUnlockLogic(HaoshokuUnlockLogic logic) {
        this.haoshokuUnlockLogic.set(logic);
    }

    public OneFruitPerWorldLogic getOneFruitPerWorldLogic() {
        return this.oneFruitPerWorldLogic.get();
    }

    public void setOneFruitPerWorldLogic(OneFruitPerWorldLogic logic) {
        this.oneFruitPerWorldLogic.set(logic);
    }

    public boolean hasOneFruitPerWorldSimpleLogic() {
        return this.getOneFruitPerWorldLogic() != OneFruitPerWorldLogic.NONE;
    }

    public boolean hasOneFruitPerWorldExtendedLogic() {
        return this.getOneFruitPerWorldLogic() == OneFruitPerWorldLogic.EXTENDED;
    }
}
