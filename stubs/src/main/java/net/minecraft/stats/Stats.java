// Stand-in for Minecraft 1.16.5: net.minecraft.stats.Stats.
package net.minecraft.stats;

public class Stats {
}
