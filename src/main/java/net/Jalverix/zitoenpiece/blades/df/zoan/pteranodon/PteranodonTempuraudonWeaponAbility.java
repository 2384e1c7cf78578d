/*
 * A charged ranged attack that is allowed only while the player holds a weapon whose infused fruit
 * id contains "pteranodon" and whose acceptance is at least 60. Unlocking and use both find the
 * weapon through findPteranodonWeapon, so the same hand-priority rule applies to both. A use
 * passes canUseCheck and then onUseEvent, which starts an 80-tick charge and plays a sound. When
 * the charge component fires its end event, onChargeEnd shoots a projectile built by
 * createProjectile and only then starts the 300-tick cooldown, so no cooldown runs while the
 * ability is charging.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.pteranodon;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponCapability;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.entities.projectiles.ryupteranodon.TempuraudonProjectile;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Tempuraudon - Ranged projectile shot
 * Fires a projectile attack at distance (not melee)
 * 
 * REQUIRED: Pteranodon Devil Fruit weapon with 60%+ acceptance
 */
public class PteranodonTempuraudonWeaponAbility extends Ability {
    
    /**
     * The icon lives in the mineminenomi namespace, not this mod's, so it reuses an existing
     * texture.
     */
    private static final ResourceLocation ICON = new ResourceLocation(
        "mineminenomi", "textures/abilities/tempuraudon.png");
    
    /**
     * The text is registered under the "zitoenpiece" namespace with a key of its own and becomes
     * the first tooltip line through addDescriptionLine.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper
            .registerDescriptionText("zitoenpiece", "pteranodon_tempuraudon_weapon",
                    ImmutablePair.of("Channel the pteranodon's piercing dive into a devastating ranged strike.", null));
    
    /**
     * The value is in ticks and is passed both to the tooltip builder and to startCooldown, so the
     * shown and the real cooldown always agree.
     */
    private static final int COOLDOWN = 300; // 15 seconds
    /**
     * The same constant feeds ChargeComponent.getTooltip and startCharging, so the tooltip matches
     * the actual 80-tick charge.
     */
    private static final int CHARGE_TIME = 80; // 4 seconds
    /**
     * Both checks compare with >=, so exactly 60.0 passes and 59.9 fails.
     */
    private static final float MIN_ACCEPTANCE = 60.0F;
    
