/*
 * Picks a random surface block for a notorious figure within a distance band around world spawn.
 * rollLocation shrinks the band to keep it inside the world border, then runs tryFind twice. The
 * first, strict pass needs two free air blocks at the spot. The second pass uses half the minimum
 * distance and skips the air check. Each attempt loads the target chunk so the heightmap can be
 * read.
 */
package net.Jalverix.zitoenpiece.bounty;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.border.WorldBorder;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.server.ServerWorld;

/**
 * Finds a surface position for a notorious figure, loading the target chunk directly.
 */
public class FigureLocationHelper {

    // Distance band from world spawn.
    private static final int MIN_DISTANCE = 900;
    private static final int MAX_DISTANCE = 3000;

    /** Returns a surface position, or null if no safe spot was found. */
    @Nullable
    public static BlockPos rollLocation(ServerWorld world, Random random) {
        BlockPos spawn = world.func_241135_u_();
        WorldBorder border = world.func_175723_af();

        int maxDistance = MAX_DISTANCE;
        // Example: a border 2,000 blocks across gives 1,000 − 64 = 936, below 3,000, so
        // maxDistance becomes 936 and minDistance becomes min(900, 374) = 374. The fallback pass
        // then starts at 187. With a wide border the band stays 900 to 3,000.
        double safeBorderRadius = border.func_177741_h() / 2.0 - 64;
        if (safeBorderRadius < maxDistance) {
            maxDistance = (int) Math.max(64, safeBorderRadius);
        }
        int minDistance = Math.min(MIN_DISTANCE, (int) (maxDistance * 0.4));

        BlockPos pos = tryFind(world, border, spawn, random, minDistance, maxDistance, 24, true);
        if (pos != null) return pos;
        // Second, looser pass that may also land closer in.
        return tryFind(world, border, spawn, random, minDistance / 2, maxDistance, 24, false);
    }

    @Nullable
    private static BlockPos tryFind(ServerWorld world, WorldBorder border, BlockPos spawn, Random random,
                                    int minDist, int maxDist, int attempts, boolean strict) {
        for (int attempt = 0; attempt < attempts; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // Distance is drawn from minDist to maxDist inclusive; Math.max keeps the bound passed
            // to nextInt positive even if maxDist is below minDist.
            int distance = minDist + random.nextInt(Math.max(1, maxDist - minDist + 1));
            int x = spawn.func_177958_n() + (int) (Math.cos(angle) * distance);
            int z = spawn.func_177952_p() + (int) (Math.sin(angle) * distance);
            if (!border.func_177746_a(new BlockPos(x, 64, z))) continue;

            // x >> 4 and z >> 4 are chunk coordinates, and the chunk is loaded so that the
            // heightmap query below sees generated terrain.
            world.func_212866_a_(x >> 4, z >> 4);
            int y = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos pos = new BlockPos(x, y, z);
            if (y <= 0 || y >= 250) continue;

            BlockPos below = pos.func_177977_b();
            boolean solidGround = world.func_180495_p(below).func_185904_a().func_76220_a()
                    && !world.func_180495_p(below).func_185904_a().func_76224_d();
            if (!solidGround) continue;
            if (!world.func_204610_c(pos).func_206888_e()) continue; // no fluid at the spot

            // The strict pass also needs the spot and the block above it to be air, leaving two
            // free blocks.
            if (strict && !(world.func_180495_p(pos).func_196958_f() && world.func_180495_p(pos.func_177984_a()).func_196958_f())) continue;
            return pos;
        }
        return null;
    }
}
