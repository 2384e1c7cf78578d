/*
 * Tracks the zones around duel arenas where block changes are refused. open() derives a centre and
 * radius from an arena's two corners. It registers a restricted area with ProtectedAreasData when
 * the world has one, and records a cube Region under the returned label in a static map shared by
 * all worlds. isProtected() checks positions against that map, and close() with the same label
 * removes both records.
 */
package net.Jalverix.zitoenpiece.duels.arena;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.protection.ProtectedArea;
import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;

public class ArenaProtection {
	/**
	 * Blocks added to the half-diagonal, so the protected zone reaches past the arena corners.
	 */
	private static final int PADDING = 24;
	private static final AtomicInteger COUNTER = new AtomicInteger();
	/**
	 * Keyed by label and holds regions from every dimension at once, so each Region carries its
	 * dimension string for filtering.
	 */
	private static final Map<String, Region> ACTIVE = new ConcurrentHashMap<>();

	public static String open(ServerWorld world, DuelArena arena) {
		BlockPos p1 = arena.getPos1(), p2 = arena.getPos2();
		// Integer midpoint per axis; division truncates toward zero, so corners at -3 and 4 give
		// 0.
		int cx = (p1.func_177958_n() + p2.func_177958_n()) / 2;
		int cy = (p1.func_177956_o() + p2.func_177956_o()) / 2;
		int cz = (p1.func_177952_p() + p2.func_177952_p()) / 2;
		BlockPos center = new BlockPos(cx, cy, cz);
		// Half the corner distance, rounded up, plus PADDING: if the distance call yields 400
		// (corners 20 apart), the radius is ceil(20 / 2.0) + 24 = 34.
		int radius = (int) Math.ceil(Math.sqrt(p1.func_177951_i(p2)) / 2.0) + PADDING;

		String label = "zpduel" + COUNTER.incrementAndGet();
		ProtectedAreasData data = ProtectedAreasData.get(world);
		// Without ProtectedAreasData the local Region is still recorded below, so the block event
		// checks keep working.
		if (data != null) {
			ProtectedArea area = new ProtectedArea(center, radius, label);
			area.setBlockDestruction(false);
			area.setBlockRestoration(false);
			area.setEntityDamage(true);
			area.setAbilitiesUsage(true);
			area.setStatLoss(true);
			area.setDeath(true);
			data.addRestrictedArea(area);
			// Adopts the label the area reports, so ACTIVE and ProtectedAreasData share one key
			// that close() can remove.
			label = area.getLabel();
		}

		// A cube of side 2 * radius around the centre; only isProtected reads it.
		AxisAlignedBB box = new AxisAlignedBB(
				cx - radius, cy - radius, cz - radius,
				cx + radius, cy + radius, cz + radius);
		ACTIVE.put(label, new Region(label, box, world.func_234923_W_().func_240901_a_().toString()));
		return label;
	}

	public static void close(ServerWorld world, String label) {
		if (label == null || label.isEmpty()) return;
		ACTIVE.remove(label);
		ProtectedAreasData data = ProtectedAreasData.get(world);
		if (data != null) data.removeRestrictedArea(label);
	}

	public static boolean isProtected(World world, BlockPos pos) {
		if (world == null || pos == null || ACTIVE.isEmpty()) return false;
		String dim = world.func_234923_W_().func_240901_a_().toString();
		for (Region r : ACTIVE.values()) {
			if (!r.dimension.equals(dim)) continue;
			// Tests the block's centre point, so a block counts when its centre falls inside the
			// box.
			if (r.box.func_197744_e(pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5)) return true;
		}
		return false;
	}

	/**
	 * Empties only the local map; areas already added to ProtectedAreasData stay in place.
	 */
	public static void clearAll() {
		ACTIVE.clear();
	}

	public static final class Region {
		public final String label;
		public final AxisAlignedBB box;
		public final String dimension;

		Region(String label, AxisAlignedBB box, String dimension) {
			this.label = label;
			this.box = box;
			this.dimension = dimension;
		}
	}
}
