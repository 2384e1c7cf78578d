/*
 * An ability in the devil fruit weapon category that fires three projectiles in the same tick,
 * plays a swoosh sound and then starts a 140-tick cooldown. Unlocking it and each use both need a
 * player holding an infused weapon whose fruit id contains "pteranodon" and whose acceptance is at
 * least 40. canUnlock and canUseCheck both find that weapon through findPteranodonWeapon and read
 * its acceptance from InfusedWeaponUtils. The use event fires each shot through the projectile
 * component, which builds every projectile with createProjectile.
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
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import org.apache.commons.lang3.tuple.ImmutablePair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.entities.projectiles.ryupteranodon.BarizodonProjectile;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Barizodon - Barrage of cutting wind blades
 * Fires a short spread of projectiles at once
 * 
 * REQUIRED: Pteranodon Devil Fruit weapon with 40%+ acceptance
 */
public class PteranodonBarizodonWeaponAbility extends Ability {
    
    /**
     * The icon texture is taken from the mineminenomi namespace, not from this mod's own assets.
     */
    private static final ResourceLocation ICON = new ResourceLocation(
        "mineminenomi", "textures/abilities/barizodon.png");
    
    private static final ITextComponent[] DESCRIPTION = AbilityHelper
            .registerDescriptionText("zitoenpiece", "pteranodon_barizodon_weapon",
                    ImmutablePair.of("The blade lashes out with a barrage of the pteranodon's cutting wings.", null));
    
    /**
     * The same constant feeds the tooltip in INSTANCE and startCooldown in onUseEvent, so the
     * displayed cooldown always matches the real one.
     */
    private static final int COOLDOWN = 140; // 7 seconds
    /**
     * This is the number of separate shoot calls per use, and each call gets the same speed and
     * spread.
     */
    private static final int PROJECTILES = 3;
    private static final float PROJECTILE_SPEED = 3.0F;
    private static final float SPREAD = 4.0F;
    /**
     * canUnlock tests acceptance with >= and canUseCheck fails only on <, so a weapon at exactly
     * 40.0 passes both.
     */
    private static final float MIN_ACCEPTANCE = 40.0F;
    
    public static final AbilityCore<PteranodonBarizodonWeaponAbility> INSTANCE = 
            new AbilityCore.Builder<>("Barizodon", JalverixAbilityCategories.getDevilFruitWeapon(),
                    PteranodonBarizodonWeaponAbility::new)
                    .addDescriptionLine(DESCRIPTION)
                    .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
                            CooldownComponent.getTooltip(COOLDOWN))
                    .setIcon(ICON)
                    .setUnlockCheck(PteranodonBarizodonWeaponAbility::canUnlock)
                    .build();
    
    private final ProjectileComponent projectileComponent;
    
    public PteranodonBarizodonWeaponAbility(AbilityCore<PteranodonBarizodonWeaponAbility> core) {
        super(core);
        this.isNew = true;
        
        // createProjectile is handed to the component as the factory for the projectiles it
        // shoots.
        this.projectileComponent = new ProjectileComponent(this, this::createProjectile);
        
        this.addComponents(this.projectileComponent);
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUseEvent);
    }
    
    /**
     * Non-players can never unlock this; a player unlocks it only while holding a qualifying
     * weapon at the time of the check.
     */
    private static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) {
            return false;
        }
        
        PlayerEntity player = (PlayerEntity) entity;
        ItemStack weapon = findPteranodonWeapon(player);
        
        return weapon != null && InfusedWeaponUtils.getAcceptance(weapon) >= MIN_ACCEPTANCE;
    }
    
    @Nullable
    private static ItemStack findPteranodonWeapon(PlayerEntity player) {
        // The main hand is checked first, so when both hands hold a pteranodon weapon, the main
        // hand's acceptance decides; with main 30 and off hand 60, the main hand is returned and
        // both checks fail.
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
    
    private static boolean isPteranodonWeapon(ItemStack stack) {
        if (!InfusedWeaponUtils.isInfused(stack)) {
            return false;
        }
        
        // A stack without the capability, or with no infused fruit set, yields null here and is
        // rejected.
        ResourceLocation fruitId = stack.getCapability(InfusedWeaponCapability.CAPABILITY)
                .map(data -> data.getInfusedFruit())
                .orElse(null);
        
        // This is a substring match on the full "namespace:path" text, so any fruit id that
        // contains "pteranodon" anywhere counts.
        return fruitId != null && fruitId.toString().contains("pteranodon");
    }
    
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) {
            // Non-players are refused with no message.
            return AbilityUseResult.fail(null);
        }
        
        PlayerEntity player = (PlayerEntity) entity;
        ItemStack weapon = findPteranodonWeapon(player);
        
        if (weapon == null) {
            return AbilityUseResult.fail(new StringTextComponent(
                TextFormatting.RED + "Need Pteranodon weapon!"));
        }
        
        float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
        // Both numbers are cast to int for the message, which truncates: an acceptance of 39.9
        // fails and reads "Current: 39".
        if (acceptance < MIN_ACCEPTANCE) {
            return AbilityUseResult.fail(new StringTextComponent(
                TextFormatting.RED + "Need " + (int)MIN_ACCEPTANCE + "+ acceptance! (Current: " + (int)acceptance + "%)"));
        }
        
        return AbilityUseResult.success();
    }
    
    /**
     * Fire the whole barrage at once, then start the cooldown
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // All three shots leave in the same call, so they come out together rather than staggered
        // over ticks.
        for (int i = 0; i < PROJECTILES; i++) {
            this.projectileComponent.shoot(entity, PROJECTILE_SPEED, SPREAD);
        }
        
        // The sound is played at the user's block position, at volume 2.0 and pitch 1.0, after the
        // shots are fired.
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(),
            ModSounds.DASH_ABILITY_SWOOSH_SFX.get(), SoundCategory.PLAYERS, 2.0F, 1.0F);
        
        // The cooldown starts only here, after the barrage, so a use that fails canUseCheck costs
        // no cooldown.
        this.cooldownComponent.startCooldown(entity, (float) COOLDOWN);
    }
    
    private BarizodonProjectile createProjectile(LivingEntity entity) {
        // Each projectile is created in the user's world with the user passed as its owner.
        return new BarizodonProjectile(entity.field_70170_p, entity);
    }
}
