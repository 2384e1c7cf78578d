/*
 * Forge listeners that stop world edits inside regions known to ArenaProtection. Each handler
 * skips the client side and asks ArenaProtection.isProtected about the relevant position. It then
 * cancels the event, denies it, or strips blocks from it. Block breaking and single placement also
 * warn the acting player with a red chat message.
 */
package net.Jalverix.zitoenpiece.duels.arena;

import java.util.Iterator;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.EntityMobGriefingEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class ArenaProtectionEventHandler {

	/**
	 * HIGHEST priority lets the cancel land before normal-priority listeners act on the break.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onBlockBreak(BlockEvent.BreakEvent event) {
		if (event.getWorld().func_201670_d()) return;
		// isProtected takes a World, while the event exposes a broader world type.
		if (!(event.getWorld() instanceof World)) return;
		if (ArenaProtection.isProtected((World) event.getWorld(), event.getPos())) {
			event.setCanceled(true);
			notify(event.getPlayer());
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
		if (event.getWorld().func_201670_d()) return;
		if (!(event.getWorld() instanceof World)) return;
		if (ArenaProtection.isProtected((World) event.getWorld(), event.getPos())) {
			event.setCanceled(true);
			// Non-player placers are blocked without any message.
			if (event.getEntity() instanceof PlayerEntity)
				notify((PlayerEntity) event.getEntity());
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onMultiPlace(BlockEvent.EntityMultiPlaceEvent event) {
		if (event.getWorld().func_201670_d()) return;
		if (!(event.getWorld() instanceof World)) return;
		// Only the event's main position is tested, not each block in the placement.
		if (ArenaProtection.isProtected((World) event.getWorld(), event.getPos())) {
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public static void onMobGriefing(EntityMobGriefingEvent event) {
		// A null entity or a client-side world is skipped.
		if (event.getEntity() == null || event.getEntity().field_70170_p.field_72995_K) return;
		// Uses the griefing entity's own block position, so a mob standing outside the zone is not
		// denied by this check.
		if (ArenaProtection.isProtected(event.getEntity().field_70170_p, event.getEntity().func_233580_cy_()))
			event.setResult(Event.Result.DENY);
	}

	/**
	 * The detonation goes ahead; protected positions are only dropped from its affected list, so
	 * those blocks survive.
	 */
	@SubscribeEvent
	public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
		if (event.getWorld().field_72995_K) return;
		// Removing through the iterator avoids a ConcurrentModificationException on the list.
		Iterator<BlockPos> iter = event.getAffectedBlocks().iterator();
		while (iter.hasNext()) {
			if (ArenaProtection.isProtected(event.getWorld(), iter.next()))
				iter.remove();
		}
	}

	/**
	 * Sends the red warning to the player's chat with the player's UUID as sender; a null player
	 * is ignored.
	 */
	private static void notify(PlayerEntity player) {
		if (player == null) return;
		player.func_145747_a(new StringTextComponent(
				TextFormatting.RED + "You cannot change blocks inside an arena."),
				player.func_110124_au());
	}
}
