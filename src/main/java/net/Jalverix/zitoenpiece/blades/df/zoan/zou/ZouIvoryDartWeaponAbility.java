package net.Jalverix.zitoenpiece.blades.df.zoan.zou;

import java.util.List;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponCapability;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HitTrackerComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Zou Zou no Mi - Ivory Dart Attack (Weapon Version)
 * 
 * Charges forward, damaging everything in range.
 * Requires a Zou-infused weapon with 50+ acceptance.
 */
public class ZouIvoryDartWeaponAbility extends Ability {

	// === CONSTANTS ===
	public static final ResourceLocation ZOU_FRUIT = new ResourceLocation("mineminenomi", "zou_zou_no_mi");
	public static final AbilityCore<ZouIvoryDartWeaponAbility> INSTANCE;
	
	// === TEXTURES ===
	private static final ResourceLocation ICON = new ResourceLocation("mineminenomi", 
			"textures/abilities/ivory_dart.png");
	
	// === DESCRIPTION ===
	private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", 
			"zou_ivory_dart_weapon",
			new Pair[] { ImmutablePair.of("Charge forward with devastating force. (Weapon)",
					null) });
	
	// === GAMEPLAY VALUES ===
	private static final float COOLDOWN = 350.0F;
	private static final float CONTINUITY = 20.0F; // 1 second (server ticks)
	private static final float AREA_SIZE = 3.0F;
	private static final float DAMAGE = 14.0F;
	
	// === ACCEPTANCE REQUIREMENTS ===
	private static final float MIN_ACCEPTANCE = 50.0F;
	
	// === COMPONENTS ===
	private final ContinuousComponent continuousComponent;
	private final HitTrackerComponent hitTrackerComponent;
	private final RangeComponent rangeComponent;
	private final DealDamageComponent dealDamageComponent;
	
	static {
		// Static fields initialise in textual order, so this block must stay below ICON and
		// DESCRIPTION. Placed above them, it would pass null to the builder. The float values are
		// compile-time constants and do not depend on this order.
		INSTANCE = new AbilityCore.Builder<ZouIvoryDartWeaponAbility>(
				"Ivory Dart", JalverixAbilityCategories.getDevilFruitWeapon(), ZouIvoryDartWeaponAbility::new)
				.addDescriptionLine(DESCRIPTION)
				.addAdvancedDescriptionLine(
						AbilityDescriptionLine.NEW_LINE, 
						CooldownComponent.getTooltip(COOLDOWN),
						ContinuousComponent.getTooltip(CONTINUITY),
						DealDamageComponent.getTooltip(DAMAGE))
				.setUnlockCheck(ZouIvoryDartWeaponAbility::canUnlock)
				.setIcon(ICON)
				.build();
	}
	
	public ZouIvoryDartWeaponAbility(AbilityCore<ZouIvoryDartWeaponAbility> core) {
		super(core);
		
		
		this.isNew = true;
		// Initialize components
		this.continuousComponent = new ContinuousComponent(this)
				.addEndEvent(100, this::onEnd)
				.addTickEvent(100, this::onTick);
		
		this.hitTrackerComponent = new HitTrackerComponent(this);
		this.rangeComponent = new RangeComponent(this);
		this.dealDamageComponent = new DealDamageComponent(this);
		
		this.addComponents(this.continuousComponent, this.hitTrackerComponent, 
				this.rangeComponent, this.dealDamageComponent);
		
		// Custom validation: check weapon and acceptance
		this.addCanUseCheck(this::canUseCheck);
		
		// Block during momentum abilities
		this.addCanUseCheck(AbilityHelper::canUseMomentumAbilities);
		
		this.addUseEvent(this::onUse);
	}
	
	/**
	 * Check if ability can be unlocked.
	 * Requires a Zou-infused weapon in the main hand with enough acceptance.
	 */
	public static boolean canUnlock(LivingEntity entity) {
		if (!(entity instanceof PlayerEntity)) {
			return false;
		}
		PlayerEntity player = (PlayerEntity) entity;
		
		// Check if player has Zou weapon with required acceptance
		// Check main hand only
		ItemStack mainHand = player.func_184614_ca();
		// Unlocking looks at the main hand only and ignores guard point. canUseCheck accepts
		// either hand and rejects a transformed weapon, so an unlocked ability can still fail to
		// use.
		if (InfusedWeaponUtils.isInfused(mainHand)) {
			ResourceLocation fruitId = InfusedWeaponUtils.getInfusedFruit(mainHand);
			if (ZOU_FRUIT.equals(fruitId)) {
				float acceptance = InfusedWeaponUtils.getAcceptance(mainHand);
				return acceptance >= MIN_ACCEPTANCE;
			}
		}
		
		return false;
	}
	
	/**
	 * Custom can-use check for weapon validation.
	 */
	private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
		if (!(entity instanceof PlayerEntity)) {
			// A non-player user fails with no message.
			return AbilityUseResult.fail(null);
		}
		PlayerEntity player = (PlayerEntity) entity;
		
		// Check if underwater
		if (player.func_204231_K()) {
			return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Cannot use underwater!"));
		}
		
		// Check if holding Zou weapon
		ItemStack weapon = findZouWeapon(player);
		// Null also covers a Zou weapon with guard point active, which gets this same message.
		if (weapon == null) {
			return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Zou weapon in hand!"));
		}
		
		// Check acceptance
		float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
		// Acceptance is read from whichever hand findZouWeapon returned, so an off-hand weapon can
		// meet this threshold.
		if (acceptance < MIN_ACCEPTANCE) {
			return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need 50+ acceptance!"));
		}
		
		return AbilityUseResult.success();
	}
	
	/**
	 * On ability use - clear hits, calculate propulsion speed, start continuity.
	 */
	private void onUse(LivingEntity entity, IAbility ability) {
		// Clear hit tracker
		this.hitTrackerComponent.clearHits();
		
		// Calculate propulsion speed using WyHelper, keeping vertical motion
		Vector3d speed = WyHelper.propulsion(entity, 3.5D, 3.5D);
		// The horizontal velocity is replaced by the propulsion vector while the current vertical
		// velocity is kept, so the dash does not cancel a jump or a fall.
		AbilityHelper.setDeltaMovement(entity, speed.field_72450_a, entity.func_213322_ci().func_82617_b(), speed.field_72449_c);
		
		// Start continuous ability
		this.continuousComponent.startContinuity(entity, CONTINUITY);
	}
	
	/**
	 * On tick - deal damage to targets in range.
	 * Base damage is 14; with a weapon it is 20 scaled by acceptance (0.7x to 0.9x).
	 */
	private void onTick(LivingEntity entity, IAbility ability) {
		// Returning on the client means damage and hit tracking run only on the server.
		if (entity.field_70170_p.field_72995_K) {
			return;
		}
		
		// Calculate damage based on acceptance
		float baseDamage = DAMAGE;
		if (entity instanceof PlayerEntity) {
			ItemStack weapon = findZouWeapon((PlayerEntity) entity);
			if (weapon != null) {
				float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
				// 0% to 100% acceptance = 0.7x to 0.9x multiplier
				float damageMult = 0.7F + (acceptance / 100.0F) * 0.2F;
				// Worked example: 50 acceptance gives 0.8x, so 16 damage, and 100 gives 0.9x, so
				// 18. Use requires 50 or more, so a weapon holder deals 16 to 18. The tooltip
				// shows DAMAGE, 14, which applies only when no valid weapon is found on this tick.
				baseDamage = 20.0F * damageMult;
			}
		}
		final float damage = baseDamage;
		
		// Get targets in range
		List<LivingEntity> targets = this.rangeComponent.getTargetsInArea(entity, AREA_SIZE);
		
		// This runs on every tick of the continuity, but canHit lets each target take damage at
		// most once per use, because onUse clears the tracker.
		for (LivingEntity target : targets) {
			// Check if not already hit during this use
			if (this.hitTrackerComponent.canHit(target)) {
				this.dealDamageComponent.hurtTarget(entity, target, damage);
			}
		}
		
		// Particle effects
		if (entity.field_70173_aa % 2 == 0) { // Every 2 ticks
			for (int i = 0; i < 5; i++) {
				((ServerWorld) entity.field_70170_p).func_195598_a(ParticleTypes.field_197613_f,
						entity.func_226277_ct_() + (entity.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 2.0D,
						entity.func_226278_cu_() + entity.field_70170_p.field_73012_v.nextDouble(),
						entity.func_226281_cx_() + (entity.field_70170_p.field_73012_v.nextDouble() - 0.5D) * 2.0D,
						0, 0.0D, 0.05D, 0.0D, 1.0D);
			}
		}
	}
	
	/**
	 * On end - start cooldown.
	 */
	private void onEnd(LivingEntity entity, IAbility ability) {
		// The cooldown begins only when continuity ends, so the 350 counts from the end of the
		// dash, not from the use.
		this.cooldownComponent.startCooldown(entity, COOLDOWN);
	}
	
	/**
	 * Find valid Zou weapon in player's hands.
	 * Returns weapon if:
	 * - It's a Zou weapon with Zou fruit
	 * - It's NOT in transformed form (guard point active)
	 */
	private ItemStack findZouWeapon(PlayerEntity player) {
		// Check main hand
		ItemStack mainHand = player.func_184614_ca();
		// The main hand wins. If both hands hold a valid weapon, the main-hand weapon's acceptance
		// is used for the checks and for the damage.
		if (isValidZouWeapon(mainHand)) {
			return mainHand;
		}
		
		// Check off hand
		ItemStack offHand = player.func_184592_cb();
		if (isValidZouWeapon(offHand)) {
			return offHand;
		}
		
		return null;
	}
	
	/**
	 * Check if ItemStack is a valid Zou weapon.
	 * Returns true ONLY if:
	 * - Infused with Zou fruit
	 * - NOT in transformed form (guard point inactive)
	 */
	private boolean isValidZouWeapon(ItemStack stack) {
		if (!InfusedWeaponUtils.isInfused(stack)) {
			return false;
		}
		
		// Only available when NOT transformed
		boolean isTransformed = stack.getCapability(InfusedWeaponCapability.CAPABILITY)
			.map(data -> data.isGuardPointActive())
			.orElse(false);
		
		// A stack without the capability counts as not transformed.
		if (isTransformed) {
			return false;
		}
		
		ResourceLocation fruitId = InfusedWeaponUtils.getInfusedFruit(stack);
		return ZOU_FRUIT.equals(fruitId);
	}
}
