// Stand-in for Minecraft 1.16.5: net.minecraft.world.gen.Heightmap.
package net.minecraft.world.gen;

/**
 * Holds no height data, only Type.
 */
public class Heightmap {
    public enum Type {
        WORLD_SURFACE_WG, WORLD_SURFACE, OCEAN_FLOOR_WG, OCEAN_FLOOR, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES
    }
}
