/*
 * Gives a helmsman who rides a boat with Steady Helm unlocked three server-side effects. Each tick
 * it raises horizontal boat speed, except while Full Throttle is bursting. Every 200 ticks it
 * grants passive XP based on horizontal distance travelled. While the player rides, it cancels
 * fall damage. The XP check keeps a per-player baseline position in `lastPositions`. The logout,
 * respawn and dimension-change handlers clear that baseline, so the next check only records a new
 * one. When an XP award returns true, HelmLevelHandler is given the old and new levels.
 */
package net.Jalverix.zitoenpiece.data.profession.helmsman;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.Jalverix.zitoenpiece.abilities.profession.helmsman.FullThrottleAbility;
import net.Jalverix.zitoenpiece.abilities.profession.helmsman.SteadyHelmAbility;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionExpHelper;
import net.Jalverix.zitoenpiece.init.ModProfessionAbilities;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class HelmBoatHandler {

	/**
	 * The check fires when the player's own tick counter is a multiple of this value, not on a
	 * shared world clock.
	 */
	private static final int XP_CHECK_INTERVAL = 200; // 10 seconds
	private static final double XP_PER_CHECK = 5.0;
	/**
	 * Measured in blocks on the horizontal plane, between two consecutive checks.
	 */
	private static final double MIN_DISTANCE_FOR_XP = 10.0;

	/**
	 * Keyed by player UUID, each entry is the x/z position from the last XP check, with y stored
	 * as 0. Only this class's handlers read or change the map.
	 */
	private static final Map<UUID, Vector3d> lastPositions = new HashMap<>();

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;
		if (!(event.player instanceof ServerPlayerEntity))
			return;
		ServerPlayerEntity player = (ServerPlayerEntity) event.player;

		// Check if player is riding a boat
		Entity vehicle = player.func_184187_bx();
		if (!(vehicle instanceof BoatEntity))
			return;
		BoatEntity boat = (BoatEntity) vehicle;

		IProfessionData profData = ProfessionDataCapability.getNow(player);
		if (profData == null || !profData.isHelmsman())
			return;

		IAbilityData abilityData = AbilityDataCapability.get(player);
		if (abilityData == null)
			return;

		if (!abilityData.hasUnlockedAbility((AbilityCore) ModProfessionAbilities.STEADY_HELM.get()))
			return;

		int level = profData.getProfessionLevel();

		// Apply speed multiplier from Steady Helm (only when not bursting)
		FullThrottleAbility fullThrottle = (FullThrottleAbility) abilityData
				.getEquippedAbility((AbilityCore) ModProfessionAbilities.FULL_THROTTLE.get());
		// A null result means Full Throttle is not equipped, which counts as not bursting.
		boolean isBursting = fullThrottle != null && fullThrottle.isBursting();

		if (!isBursting) {
			Vector3d motion = boat.func_213322_ci();
			double horizSpeedSq = motion.field_72450_a * motion.field_72450_a
					+ motion.field_72449_c * motion.field_72449_c;
			// A squared-speed threshold of 0.001 means a horizontal speed of about 0.032 blocks
			// per tick, so a nearly still boat gets no boost.
			if (horizSpeedSq > 0.001) {
				float speedMultiplier = SteadyHelmAbility.getBoatSpeedMultiplier(level);
				// Scale to a mild boost on top of vanilla — keep it controlled
				double boostFactor = 1.0 + (speedMultiplier - 1.0) * 0.15;
				boat.func_213293_j(motion.field_72450_a * boostFactor, motion.field_72448_b,
						motion.field_72449_c * boostFactor);
			}
		}

		// Passive XP gain
		if (player.field_70173_aa % XP_CHECK_INTERVAL != 0)
			return;
		// Returning here also skips updating the baseline, so a max-level player's stored position
		// does not change.
		if (profData.isMaxLevel())
			return;

		UUID playerId = player.func_110124_au();
		// Y is zeroed so that climbing or falling adds nothing to the distance.
		Vector3d currentPos = new Vector3d(player.func_226277_ct_(), 0, player.func_226281_cx_());
		Vector3d lastPos = lastPositions.get(playerId);

		// The first check after a clear only records a baseline and grants no XP.
		if (lastPos == null) {
			lastPositions.put(playerId, currentPos);
			return;
		}

		double distance = currentPos.func_72438_d(lastPos);
		// The baseline is replaced before the thresholds are tested, so distance is per interval
		// and never adds up. Two intervals of 8 blocks each earn nothing.
		lastPositions.put(playerId, currentPos);

		// Only intervals with a distance from 10 to 500 blocks inclusive earn XP_PER_CHECK.
		if (distance < MIN_DISTANCE_FOR_XP)
			return;

		// Anti-exploit: no XP for teleport-sized jumps
		if (distance > 500)
			return;

		// The level is read before the award, because the award may change it and the message
		// needs both values.
		int oldLevel = profData.getProfessionLevel();
		if (ProfessionExpHelper.award(player, profData, XP_PER_CHECK))
			HelmLevelHandler.onHelmLevelUp(player, profData, oldLevel, profData.getProfessionLevel());
	}

	@SubscribeEvent
	public static void onLivingDamage(LivingDamageEvent event) {
		if (!(event.getEntityLiving() instanceof ServerPlayerEntity))
			return;
		ServerPlayerEntity player = (ServerPlayerEntity) event.getEntityLiving();

		// The riding check comes first, so players who are not riding return before any capability
		// lookup.
		if (!(player.func_184187_bx() instanceof BoatEntity))
			return;

		IProfessionData profData = ProfessionDataCapability.getNow(player);
		if (profData == null || !profData.isHelmsman())
			return;

		IAbilityData abilityData = AbilityDataCapability.get(player);
		if (abilityData == null)
			return;

		if (!abilityData.hasUnlockedAbility((AbilityCore) ModProfessionAbilities.STEADY_HELM.get()))
			return;

		// Steady Helm: block fall damage while riding a boat
		if (event.getSource() == DamageSource.field_76379_h)
			event.setCanceled(true);
	}

	@SubscribeEvent
	public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
		// Dropping the entry stops the map from keeping players who have left.
		lastPositions.remove(event.getPlayer().func_110124_au());
	}

	@SubscribeEvent
	public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
		// Clearing the entry means the respawn position becomes a fresh baseline rather than
		// counting as distance travelled.
		lastPositions.remove(event.getPlayer().func_110124_au());
	}

	@SubscribeEvent
	public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
		// A position in the new dimension is not comparable with the old one, so the baseline
		// starts over.
		lastPositions.remove(event.getPlayer().func_110124_au());
	}
}
