// Stand-in for Minecraft 1.16.5: net.minecraft.stats.StatType.
package net.minecraft.stats;

import java.util.LinkedHashMap;
import java.util.Map;

/** A kind of statistic (custom, mined, used, ...); its stats are made on first use, one per value. */
public class StatType<T> {
    private final String name;
    private final Map<T, Stat<T>> map = new LinkedHashMap<>();

    public StatType(String name) {
        this.name = name;
    }

    public boolean func_199077_a(T value) {
        return map.containsKey(value);
    }

    public Stat<T> func_199076_b(T value) {
        return map.computeIfAbsent(value, key -> new Stat<>(this, key));
    }

    @Override
    public String toString() {
        return name;
    }
}
