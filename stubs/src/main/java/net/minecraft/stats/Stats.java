// Stand-in for Minecraft 1.16.5: net.minecraft.stats.Stats.
package net.minecraft.stats;

import net.minecraft.util.ResourceLocation;

public class Stats {
    public static final StatType<ResourceLocation> field_199092_j = new StatType<>("custom");

    /**
     * Unlike the game's, not registered as a custom stat.
     */
    public static final ResourceLocation field_188097_g = new ResourceLocation("play_one_minute");
}
