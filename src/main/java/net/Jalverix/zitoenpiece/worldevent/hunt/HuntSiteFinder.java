package net.Jalverix.zitoenpiece.worldevent.hunt;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.server.ServerWorld;

/**
 * Picks somewhere to put the hunt.
 *
 * Candidates are taken at a random angle and configured distance from a random online
 * player; the flattest dry one found wins.
 */
public final class HuntSiteFinder
{
	private static final Random RANDOM = new Random();

	private HuntSiteFinder() {}

	/**
	 * Find a ground for the hunt, or null if no player is online or no candidate was usable.
	 */
	@Nullable
	public static BlockPos find(ServerWorld world)
	{
		List<ServerPlayerEntity> players = world.func_73046_m()
				.func_184103_al()
				.func_181057_v();

		if (players.isEmpty())
			return null;

		// Each call picks a fresh random online player as the origin.
		BlockPos origin = players.get(RANDOM.nextInt(players.size())).func_233580_cy_();

		int min = JalverixPieceConfig.COMMON.huntMinDistance.get();
		int max = JalverixPieceConfig.COMMON.huntMaxDistance.get();

		BlockPos best = null;
		int bestScore = -1;

		// At most 8 candidates are tried. A rejected column still uses up an attempt.
		for (int attempt = 0; attempt < 8; attempt++)
		{
			double angle = RANDOM.nextDouble() * Math.PI * 2.0D;
			// Distance is uniform over min..max, for example 100..300. The max(1, ...) keeps
			// nextInt's bound positive when max < min, in which case it always gives min.
			int distance = min + RANDOM.nextInt(Math.max(1, max - min + 1));

			// The int cast truncates toward zero, so the offset can fall up to a block short of
			// the distance.
			int x = origin.func_177958_n() + (int)(Math.cos(angle) * distance);
			int z = origin.func_177952_p() + (int)(Math.sin(angle) * distance);

			BlockPos candidate = findLandAt(world, x, z);
			if (candidate == null)
				continue;

			// The score ranges from 1 to 9, because the centre sample is the candidate's own
			// column and always counts.
			int score = flatnessScore(world, candidate);
			if (score > bestScore)
			{
				bestScore = score;
				best = candidate;
			}

			// a good enough flat spot ends the search early
			if (score >= 8)
				break;
		}

		return best;
	}

	/**
	 * The surface block to build on at this column, or null if the column is bad (height
	 * out of range, or liquid at the surface).
	 */
	@Nullable
	private static BlockPos findLandAt(ServerWorld world, int x, int z)
	{
		int y = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, x, z);

		// Surfaces at y 4 or below, or at 200 or above, are rejected.
		if (y <= 4 || y >= 200)
			return null;

		BlockPos candidate = new BlockPos(x, y, z);

		// liquid surface -- nothing to build on
		if (world.func_180495_p(candidate.func_177977_b()).func_185904_a().func_76224_d())
			return null;

		return candidate;
	}

	/**
	 * How many of 9 sampled columns sit within 8 blocks of the centre's height. Bigger is flatter.
	 */
	private static int flatnessScore(ServerWorld world, BlockPos center)
	{
		int flat = 0;
		// Samples a 3x3 grid with 16-block spacing, at offsets -16, 0 and 16 on each axis.
		for (int x = -16; x <= 16; x += 16)
		{
			for (int z = -16; z <= 16; z += 16)
			{
				int y = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES,
						center.func_177958_n() + x, center.func_177952_p() + z);
				if (Math.abs(y - center.func_177956_o()) <= 8)
					flat++;
			}
		}
		return flat;
	}

	/**
	 * A random surface spot within {@code radius} blocks of the centre on each axis.
	 */
	public static BlockPos scatter(ServerWorld world, BlockPos center, int radius)
	{
		// radius must be at least 0. For example, radius 5 gives offsets -5..5. Unlike find, the
		// height range and liquid are not checked here.
		int x = center.func_177958_n() + RANDOM.nextInt(radius * 2 + 1) - radius;
		int z = center.func_177952_p() + RANDOM.nextInt(radius * 2 + 1) - radius;
		int y = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, x, z);
		return new BlockPos(x, y, z);
	}
}
