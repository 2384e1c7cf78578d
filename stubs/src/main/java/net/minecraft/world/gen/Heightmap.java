// Stand-in for Minecraft 1.16.5: net.minecraft.world.gen.Heightmap.
package net.minecraft.world.gen;

public class Heightmap {
}
