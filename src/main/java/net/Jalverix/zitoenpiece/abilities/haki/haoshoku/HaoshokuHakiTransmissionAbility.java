package net.Jalverix.zitoenpiece.abilities.haki.haoshoku;

import java.awt.Color;
import java.util.List;
import java.util.Optional;

import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.Jalverix.zitoenpiece.init.JalverixAbilityPools;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.play.server.SStopSoundPacket;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.registries.ForgeRegistries;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.PoolComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.effects.DisableDevilFruitsEffect;
import xyz.pixelatedw.mineminenomi.entities.projectiles.goro.LightningEntity;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Haoshoku Transmission -- Talent ability.
 *
 * Unlocked via the willpower talent "hao_transmission".
 *
 * CHARGE PHASE:
 * - User is immobilized while charging
 * - Tracks the entity under the crosshair within the current range
 *
 * CONNECTION PHASE:
 * - Establishes a lightning link to the target that:
 *   - Paralyzes the target
 *   - Applies the Devil Fruit disable effect and stops active Devil Fruit abilities
 *   - Deals periodic damage while connected, unless the target has Haoshoku Haki active
 * - User stays immobilized while connected
 * - Connection ends when:
 *   - User presses the key again
 *   - Target dies
 *   - Target leaves the range or the dimension
 */
