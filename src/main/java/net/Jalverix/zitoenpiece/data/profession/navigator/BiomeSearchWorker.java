/*
 * Searches for a biome whose registry key matches `biomeKey` as a Forge world worker, spreading
 * the search over ticks. It walks a square spiral of 16-block steps outward from `startPos`. Each
 * `doWork` call tests at most 50 points, and the spiral state lives in fields so the next call
 * resumes where the last one stopped. A match calls `onFound` with the player's UUID and the
 * position at the start height. Leaving the radius calls `onFailed` with a reason. In both cases
 * `finished` is set, which makes `hasWork` false.
 */
package net.Jalverix.zitoenpiece.data.profession.navigator;

import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.WorldWorkerManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BiomeSearchWorker implements WorldWorkerManager.IWorker {

	private static final Logger LOGGER = LogManager.getLogger();
	/**
	 * Caps the biome lookups per call so that one call costs a bounded amount of time.
	 */
	private static final int SAMPLES_PER_TICK = 50;

	private final ServerWorld level;
	private final ServerPlayerEntity player;
	private final Biome targetBiome;
	private final ResourceLocation biomeKey;
	private final BlockPos startPos;
	private final int maxRadius;
	/**
	 * Fixed at 16 blocks by the constructor, so points on the spiral are 16 blocks apart on x and
	 * z.
	 */
	private final int sampleSpace;
	private final BiConsumer<UUID, BlockPos> onFound;
	private final BiConsumer<UUID, String> onFailed;

	// Spiral search state
	private int sampleX;
	private int sampleZ;
	/**
	 * Arms have lengths 1, 1, 2, 2, 3, 3 and so on, because `armLength` grows after every second
	 * turn.
	 */
	private int currentLength = 0;
	private int armLength = 1;
	private int armCount = 0;
	private Direction direction = Direction.NORTH;
	private int samples = 0;
	/**
	 * This is the only flag `hasWork` reads. Once it is true, the worker does nothing more.
	 */
	private boolean finished = false;

	public BiomeSearchWorker(ServerWorld level, ServerPlayerEntity player, Biome targetBiome, ResourceLocation biomeKey,
			BlockPos startPos, int maxRadius, BiConsumer<UUID, BlockPos> onFound, BiConsumer<UUID, String> onFailed) {
		this.level = level;
		this.player = player;
		this.targetBiome = targetBiome;
		this.biomeKey = biomeKey;
		this.startPos = startPos;
		this.maxRadius = maxRadius;
		this.onFound = onFound;
		this.onFailed = onFailed;
		this.sampleSpace = 16;
		this.sampleX = startPos.func_177958_n();
		this.sampleZ = startPos.func_177952_p();

		LOGGER.debug("Starting biome search for {} with radius {}", biomeKey, maxRadius);
	}

	@Override
	public boolean hasWork() {
		return !finished;
	}

	@Override
	public boolean doWork() {
		// If this player check is true, the search ends without calling either callback.
		if (player.func_193105_t()) {
			finished = true;
			return false;
		}

		for (int i = 0; i < SAMPLES_PER_TICK && !finished; i++) {
			int x = sampleX;
			int z = sampleZ;

			double ox = x - startPos.func_177958_n();
			double oz = z - startPos.func_177952_p();
			// The start position itself is tested before the first move; samples outside the circle are skipped.
			if (ox * ox + oz * oz <= (double) maxRadius * maxRadius && checkBiomeAt(x, z)) {
				BlockPos foundPos = new BlockPos(x, startPos.func_177956_o(), z);
				finished = true;
				LOGGER.debug("Search succeeded for {} at [{}, {}] after {} samples", biomeKey, x, z, samples);
				onFound.accept(player.func_110124_au(), foundPos);
				return false;
			}

			// `samples` counts points already tested and is used only in log messages.
			samples++;
			moveNext();

			double dx = sampleX - startPos.func_177958_n();
			double dz = sampleZ - startPos.func_177952_p();
			// Tested after each move; once the spiral's ring lies wholly beyond the radius, no later
			// sample can be in range. With maxRadius 100, the search stops once |dx| or |dz| exceeds 100.
			if (Math.max(Math.abs(dx), Math.abs(dz)) > maxRadius) {
				finished = true;
				LOGGER.debug("Search failed for {} after {} samples", biomeKey, samples);
				onFailed.accept(player.func_110124_au(), "Not found within " + maxRadius + " blocks");
				return false;
			}
		}

		// A full batch found nothing and stayed in range; the next call goes on from the saved
		// spiral position.
		return true;
	}

	// Biome lookup takes quart (4-block) coordinates, hence x >> 2
	private boolean checkBiomeAt(int x, int z) {
		// The right shift floors negative values, so x = -1 gives -1 and x = -5 gives -2, which
		// keeps each quart cell 4 blocks wide.
		int quartX = x >> 2;
		int quartY = startPos.func_177956_o() >> 2;
		int quartZ = z >> 2;

		Biome biomeAtPos = level.func_72863_F().field_186029_c.func_202090_b().func_225526_b_(quartX, quartY, quartZ);

		// The biome is mapped back to its registry key, and the match compares keys. A null key
		// counts as no match.
		ResourceLocation keyAtPos = level.func_241828_r().func_243612_b(Registry.field_239720_u_)
				.func_177774_c(biomeAtPos);
		return keyAtPos != null && keyAtPos.equals(biomeKey);
	}

	private void moveNext() {
		switch (direction) {
		case NORTH:
			sampleZ -= sampleSpace;
			break;
		case EAST:
			sampleX += sampleSpace;
			break;
		case SOUTH:
			sampleZ += sampleSpace;
			break;
		case WEST:
			sampleX -= sampleSpace;
			break;
		default:
			break;
		}

		currentLength++;
		// A trace from (0,0): north to (0,-16) and turn; east to (16,-16), turn, and the arm
		// length becomes 2; south to (16,0) and then (16,16); and so on.
		if (currentLength >= armLength) {
			currentLength = 0;
			direction = direction.func_176746_e();
			armCount++;
			if (armCount % 2 == 0)
				armLength++;
		}
	}
}
