// Stand-in for Minecraft 1.16.5: net.minecraft.world.gen.ChunkGenerator.
package net.minecraft.world.gen;

public class ChunkGenerator {
}
