// Stand-in for Minecraft 1.16.5: net.minecraft.util.CooldownTracker, a player's item cooldowns in ticks.
package net.minecraft.util;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.item.Item;

public class CooldownTracker {
    private final Map<Item, Integer> ends = new HashMap<>();
    private int ticks;

    public boolean func_185141_a(Item item) {
        Integer end = this.ends.get(item);
        return end != null && end > this.ticks;
    }

    public void func_185145_a(Item item, int duration) {
        this.ends.put(item, this.ticks + duration);
    }

    /**
     * Expired entries stay in the map; Minecraft removes them each tick.
     */
    public void func_185144_a() {
        this.ticks++;
    }
}
