// Stand-in for Minecraft 1.16.5: net.minecraft.world.gen.feature.OreFeature, the veins the game's ore features leave in the overworld's stone.
package net.minecraft.world.gen.feature;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.World;

/**
 * Each chunk's stone holds, where the world's seed puts them, a few veins of coal, iron (both anywhere in the stone),
 * gold (in its lower half) and gravel, made once for the chunk when its stone is first looked at.
 */
public final class OreFeature {
    private static final int TOP = World.GROUND_TOP - 4;
    private static final int KEPT_CHUNKS = 4096;
    private static long seed;
    private static final Map<Long, Map<BlockPos, BlockState>> CHUNKS = new LinkedHashMap<Long, Map<BlockPos, BlockState>>(16, 0.75F, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, Map<BlockPos, BlockState>> eldest) {
            return this.size() > KEPT_CHUNKS;
        }
    };

    private OreFeature() {
    }

    /** The ore or gravel at the spot of the ground's stone, or null where it is plain stone. */
    public static synchronized BlockState at(long worldSeed, int x, int y, int z) {
        if (worldSeed != seed) {
            CHUNKS.clear();
            seed = worldSeed;
        }
        return CHUNKS.computeIfAbsent(ChunkPos.func_77272_a(x >> 4, z >> 4), key -> generate(x >> 4, z >> 4)).get(new BlockPos(x, y, z));
    }

    private static Map<BlockPos, BlockState> generate(int chunkX, int chunkZ) {
        Random random = new Random(seed ^ chunkX * 341873128712L ^ chunkZ * 132897987541L);
        Map<BlockPos, BlockState> veins = new HashMap<>();
        veins(veins, random, chunkX, chunkZ, Blocks.field_150365_q, 8, 8, TOP);
        veins(veins, random, chunkX, chunkZ, Blocks.field_150366_p, 6, 5, TOP);
        veins(veins, random, chunkX, chunkZ, Blocks.field_150352_o, 2, 5, TOP / 2);
        veins(veins, random, chunkX, chunkZ, Blocks.field_150351_n, 4, 12, TOP);
        return veins;
    }

    /** Veins of one to size blocks, each from a spot of the chunk's stone up to maxY, each next block beside the last. */
    private static void veins(Map<BlockPos, BlockState> veins, Random random, int chunkX, int chunkZ, Block block, int count, int size, int maxY) {
        for (int i = 0; i < count; i++) {
            int[] at = {random.nextInt(16), 1 + random.nextInt(maxY), random.nextInt(16)};
            int length = 1 + random.nextInt(size);
            for (int j = 0; j < length; j++) {
                veins.putIfAbsent(new BlockPos((chunkX << 4) + at[0], at[1], (chunkZ << 4) + at[2]), block.func_176223_P());
                int axis = random.nextInt(3);
                at[axis] = Math.max(axis == 1 ? 1 : 0, Math.min(axis == 1 ? maxY : 15, at[axis] + (random.nextBoolean() ? 1 : -1)));
            }
        }
    }
}
