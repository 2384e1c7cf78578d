// Stand-in for Minecraft 1.16.5: net.minecraft.world.gen.ChunkGenerator.
package net.minecraft.world.gen;

import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.provider.BiomeProvider;

public class ChunkGenerator {
    private final BiomeProvider biomeProvider;

    public ChunkGenerator() {
        this(World.WORLD_BIOME);
    }

    public ChunkGenerator(Biome biome) {
        this.biomeProvider = new BiomeProvider(biome);
    }

    public BiomeProvider func_202090_b() { return this.biomeProvider; }

    /** The height of the flat world's ground this generator makes, one above its top block. */
    public int func_222529_a(int x, int z, Heightmap.Type type) { return World.GROUND_TOP + 1; }
}
