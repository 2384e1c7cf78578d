// Stand-in for Minecraft 1.16.5: net.minecraft.world.biome.BiomeRegistry, the game's biomes.
package net.minecraft.world.biome;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public final class BiomeRegistry {
    /**
     * Holds only these nineteen biomes, far fewer than the game registers, and the game's
     * BiomeRegistry has no name map like this.
     */
    private static final Map<String, Biome> BY_NAME = new LinkedHashMap<>();

    static {
        BY_NAME.put("minecraft:plains", World.WORLD_BIOME);
        register("ocean", Biome.Category.OCEAN);
        register("deep_ocean", Biome.Category.OCEAN);
        register("beach", Biome.Category.BEACH);
        register("snowy_beach", Biome.Category.BEACH);
        register("stone_shore", Biome.Category.NONE);
        register("river", Biome.Category.RIVER);
        register("desert", Biome.Category.DESERT);
        register("forest", Biome.Category.FOREST);
        register("jungle", Biome.Category.JUNGLE);
        register("taiga", Biome.Category.TAIGA);
        register("swamp", Biome.Category.SWAMP);
        register("savanna", Biome.Category.SAVANNA);
        register("mountains", Biome.Category.EXTREME_HILLS);
        register("snowy_tundra", Biome.Category.ICY);
        register("badlands", Biome.Category.MESA);
        register("mushroom_fields", Biome.Category.MUSHROOM);
        register("nether_wastes", Biome.Category.NETHER);
        register("the_end", Biome.Category.THEEND);
    }

    private BiomeRegistry() {
    }

    private static void register(String name, Biome.Category category) {
        BY_NAME.put("minecraft:" + name, new Biome(category).setRegistryName(new ResourceLocation("minecraft", name)));
    }

    /** The game's biomes by their registry name ("minecraft:beach"). */
    public static Map<String, Biome> byName() {
        return BY_NAME;
    }
}
