// Stand-in for the base mod: a config option whose value is kept between a minimum and a maximum.
package xyz.pixelatedw.mineminenomi.config.options;

public abstract class MinMaxOption<T extends Number & Comparable<T>> extends ConfigOption<T> {
    protected T min;
    protected T max;

    public MinMaxOption(T defaultValue, T min, T max, String title, String description) {
        super(defaultValue, title, description);
        this.min = min;
        this.max = max;
    }

    @Override
    public T get() {
        T value = super.get();
        if (value.compareTo(this.min) < 0)
            return this.min;
        if (value.compareTo(this.max) > 0)
            return this.max;
        return value;
    }

    public T getMin() {
        return this.min;
    }

    public T getMax() {
        return this.max;
    }
}
