package net.Jalverix.zitoenpiece.blades.df.zoan.zou;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponCapability;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.entities.projectiles.zou.TrunkShotProjectile;

/**
 * Zou Zou no Mi - Trunk Shot (Weapon Version)
 * 
 * Fires a blast from the elephant's trunk.
 * Weapon-only version (requires 25+ acceptance).
 */
public class ZouTrunkShotWeaponAbility extends Ability {

	// === CONSTANTS ===
	public static final ResourceLocation ZOU_FRUIT = new ResourceLocation("mineminenomi", "zou_zou_no_mi");
	public static final AbilityCore<ZouTrunkShotWeaponAbility> INSTANCE;
	
	// === TEXTURES ===
	private static final ResourceLocation ICON = new ResourceLocation("mineminenomi", 
			"textures/abilities/trunk_shot.png");
	
	// === DESCRIPTION ===
	private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", 
			"zou_trunk_shot_weapon",
			new Pair[] { ImmutablePair.of("Fire a blast from the elephant's trunk. (Weapon)",
					null) });
	
	// === GAMEPLAY VALUES ===
	private static final float COOLDOWN = 200.0F;
	
	// === ACCEPTANCE REQUIREMENTS ===
	private static final float MIN_ACCEPTANCE = 25.0F;
	
	// === COMPONENTS ===
	private final ProjectileComponent projectileComponent;
	
	static {
		// Static fields initialise in textual order, so this block must stay below ICON and
		// DESCRIPTION, or the builder receives null. COOLDOWN is a compile-time constant and does
		// not depend on this order.
		INSTANCE = new AbilityCore.Builder<ZouTrunkShotWeaponAbility>(
				"Trunk Shot", JalverixAbilityCategories.getDevilFruitWeapon(), ZouTrunkShotWeaponAbility::new)
				.addDescriptionLine(DESCRIPTION)
				.addAdvancedDescriptionLine(
						AbilityDescriptionLine.NEW_LINE, 
						CooldownComponent.getTooltip(COOLDOWN))
				.addAdvancedDescriptionLine(ProjectileComponent.getProjectileTooltips())
				.setUnlockCheck(ZouTrunkShotWeaponAbility::canUnlock)
				.setIcon(ICON)
				.build();
	}
	
	public ZouTrunkShotWeaponAbility(AbilityCore<ZouTrunkShotWeaponAbility> core) {
		super(core);
		
		this.isNew = true;
		// Initialize projectile component
		this.projectileComponent = new ProjectileComponent(this, this::createProjectile);
		
		this.addComponents(this.projectileComponent);
		
		// Custom validation: check weapon and acceptance
		this.addCanUseCheck(this::canUseCheck);
		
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
	 * Create projectile, scaling its damage by the weapon's acceptance.
	 */
	private TrunkShotProjectile createProjectile(LivingEntity entity) {
		TrunkShotProjectile proj = 
			new TrunkShotProjectile(entity.field_70170_p, entity, this);
		
		// Scale damage based on acceptance (0.7x to 0.9x multiplier)
		if (entity instanceof PlayerEntity) {
			PlayerEntity player = (PlayerEntity) entity;
			// The weapon is looked up again when the projectile is created. If no valid weapon is
			// held at that moment, the projectile keeps its unscaled damage.
			ItemStack weapon = findZouWeapon(player);
			if (weapon != null) {
				float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
				float damageMult = 0.7F + (acceptance / 100.0F) * 0.2F; // 0.7x to 0.9x
				// This multiplies whatever damage the projectile was built with. At the minimum of
				// 25 acceptance the factor is 0.75x, so a base of 10 becomes 7.5. At 100
				// acceptance the factor is 0.9x, so the same base becomes 9.
				proj.setDamage(proj.getDamage() * damageMult);
			}
		}
		
		return proj;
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
			return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need 25+ acceptance!"));
		}
		
		return AbilityUseResult.success();
	}
	
	/**
	 * On ability use - shoot projectile and start cooldown.
	 */
	private void onUse(LivingEntity entity, IAbility ability) {
		this.projectileComponent.shoot(entity, 2.5F, 0.0F);
		// The cooldown starts right after firing, unlike Ivory Dart, which waits for its
		// continuity to end.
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
		// decides the checks and the projectile damage.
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
