/*
 * Builds DuelArena instances that are not added to the registry, for one-off duels. Names take the
 * form temporary/<type>/<random UUID>, so each is distinct in the occupancy map, and isTemporary
 * recognises them by that prefix.
 */
package net.Jalverix.zitoenpiece.duels.arena;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;

public class TemporaryArenas {
	public static DuelArena create(DuelArena.Type type, BlockPos pos1, BlockPos pos2, ServerPlayerEntity anchor) {
		String name = "temporary/" + type.name().toLowerCase() + "/" + UUID.randomUUID();
		// The dimension comes from the anchor player's world.
		return new DuelArena(name, type, pos1, pos2, anchor.field_70170_p.func_234923_W_());
	}

	public static DuelArena around(DuelArena.Type type, Entity first, ServerPlayerEntity second) {
		// Corners are the two entities' block positions; the second entity supplies the dimension.
		return create(type, first.func_233580_cy_(), second.func_233580_cy_(), second);
	}

	public static boolean isTemporary(DuelArena arena) {
		// Any arena whose name starts with the prefix counts, including a registered one named
		// that way.
		return arena != null && arena.getName().startsWith("temporary/");
	}
}
