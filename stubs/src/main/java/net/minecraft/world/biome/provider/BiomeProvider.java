// Stand-in for Minecraft 1.16.5: net.minecraft.world.biome.provider.BiomeProvider.
package net.minecraft.world.biome.provider;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.biome.Biome;

/**
 * The biome of each spot of a world, in cells of 4x4 blocks (quarts) as the game keeps them: one biome everywhere but
 * in the areas given another one (the last one set where areas overlap).
 */
public class BiomeProvider {
    private final Biome biome;
    private final List<Area> areas = new ArrayList<>();

    public BiomeProvider(Biome biome) {
        this.biome = biome;
    }

    /** The biome of the quart (block coordinates shifted right by two). */
    public Biome func_225526_b_(int x, int y, int z) {
        for (int i = this.areas.size() - 1; i >= 0; i--) {
            Area area = this.areas.get(i);
            if (x >= area.minX && x <= area.maxX && z >= area.minZ && z <= area.maxZ) return area.biome;
        }
        return this.biome;
    }

    /** Makes the biome of the quarts from one block corner to the other (both included) this one. */
    public void setBiome(Biome biome, int x1, int z1, int x2, int z2) {
        this.areas.add(new Area(biome, Math.min(x1, x2) >> 2, Math.min(z1, z2) >> 2, Math.max(x1, x2) >> 2, Math.max(z1, z2) >> 2));
    }

    private static final class Area {
        final Biome biome;
        final int minX;
        final int minZ;
        final int maxX;
        final int maxZ;

        Area(Biome biome, int minX, int minZ, int maxX, int maxZ) {
            this.biome = biome;
            this.minX = minX;
            this.minZ = minZ;
            this.maxX = maxX;
            this.maxZ = maxZ;
        }
    }
}
