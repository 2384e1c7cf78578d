// Stand-in for the base mod: one option of its config, holding a default and the current value.
package xyz.pixelatedw.mineminenomi.config.options;

import net.minecraftforge.common.ForgeConfigSpec;

public class ConfigOption<T> {
    protected T defaultValue;
    protected String defaultDescription;
    private final String title;
    private T value;
    private ForgeConfigSpec.ConfigValue<?> configValue;

    public ConfigOption(T defaultValue, String title, String description) {
        this.defaultValue = defaultValue;
        this.title = title;
        this.defaultDescription = description;
    }

    /** The value set in the game, else the one read from the config file, else the default. */
    @SuppressWarnings("unchecked")
    public T get() {
        if (this.value != null)
            return this.value;
        return this.configValue != null ? (T) this.configValue.get() : this.defaultValue;
    }

    /** Puts the option in the config spec under its title, with its default, bounds and description as they are now. */
    public void define(ForgeConfigSpec.Builder builder) {
        this.configValue = this.define(builder.comment(this.defaultDescription), this.title);
    }

    protected ForgeConfigSpec.ConfigValue<?> define(ForgeConfigSpec.Builder builder, String path) {
        return builder.define(path, this.defaultValue);
    }

    public void set(T value) {
        this.value = value;
    }

    public T getDefault() {
        return this.defaultValue;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.defaultDescription;
    }
}