    /**
     * The builder ties the name, category, factory, tooltip lines, icon and unlock rule together;
     * the factory runs the constructor below for each new instance.
     */
    public static final AbilityCore<PteranodonTempuraudonWeaponAbility> INSTANCE = 
            new AbilityCore.Builder<>("Tempuraudon", JalverixAbilityCategories.getDevilFruitWeapon(),
                    PteranodonTempuraudonWeaponAbility::new)
                    .addDescriptionLine(DESCRIPTION)
                    .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
                            CooldownComponent.getTooltip(COOLDOWN),
                            ChargeComponent.getTooltip(CHARGE_TIME))
                    .setIcon(ICON)
                    .setUnlockCheck(PteranodonTempuraudonWeaponAbility::canUnlock)
                    .build();
    
    private final ChargeComponent chargeComponent;
    private final ProjectileComponent projectileComponent;
    
    public PteranodonTempuraudonWeaponAbility(AbilityCore<PteranodonTempuraudonWeaponAbility> core) {
        super(core);
        this.isNew = true;
        
        // Components
        this.chargeComponent = new ChargeComponent(this);
        // The end event is where the shot and the cooldown happen, so it must be registered before
        // any charge can finish.
        this.chargeComponent.addEndEvent(this::onChargeEnd);
        // The factory is stored here and only called when shoot runs, so a fresh projectile is
        // built for each shot.
        this.projectileComponent = new ProjectileComponent(this, this::createProjectile);
        
        this.addComponents(this.chargeComponent, this.projectileComponent);
        // Each use runs the can-use check first; the use event only runs after it succeeds.
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUseEvent);
    }
    
    /**
     * Check if player can unlock this ability
     * Requires Pteranodon Devil Fruit weapon with 60%+ acceptance
     */
    private static boolean canUnlock(LivingEntity entity) {
        // Any non-player entity can never unlock this ability, because there are no hands to
        // search.
        if (!(entity instanceof PlayerEntity)) {
            return false;
        }
        
        PlayerEntity player = (PlayerEntity) entity;
        ItemStack weapon = findPteranodonWeapon(player);
        
        // A null weapon short-circuits here, so getAcceptance is never called without a weapon.
        return weapon != null && InfusedWeaponUtils.getAcceptance(weapon) >= MIN_ACCEPTANCE;
    }
    
    /**
     * Find pteranodon weapon in player's hands
     */
    @Nullable
    private static ItemStack findPteranodonWeapon(PlayerEntity player) {
        // The main hand is checked first, so if both hands hold pteranodon weapons, the main-hand
        // weapon's acceptance decides the result.
        ItemStack mainHand = player.func_184614_ca();
        if (isPteranodonWeapon(mainHand)) {
            return mainHand;
        }
        
        ItemStack offHand = player.func_184592_cb();
        if (isPteranodonWeapon(offHand)) {
            return offHand;
        }
        
        return null;
    }
    
    /**
     * Check if ItemStack is infused with Pteranodon Devil Fruit
     */
    private static boolean isPteranodonWeapon(ItemStack stack) {
        // Stacks that aren't infused are rejected before their capability is read.
        if (!InfusedWeaponUtils.isInfused(stack)) {
            return false;
        }
        
        // A stack without the capability yields null here, which the return treats as "not a
        // pteranodon weapon".
        ResourceLocation fruitId = stack.getCapability(InfusedWeaponCapability.CAPABILITY)
                .map(data -> data.getInfusedFruit())
                .orElse(null);
        
        // This is a substring test on the full "namespace:path" string, so any fruit id in any
        // namespace that contains "pteranodon" qualifies.
        return fruitId != null && fruitId.toString().contains("pteranodon");
    }
    
    /**
     * Can the player use this ability?
     */
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) {
            // A non-player fails with a null message, so no text is shown.
            return AbilityUseResult.fail(null);
        }
        
        PlayerEntity player = (PlayerEntity) entity;
        
        // Check if in water
        if (player.func_70090_H()) {
            // The water test runs before the weapon lookup, so a player in water sees this message
            // even when they hold no weapon.
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Cannot use in water!"));
        }
        
        ItemStack weapon = findPteranodonWeapon(player);
        
        if (weapon == null) {
            return AbilityUseResult.fail(new StringTextComponent(
                TextFormatting.RED + "Need Pteranodon weapon!"));
        }
        
        // Check acceptance
        float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
        // The message casts both values to int, which truncates: an acceptance of 59.7 fails and
        // shows "Need 60+ acceptance! (Current: 59%)".
        if (acceptance < MIN_ACCEPTANCE) {
            return AbilityUseResult.fail(new StringTextComponent(
                TextFormatting.RED + "Need " + (int)MIN_ACCEPTANCE + "+ acceptance! (Current: " + (int)acceptance + "%)"));
        }
        
        return AbilityUseResult.success();
    }
    
    /**
     * Start charging when ability is used
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Start charging
        this.chargeComponent.startCharging(entity, (float)CHARGE_TIME);
        
        // Charging sound
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
            SoundEvents.field_219611_bC, SoundCategory.PLAYERS, 1.0F, 0.8F);
    }
    
    /**
     * Fire projectile when charging completes
     */
    private void onChargeEnd(LivingEntity entity, IAbility ability) {
        // Shoot tempuraudon projectile
        this.projectileComponent.shoot(entity, 5.0F, 0.0F);
        
        // Swoosh sound
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
            ModSounds.DASH_ABILITY_SWOOSH_SFX.get(), SoundCategory.PLAYERS, 2.0F, 1.0F);
        
        // Start cooldown
        this.cooldownComponent.startCooldown(entity, (float) COOLDOWN);
    }
    
    /**
     * Create the tempuraudon projectile
     */
    private TempuraudonProjectile createProjectile(LivingEntity entity) {
        // The projectile gets the user's world, the user as its owner and this ability, and is
        // created only when projectileComponent.shoot asks for it.
        return new TempuraudonProjectile(entity.field_70170_p, entity, this);
    }
}
