// Stand-in for the base mod: a config option holding a list of strings.
package xyz.pixelatedw.mineminenomi.config.options;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class StringListOption extends ConfigOption<List<? extends String>> {
    public StringListOption(List<? extends String> defaultValue, String title, String description) {
        super(defaultValue, title, description);
    }

    @Override
    protected ForgeConfigSpec.ConfigValue<?> define(ForgeConfigSpec.Builder builder, String path) {
        return builder.defineList(path, this.defaultValue, element -> element instanceof String);
    }
}
