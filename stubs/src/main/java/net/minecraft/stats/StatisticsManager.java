// Stand-in for Minecraft 1.16.5: net.minecraft.stats.StatisticsManager.
package net.minecraft.stats;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.entity.player.PlayerEntity;

/** A player's statistic values. */
public class StatisticsManager {
    protected final Map<Stat<?>, Integer> field_150875_a = new LinkedHashMap<>();

    /** Adds to the value (capped at Integer.MAX_VALUE). */
    public void func_150871_b(PlayerEntity player, Stat<?> stat, int amount) {
        int value = (int) Math.min((long) func_77444_a(stat) + (long) amount, Integer.MAX_VALUE);
        func_150873_a(player, stat, value);
    }

    public void func_150873_a(PlayerEntity player, Stat<?> stat, int value) {
        field_150875_a.put(stat, value);
    }

    /** The value (0 if never set). */
    public int func_77444_a(Stat<?> stat) {
        return field_150875_a.getOrDefault(stat, 0);
    }
}
