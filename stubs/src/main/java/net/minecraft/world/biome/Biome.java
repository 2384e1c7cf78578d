// Stand-in for Minecraft 1.16.5: net.minecraft.world.biome.Biome.
package net.minecraft.world.biome;

public class Biome {
}
