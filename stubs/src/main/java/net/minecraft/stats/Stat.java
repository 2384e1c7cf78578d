// Stand-in for Minecraft 1.16.5: net.minecraft.stats.Stat.
package net.minecraft.stats;

/** One statistic: a stat type and the thing it counts. */
public class Stat<T> {
    private final StatType<T> type;
    private final T value;

    protected Stat(StatType<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    public StatType<T> func_197921_a() {
        return type;
    }

    public T func_197920_b() {
        return value;
    }

    @Override
    public String toString() {
        return "Stat{name=" + value + ", type=" + type + "}";
    }
}
