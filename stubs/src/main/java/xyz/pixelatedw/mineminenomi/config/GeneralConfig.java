// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.config.GeneralConfig.
package xyz.pixelatedw.mineminenomi.config;

import xyz.pixelatedw.mineminenomi.config.options.IntegerOption;

public class GeneralConfig {
    public static final IntegerOption DORIKI_LIMIT = new IntegerOption(10000, 0, 100000, "Doriki Limit", "Highest doriki an entity can reach");
    public static final IntegerOption HAKI_EXP_LIMIT = new IntegerOption(100, 0, 1000, "Haki Exp Limit", "Highest haki experience of each kind");
    public static final IntegerOption INVENTORY_LIMIT_FOR_FRUITS = new IntegerOption(1, 0, 64, "Inventory Limit for Fruits", "How many devil fruits a player can carry");
    public static final IntegerOption DAYS_FOR_INACTIVITY = new IntegerOption(7, 0, 365, "Days for Inactivity", "Days after which an offline player's fruit is lost");
}
