package net.Jalverix.zitoenpiece.data.profession.navigator;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;

/**
 * Server-side tracking data for active Pinpoint compass sessions.
 */
public class PinpointTrackingData {

	/**
	 * One entry per player; startTracking replaces any existing entry.
	 */
	private static final Map<UUID, TrackingEntry> ACTIVE_TRACKING = new ConcurrentHashMap<>();

	/**
	 * Starts tracking a player's movement toward a biome.
	 */
	public static void startTracking(UUID playerUUID, ResourceLocation biomeId, BlockPos targetPos) {
		ACTIVE_TRACKING.put(playerUUID, new TrackingEntry(biomeId, targetPos));
	}

	/**
	 * Stops tracking for a player.
	 */
	public static void stopTracking(UUID playerUUID) {
		ACTIVE_TRACKING.remove(playerUUID);
	}

	/**
	 * Gets the tracking entry for a player.
	 */
	@Nullable
	public static TrackingEntry getTracking(UUID playerUUID) {
		return ACTIVE_TRACKING.get(playerUUID);
	}

	/**
	 * Checks if a player is actively being tracked.
	 */
	public static boolean isTracking(UUID playerUUID) {
		return ACTIVE_TRACKING.containsKey(playerUUID);
	}

	/**
	 * Called when a player logs out - stop tracking to prevent memory leaks.
	 */
	public static void onPlayerLogout(UUID playerUUID) {
		// Same removal as stopTracking.
		ACTIVE_TRACKING.remove(playerUUID);
	}

	public static class TrackingEntry {
		public final ResourceLocation biomeId;
		public final BlockPos targetPos;
		/**
		 * Wall-clock milliseconds at construction, not game ticks.
		 */
		public final long startTime;

		public TrackingEntry(ResourceLocation biomeId, BlockPos targetPos) {
			this.biomeId = biomeId;
			this.targetPos = targetPos;
			this.startTime = System.currentTimeMillis();
		}
	}
}