public class HaoshokuHakiTransmissionAbility extends Ability
{
	private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
			"zitoenpiece",
			"transmission",
			ImmutablePair.of("Project your Conqueror's Haki over vast distances.", null),
			ImmutablePair.of("Establishes a lightning connection that stuns, damages,", null),
			ImmutablePair.of("and disables the target's Devil Fruit powers.", null)
	);


	private static final float COOLDOWN = 1800;

	private static final float CHARGE_TIME = 40;
	/**
	 * Base haki overuse cost, scaled by the mastery tier multiplier.
	 */
	private static final int OVERUSE_COST = 1800;

	// Cached lookup for the Devil Fruit disable effect
	private static Effect devilFruitDisableEffect = null;
	private static boolean devilFruitDisableLookupDone = false;

	private final ChargeComponent chargeComponent;
	private final ContinuousComponent continuousComponent;
	private final PoolComponent poolComponent;

	// The target we're currently connected to
	private LivingEntity currentTarget;
	// The target being tracked during charge
	private LivingEntity chargeTarget;
	// The entity using the ability
	private LivingEntity user;

	// Haoshoku color for the beam
	private Color haoColor = new Color(0x800080);

	// Whether the pool is currently in use (for cleanup)
	private boolean poolActive = false;

	// Beam lightning for visual effect
	private LightningEntity beamInner;
	private LightningEntity beamOuter;

	public HaoshokuHakiTransmissionAbility(AbilityCore<HaoshokuHakiTransmissionAbility> core)
	{
		super(core);
		this.isNew = true;

		this.chargeComponent = new ChargeComponent(this)
				.addStartEvent(this::onChargeStart)
				.addTickEvent(this::onChargeTick)
				.addEndEvent(this::onChargeEnd);

		this.continuousComponent = new ContinuousComponent(this)
				.addStartEvent(this::onConnectionStart)
				.addTickEvent(this::onConnectionTick)
				.addEndEvent(this::onConnectionEnd);

		this.poolComponent = new PoolComponent(this,
				JalverixAbilityPools.HAKI_SUPPRESSION_POOL);

		this.addComponents(chargeComponent, continuousComponent, poolComponent);
		this.addUseEvent(this::onUse);
	}

	/**
	 * Returns the registered Devil Fruit disable effect, or null if not found.
	 * Cached after first lookup.
	 */
	private static Effect getDevilFruitDisableEffect()
	{
		if (!devilFruitDisableLookupDone)
		{
			// The flag is set before the scan, so a failed search caches null and the registry is
			// never scanned again. The cache is static and shared by every instance.
			devilFruitDisableLookupDone = true;
			for (Effect effect : ForgeRegistries.POTIONS)
			{
				if (effect instanceof DisableDevilFruitsEffect)
				{
					devilFruitDisableEffect = effect;
					break;
				}
			}
		}
		return devilFruitDisableEffect;
	}

	/**
	 * Check if this ability can be unlocked by the given entity.
	 * Checks whether the "hao_transmission" talent is unlocked.
	 */
	public static boolean canUnlock(LivingEntity user)
	{
		if (!(user instanceof PlayerEntity))
			return false;
		PlayerEntity player = (PlayerEntity) user;
		// Non-players can never unlock this, and a player without willpower data counts as locked.
		return WillpowerDataCapability.get(player)
				.map(w -> w.isTalentUnlocked("hao_transmission"))
				.orElse(false);
	}

	/**
	 * Get the registered ability core.
	 */
	@SuppressWarnings("unchecked")
	public static AbilityCore<HaoshokuHakiTransmissionAbility> getRegisteredCore()
	{
		return ModAbilities.TRANSMISSION.get();
	}

	private void onUse(LivingEntity entity, IAbility ability)
	{
		// The connection check comes first, so a key press while connected only ends the link and
		// never starts a new charge.
		if (continuousComponent.isContinuous())
		{
			// Toggle off
			continuousComponent.stopContinuity(entity);
			return;
		}

		if (chargeComponent.isCharging())
		{
			// Cancel charge
			chargeTarget = null;
			currentTarget = null;
			chargeComponent.forceStopCharging(entity);
			return;
		}

		// Overuse cost scales with the mastery tier
		float overwhelmCostMult = net.Jalverix.zitoenpiece.haki.HakiMasteryHelper.getTransmissionCostTierMultiplier(entity);
		// The cast truncates toward zero: 1800 × 1.5 gives 2700, and 1800 × 1.2345 = 2222.1 gives
		// 2222.
		int overwhelmCost = (int) (OVERUSE_COST * overwhelmCostMult);
		// When this check reports overuse, the charge never starts and no cooldown is set.
		if (HakiHelper.checkForHakiOveruse(entity, overwhelmCost))
			return;

		chargeComponent.startCharging(entity, CHARGE_TIME);
	}

	// =========================================================================
	// CHARGE PHASE
	// =========================================================================

	private void onChargeStart(LivingEntity entity, IAbility ability)
	{
		this.user = entity;
		this.chargeTarget = null;

		// Non-players keep the default 0x800080 beam colour.
		if (entity instanceof PlayerEntity)
			this.haoColor = new Color(HakiHelper.getHaoshokuColour(entity));

		entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
				ModSounds.HAKI_RELEASE_SFX.get(), SoundCategory.PLAYERS, 2.0f, 0.8f);
	}

	private void onChargeTick(LivingEntity entity, IAbility ability)
	{
		// Immobilize during charge
		entity.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 5, 1, false, false));

		// Track crosshair target (updated every 5 ticks to reduce cost)
		if (entity.field_70173_aa % 5 == 0)
		{
			// Only a found target replaces the last tracked one
			LivingEntity found = findTargetPrecise(entity, currentRange(entity));
			// A miss keeps the previous target, so briefly looking away during the charge does not
			// lose it.
			if (found != null)
				chargeTarget = found;
		}

		// Periodic lightning sound during charge
		if (chargeComponent.getChargeTime() % 20 == 0)
		{
			entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
					net.Jalverix.zitoenpiece.init.ModSounds.HAKI_LIGHTNING.get(),
					SoundCategory.PLAYERS, 1.5f, 1.2f);
		}
	}

	private void onChargeEnd(LivingEntity entity, IAbility ability)
	{
		float effectiveRange = currentRange(entity);
		// Prefer the entity under the crosshair now; otherwise fall back to the last
		// tracked chargeTarget if it is still alive, in range and in the same world.
		LivingEntity target = findTargetPrecise(entity, effectiveRange);
		// The fallback target must still pass the same validity test at the current range.
		if (target == null && isStillValidTarget(entity, chargeTarget, effectiveRange))
			target = chargeTarget;
		// Cleared on both outcomes, so the next charge starts with no remembered target.
		chargeTarget = null;

		// Stop the charge lightning sound
		if (entity instanceof ServerPlayerEntity)
			((ServerPlayerEntity) entity).field_71135_a.func_147359_a(new SStopSoundPacket(
					net.Jalverix.zitoenpiece.init.ModSounds.HAKI_LIGHTNING.get().getRegistryName(),
					SoundCategory.PLAYERS));

		if (target != null)
		{
			// Successfully acquired target -- start connection
			this.currentTarget = target;
			this.user = entity;
			float durationTierMult = net.Jalverix.zitoenpiece.haki.HakiMasteryHelper.getTransmissionDurationTierMultiplier(entity);
			// This is the same product that onConnectionStart recomputes for the beam lifetime.
			// Both must use the same multipliers so the beam matches the connection.
			float baseDuration = net.Jalverix.zitoenpiece.haki.HakiSubStatsHelper.getTransmissionDuration(entity) * durationTierMult;
			continuousComponent.startContinuity(entity, baseDuration);
		}
		else
		{
			// Charge completed but no target found -- put on cooldown
			currentTarget = null;
			entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
					SoundEvents.field_187679_dF, SoundCategory.PLAYERS, 1.0f, 0.5f);
			// A miss costs a fixed 200-tick cooldown (10 seconds at 20 ticks per second), far
			// shorter than the full cooldown after a connection.
			cooldownComponent.startCooldown(entity, 200);
		}
	}

	// =========================================================================
	// CONNECTION PHASE
	// =========================================================================

	private void onConnectionStart(LivingEntity entity, IAbility ability)
	{
		// Guards a continuity started without an acquired target. It ends at once before any
		// effect, beam or pool is set up.
		if (currentTarget == null)
		{
			continuousComponent.stopContinuity(entity);
			return;
		}

		// Play lightning connect sounds
		entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
				SoundEvents.field_187752_dd, SoundCategory.PLAYERS, 2.0f, 0.8f);
		entity.field_70170_p.func_184133_a(null, currentTarget.func_233580_cy_(),
				SoundEvents.field_187752_dd, SoundCategory.PLAYERS, 2.0f, 0.8f);

		// Start the connection sound on the client
		if (entity instanceof ServerPlayerEntity)
			new net.Jalverix.zitoenpiece.network.TransmissionSoundPacket(true).sendToClient((ServerPlayerEntity) entity);

		// Stun and disable durations scale with the mastery tier
		float stunTierMult = net.Jalverix.zitoenpiece.haki.HakiMasteryHelper.getTransmissionStunTierMultiplier(entity);
		// Stun and Devil Fruit disable share one tier multiplier, and each product is truncated to
		// whole ticks.
		int stunDuration = (int) (net.Jalverix.zitoenpiece.haki.HakiSubStatsHelper.getTransmissionStunDuration(entity) * stunTierMult);
		int dfDisableDuration = (int) (net.Jalverix.zitoenpiece.haki.HakiSubStatsHelper.getTransmissionDisableDuration(entity) * stunTierMult);

		// Paralysis
		currentTarget.func_195064_c(new EffectInstance(ModEffects.PARALYSIS.get(), stunDuration, 2, false, false));

		// Disable Devil Fruit abilities -- use the mod's own DisableDevilFruitsEffect
		disableDevilFruits(currentTarget, dfDisableDuration);

		// Create the beam visual, lasting as long as the connection
		float durationTierMult = net.Jalverix.zitoenpiece.haki.HakiMasteryHelper.getTransmissionDurationTierMultiplier(entity);
		int beamDuration = (int) (net.Jalverix.zitoenpiece.haki.HakiSubStatsHelper.getTransmissionDuration(entity) * durationTierMult);
		createBeam(entity, currentTarget, beamDuration);

		// Start pool in use
		poolComponent.startPoolInUse(entity);
		// Records that the pool was started, so onConnectionEnd releases it only when this point
		// was reached.
		poolActive = true;

		// If whispering is unlocked, open a whisper channel to the target player
		if (net.Jalverix.zitoenpiece.haki.HakiMasteryHelper.canTransmissionWhisper(entity)
				&& entity instanceof net.minecraft.entity.player.ServerPlayerEntity
				&& currentTarget instanceof net.minecraft.entity.player.ServerPlayerEntity)
		{
			net.minecraft.entity.player.ServerPlayerEntity speaker =
					(net.minecraft.entity.player.ServerPlayerEntity) entity;
			net.minecraft.entity.player.ServerPlayerEntity listener =
					(net.minecraft.entity.player.ServerPlayerEntity) currentTarget;
			net.Jalverix.zitoenpiece.haki.TransmissionWhisperTracker.startWhisper(speaker, listener);
			speaker.func_145747_a(new net.minecraft.util.text.StringTextComponent(
					net.minecraft.util.text.TextFormatting.DARK_PURPLE + ""
							+ net.minecraft.util.text.TextFormatting.ITALIC
							+ "Your words now echo in " + currentTarget.func_200200_C_().getString() + "'s mind..."),
					entity.func_110124_au());
		}
	}

	private void onConnectionTick(LivingEntity entity, IAbility ability)
	{
		// Validate connection: target alive, in range, same dimension
		if (!isStillValidTarget(entity, currentTarget, currentRange(entity) * 1.2f))
		{
			continuousComponent.stopContinuity(entity);
			return;
		}

		// Keep user immobilized
		entity.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 5, 1, false, false));

		// Every 20 ticks, damage the target unless it has Haoshoku Haki active
		if (entity.field_70173_aa % 20 == 0)
		{
			boolean defenderHasHaoActive = false;
			// Only players are checked for active Haoshoku. Other living targets, players without
			// ability data and players without Haoshoku equipped are always damaged.
			if (currentTarget instanceof PlayerEntity)
			{
				PlayerEntity defenderPlayer = (PlayerEntity) currentTarget;
				IAbilityData defenderData =
						xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability.get(defenderPlayer);
				if (defenderData != null)
				{
					xyz.pixelatedw.mineminenomi.api.abilities.IAbility activeHao = defenderData.getEquippedAbility(HaoshokuHakiAbility.INSTANCE);
					if (activeHao != null)
					{
						defenderHasHaoActive = activeHao.getComponent(ModAbilityKeys.CONTINUOUS)
								.map(c -> c.isContinuous())
								.orElse(false);
					}
				}
			}
			if (!defenderHasHaoActive)
			{
				// A player user is credited as the player source, and any other user as a mob
				// source.
				DamageSource src = (entity instanceof PlayerEntity)
						? DamageSource.func_76365_a((PlayerEntity) entity)
						: DamageSource.func_76358_a(entity);
				// Damage scales with the mastery tier
				float b3DamageTierMult = net.Jalverix.zitoenpiece.haki.HakiMasteryHelper.getTransmissionDamageTierMultiplier(entity);
				float transmissionDamage = net.Jalverix.zitoenpiece.haki.HakiSubStatsHelper.getTransmissionDamage(entity) * b3DamageTierMult;
				currentTarget.func_70097_a(src, transmissionDamage);
			}

			// Lightning zap sound every second
			entity.field_70170_p.func_184133_a(null, currentTarget.func_233580_cy_(),
					SoundEvents.field_187754_de, SoundCategory.PLAYERS, 0.5f, 1.5f);
		}

		// Update beam visual
		updateBeam(entity, currentTarget);
	}

	private void onConnectionEnd(LivingEntity entity, IAbility ability)
	{
		// Stop the connection sound on the client
		if (entity instanceof ServerPlayerEntity)
			new net.Jalverix.zitoenpiece.network.TransmissionSoundPacket(false).sendToClient((ServerPlayerEntity) entity);

		// Kill the beam lightning bolts
		if (beamInner != null)
		{
			beamInner.func_70106_y();
			beamInner = null;
		}
		if (beamOuter != null)
		{
			beamOuter.func_70106_y();
			beamOuter = null;
		}

		// Close the whisper channel on any connection end
		if (entity instanceof net.minecraft.entity.player.ServerPlayerEntity)
		{
			// Called for every server player, whether or not a whisper channel was opened.
			net.Jalverix.zitoenpiece.haki.TransmissionWhisperTracker.stopWhisper(
					(net.minecraft.entity.player.ServerPlayerEntity) entity);
		}

		currentTarget = null;
		chargeTarget = null;

		// Release the pool
		if (poolActive)
		{
			poolComponent.stopPoolInUse(entity);
			poolActive = false;
		}

		// Cooldown scales with the mastery tier
		float cooldownTierMult = net.Jalverix.zitoenpiece.haki.HakiMasteryHelper.getTransmissionCooldownTierMultiplier(entity);
		// The full cooldown scales with the tier: a multiplier of 0.75 gives 1800 × 0.75 = 1350.
		cooldownComponent.startCooldown(entity, COOLDOWN * cooldownTierMult);
	}

	// =========================================================================
	// HELPERS
	// =========================================================================

	/**
	 * Applies the DisableDevilFruitsEffect to the target if it is registered, then
	 * stops the target's active Devil Fruit abilities.
	 */
	private void disableDevilFruits(LivingEntity target, int duration)
	{
		Effect deEffect = getDevilFruitDisableEffect();
		if (deEffect != null)
			target.func_195064_c(new EffectInstance(deEffect, duration, 0, false, true));
		// Active Devil Fruit abilities are stopped even when no disable effect is registered.
		stopActiveDevilFruitAbilities(target);
	}

	/**
	 * Stops all active (continuous) DEVIL_FRUITS abilities equipped by the target.
	 */
	private void stopActiveDevilFruitAbilities(LivingEntity target)
	{
		IAbilityData targetData = AbilityDataCapability.get(target);
		if (targetData == null)
			return;

		// Scan the equipped ability slots for active DF abilities and stop them
		for (int i = 0; i < 12; i++)
		{
			IAbility targetAbilityInstance;
			try
			{
				targetAbilityInstance = targetData.getEquippedAbility(i);
			}
			catch (Exception e)
			{
				break;
			}

			// Empty slots and abilities without a core are skipped rather than ending the scan.
			if (targetAbilityInstance == null || targetAbilityInstance.getCore() == null)
				continue;

			if (targetAbilityInstance.getCore().getCategory() == AbilityCategory.DEVIL_FRUITS)
			{
				targetAbilityInstance.getComponent(ModAbilityKeys.CONTINUOUS).ifPresent(cont ->
				{
					if (cont.isContinuous())
						cont.stopContinuity(target);
				});
			}
		}
	}

	/**
	 * Transmission range: base range from the sub stats, scaled by the mastery tier.
	 */
	private float currentRange(LivingEntity entity)
	{
		float b3RangeMult = net.Jalverix.zitoenpiece.haki.HakiMasteryHelper.getTransmissionRangeTierMultiplier(entity);
		return net.Jalverix.zitoenpiece.haki.HakiSubStatsHelper.getTransmissionRange(entity) * b3RangeMult;
	}

	/**
	 * Returns false on any of:
	 *   - target null / not alive / dying
	 *   - target in a different world than the user
	 *   - distance beyond the given range
	 */
	private boolean isStillValidTarget(LivingEntity entity, LivingEntity target, float range)
	{
		if (target == null)
			return false;
		if (!target.func_70089_S() || target.func_233643_dh_())
			return false;
		// Same dimension check -- beam doesn't cross dimensions
		if (target.field_70170_p != entity.field_70170_p)
			return false;
		// Distance check -- beyond range, break connection
		double distSq = entity.func_70068_e(target);
		// Squared distances avoid a square root. With a range of 60 the bound is 3600, compared
		// against the squared entity distance.
		return distSq <= range * range;
	}

	/**
	 * Crosshair raycast: casts a ray from the eyes along the look vector out to
	 * {@code range} and returns the entity whose (slightly inflated) bounding box
	 * is hit nearest to the caster, or null.
	 */
	private LivingEntity findTargetPrecise(LivingEntity entity, float range)
	{
		Vector3d eyePos = entity.func_174824_e(1.0f);
		Vector3d look = entity.func_70040_Z();
		Vector3d endPos = eyePos.func_72441_c(look.field_72450_a * range, look.field_72448_b * range, look.field_72449_c * range);

		// Expand the ray's bounding box to catch any entity it might pass through.
		AxisAlignedBB box = entity.func_174813_aQ().func_186662_g(range);
		List<LivingEntity> nearby = entity.field_70170_p.func_175647_a(LivingEntity.class, box,
				e -> e != entity && !e.func_233643_dh_());

		LivingEntity best = null;
		double bestDist = Double.MAX_VALUE;

		for (LivingEntity candidate : nearby)
		{
			// Small padding so thin hitboxes can still be hit
			AxisAlignedBB hitbox = candidate.func_174813_aQ().func_186662_g(0.3D);
			Optional<Vector3d> hit = hitbox.func_216365_b(eyePos, endPos);
			if (!hit.isPresent())
				continue;
			// Candidates are ranked by squared distance to the hit point, so the nearest box on
			// the ray wins and hides entities behind it.
			double d = eyePos.func_72436_e(hit.get());
			if (d < bestDist)
			{
				bestDist = d;
				best = candidate;
			}
		}
		return best;
	}

	private void updateBeam(LivingEntity user, LivingEntity target)
	{
		// The beam runs from 1.5 above the user's position to 1.0 above the target's. createBeam
		// uses the same offsets.
		Vector3d userPos = user.func_213303_ch().func_72441_c(0, 1.5, 0);
		Vector3d targetPos = target.func_213303_ch().func_72441_c(0, 1.0, 0);
		Vector3d delta = targetPos.func_178788_d(userPos);
		double horizontalDist = Math.sqrt(delta.field_72450_a * delta.field_72450_a + delta.field_72449_c * delta.field_72449_c);
		// Yaw is atan2(-dx, dz) in degrees: a target straight along +z gives 0°, and one along +x
		// gives -90°. Pitch is negative when the target is above the start point.
		float yaw = (float) (Math.atan2(-delta.field_72450_a, delta.field_72449_c) * (180.0D / Math.PI));
		float pitch = (float) (Math.atan2(-delta.field_72448_b, horizontalDist) * (180.0D / Math.PI));

		if (beamInner != null)
			beamInner.func_70012_b(userPos.field_72450_a, userPos.field_72448_b, userPos.field_72449_c, yaw, pitch);
		if (beamOuter != null)
			beamOuter.func_70012_b(userPos.field_72450_a, userPos.field_72448_b, userPos.field_72449_c, yaw, pitch);
	}

	private void createBeam(LivingEntity user, LivingEntity target, int duration)
	{
		Vector3d userPos = user.func_213303_ch().func_72441_c(0, 1.5, 0);
		Vector3d targetPos = target.func_213303_ch().func_72441_c(0, 1.0, 0);
		Vector3d delta = targetPos.func_178788_d(userPos);
		float distance = (float) delta.func_72433_c();
		double horizontalDist = Math.sqrt(delta.field_72450_a * delta.field_72450_a + delta.field_72449_c * delta.field_72449_c);
		float yaw = (float) (Math.atan2(-delta.field_72450_a, delta.field_72449_c) * (180.0D / Math.PI));
		float pitch = (float) (Math.atan2(-delta.field_72448_b, horizontalDist) * (180.0D / Math.PI));

		// Outer lightning: dimmer and thicker
		Color outerColor = new Color(
				(int)(haoColor.getRed() * 0.5),
				(int)(haoColor.getGreen() * 0.5),
				(int)(haoColor.getBlue() * 0.5)
		);
		// The length is the distance plus 2, so the bolt reaches slightly past the target point.
		beamOuter = new LightningEntity(user, userPos.field_72450_a, userPos.field_72448_b, userPos.field_72449_c,
				yaw, pitch, distance + 2.0F, 20.0F, getCore());
		// The bolts live 40 ticks longer than the connection duration. onConnectionEnd removes
		// them when the link ends.
		beamOuter.setMaxLife(duration + 40);
		beamOuter.setColor(outerColor);
		// Zero damage makes the bolts purely visual. Damage comes only from onConnectionTick.
		beamOuter.setDamage(0.0F);
		beamOuter.setSize(0.05f);
		beamOuter.setBranches(2);
		beamOuter.setSegments(3);
		beamOuter.setLightningMimic(false);
		user.field_70170_p.func_217376_c(beamOuter);

		// Inner lightning: full colour, thinner
		beamInner = new LightningEntity(user, userPos.field_72450_a, userPos.field_72448_b, userPos.field_72449_c,
				yaw, pitch, distance + 2.0F, 20.0F, getCore());
		beamInner.setMaxLife(duration + 40);
		beamInner.setColor(haoColor);
		beamInner.setDamage(0.0F);
		beamInner.setSize(0.02f);
		beamInner.setBranches(1);
		beamInner.setSegments(3);
		beamInner.setLightningMimic(false);
		user.field_70170_p.func_217376_c(beamInner);
	}
}
