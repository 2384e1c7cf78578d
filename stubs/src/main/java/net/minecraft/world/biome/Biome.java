// Stand-in for Minecraft 1.16.5: net.minecraft.world.biome.Biome.
package net.minecraft.world.biome;

public class Biome extends net.minecraftforge.registries.ForgeRegistryEntry<Biome> {
    private final Category category;
    /**
     * Starts with no spawn lists here; the game's biomes get theirs when built.
     */
    private final MobSpawnInfo spawnInfo = new MobSpawnInfo();

    public Biome() {
        this(Category.PLAINS);
    }

    public Biome(Category category) {
        this.category = category;
    }

    public Category func_201856_r() { return this.category; }

    public MobSpawnInfo func_242433_b() { return this.spawnInfo; }

    public enum Category {
        NONE, TAIGA, EXTREME_HILLS, JUNGLE, MESA, PLAINS, SAVANNA, ICY, THEEND, BEACH, FOREST, OCEAN, DESERT, RIVER, SWAMP, MUSHROOM, NETHER
    }
}
