// Stand-in for Minecraft 1.16.5: net.minecraft.stats.ServerStatisticsManager.
package net.minecraft.stats;

/** A server player's statistics. */
public class ServerStatisticsManager extends StatisticsManager {
}
