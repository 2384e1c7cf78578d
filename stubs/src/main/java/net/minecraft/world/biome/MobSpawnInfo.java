// Stand-in for Minecraft 1.16.5: net.minecraft.world.biome.MobSpawnInfo.
package net.minecraft.world.biome;

public class MobSpawnInfo {
}
