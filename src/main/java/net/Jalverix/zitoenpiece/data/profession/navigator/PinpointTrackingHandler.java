package net.Jalverix.zitoenpiece.data.profession.navigator;

import java.util.Optional;

import net.Jalverix.zitoenpiece.abilities.profession.navigator.PinpointAbility;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.profession.SPinpointSyncTrackingPacket;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles server-side tracking of Pinpoint compass sessions: periodic distance
 * and biome checks, arrival detection (XP award + stop tracking), and syncing
 * the tracking state to the client.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class PinpointTrackingHandler {

	private static final int CHECK_INTERVAL = 100; // 5 seconds
	private static final int ARRIVAL_DISTANCE = 32; // 32 blocks

	/**
	 * Periodic tracking check - runs every 5 seconds for players with active
	 * Pinpoint.
	 */
	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;
		if (!(event.player instanceof ServerPlayerEntity))
			return;
		ServerPlayerEntity player = (ServerPlayerEntity) event.player;

		// Checks run only on ticks where the player's tick count is a multiple of 100.
		if (player.field_70173_aa % CHECK_INTERVAL != 0)
			return;

		PinpointTrackingData.TrackingEntry tracking = PinpointTrackingData.getTracking(player.func_110124_au());
		if (tracking == null)
			return;

		IProfessionData profData = ProfessionDataCapability.getNow(player);
		// Losing the Navigator profession ends tracking and tells the client it is inactive.
		if (profData == null || !profData.isNavigator()) {
			PinpointTrackingData.stopTracking(player.func_110124_au());
			ModNetwork.sendToPlayer(
					new SPinpointSyncTrackingPacket(tracking.biomeId, tracking.targetPos, false), player);
			return; // Stop tracking if no longer Navigator
		}

		BlockPos playerPos = player.func_233580_cy_();
		BlockPos targetPos = tracking.targetPos;

		// Check distance to target
		double distanceSq = playerPos.func_218140_a(targetPos.func_177958_n(), playerPos.func_177956_o(),
				targetPos.func_177952_p(), false);
		// The player's own y stands in for the target's, so this is horizontal distance: 20 blocks
		// east and 100 below reads as 20.
		double distance = Math.sqrt(distanceSq);

		// Check if close enough to potential arrival
		if (distance <= ARRIVAL_DISTANCE) {
			// Verify at correct biome
			Optional<RegistryKey<Biome>> currentBiomeKey = player.func_71121_q().func_242406_i(playerPos);

			// An empty biome key counts as the wrong biome. Within 32 blocks but in another biome,
			// tracking continues and the active state is synced.
			boolean inCorrectBiome = currentBiomeKey
					.map(key -> key.func_240901_a_().equals(tracking.biomeId)).orElse(false);

			// XP is awarded first, then the entry is removed, then the client gets the inactive
			// state.
			if (inCorrectBiome) {
				// PLAYER ARRIVED!
				PinpointAbility.awardArrivalXP(player);

				// Stop tracking
				PinpointTrackingData.stopTracking(player.func_110124_au());

				// Sync final state to client
				ModNetwork.sendToPlayer(new SPinpointSyncTrackingPacket(tracking.biomeId, tracking.targetPos, false),
						player);

				// Skips the active-state sync below.
				return;
			}
		}

		// Still tracking - sync current state
		ModNetwork.sendToPlayer(new SPinpointSyncTrackingPacket(tracking.biomeId, tracking.targetPos, true), player);
	}

	/**
	 * Stop tracking when player logs out.
	 */
	@SubscribeEvent
	public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		// No packet is sent; only the server entry is dropped.
		PinpointTrackingData.onPlayerLogout(event.getPlayer().func_110124_au());
	}

	/**
	 * Stop tracking when player respawns (death resets state).
	 */
	@SubscribeEvent
	public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
		// Only server players are handled; a packet goes out only if an entry existed.
		if (event.getPlayer() instanceof ServerPlayerEntity) {
			ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
			PinpointTrackingData.TrackingEntry tracking = PinpointTrackingData.getTracking(player.func_110124_au());
			if (tracking != null) {
				// Clear tracking and sync to client
				PinpointTrackingData.stopTracking(player.func_110124_au());
				ModNetwork.sendToPlayer(
						new SPinpointSyncTrackingPacket(tracking.biomeId, tracking.targetPos, false), player);
			}
		}
	}

	/**
	 * Stop tracking when player changes dimension (biome no longer relevant).
	 */
	@SubscribeEvent
	public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		if (event.getPlayer() instanceof ServerPlayerEntity) {
			ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
			PinpointTrackingData.TrackingEntry tracking = PinpointTrackingData.getTracking(player.func_110124_au());
			if (tracking != null) {
				// Stop tracking - biome is in previous dimension
				PinpointTrackingData.stopTracking(player.func_110124_au());
				ModNetwork.sendToPlayer(
						new SPinpointSyncTrackingPacket(tracking.biomeId, tracking.targetPos, false), player);
			}
		}
	}
}
