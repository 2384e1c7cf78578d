// Stand-in for the base mod: one option of its config, holding a default and the current value.
package xyz.pixelatedw.mineminenomi.config.options;

public class ConfigOption<T> {
    protected T defaultValue;
    protected String defaultDescription;
    private final String title;
    private T value;

    public ConfigOption(T defaultValue, String title, String description) {
        this.defaultValue = defaultValue;
        this.title = title;
        this.defaultDescription = description;
    }

    public T get() {
        return this.value != null ? this.value : this.defaultValue;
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
