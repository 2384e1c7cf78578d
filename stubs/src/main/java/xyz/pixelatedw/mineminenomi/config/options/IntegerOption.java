// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.config.options.IntegerOption.
package xyz.pixelatedw.mineminenomi.config.options;

import net.minecraftforge.common.ForgeConfigSpec;

public class IntegerOption extends MinMaxOption<Integer> {
    public IntegerOption(int defaultValue, int min, int max, String title, String description) {
        super(defaultValue, min, max, title, description);
    }

    @Override
    protected ForgeConfigSpec.ConfigValue<?> define(ForgeConfigSpec.Builder builder, String path) {
        return builder.defineInRange(path, this.defaultValue, this.min, this.max);
    }
}
