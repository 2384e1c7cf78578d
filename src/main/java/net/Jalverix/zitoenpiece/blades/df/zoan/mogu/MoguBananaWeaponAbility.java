/*
 * Defines a punch ability that can be unlocked and used only while a hand holds an infused weapon
 * whose fruit id equals MOGU_FRUIT and whose acceptance is at least MIN_ACCEPTANCE. The static
 * block builds the shared core from the description, hardening haki nature, unlock check and icon.
 * The constructor adds canUseCheck to whatever checks PunchAbility2 already runs. canUnlock and
 * canUseCheck both find the weapon through findWeapon, so both apply the same hand order. A landed
 * punch deals DAMAGE, and onHitEffect then sets the target's motion to throw it.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.mogu;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponCapability;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PunchAbility2;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

/**
 * Mogura Banana - Infused Weapon Ability
 * 
 * The blade manifests mole claws which launch enemies with
 * tremendous force. Requires a Mogu infused weapon with 40+ acceptance.
 */
public class MoguBananaWeaponAbility extends PunchAbility2 {
    public static final AbilityCore<MoguBananaWeaponAbility> INSTANCE;
    private static final ResourceLocation ICON = new ResourceLocation("mineminenomi", "textures/abilities/mogura_banana.png");
    /**
     * isCorrectWeapon compares against this id with equals, so a weapon infused with any other
     * fruit never qualifies.
     */
    private static final ResourceLocation MOGU_FRUIT = new ResourceLocation("mineminenomi", "mogu_mogu_no_mi");
    
    private static final float COOLDOWN = 150F;
    private static final float DAMAGE = 12F;
    private static final float KNOCKBACK = 5F;
    /**
     * The threshold is inclusive in both canUnlock and canUseCheck: an acceptance of exactly 40
     * passes and 39.9 fails. The failure message casts it to int, giving "Need 40+ acceptance!".
     */
    private static final float MIN_ACCEPTANCE = 40F;
    
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "mogu_banana_weapon",
            new Pair[]{ImmutablePair.of("The blade manifests mole claws, launching enemies with tremendous force.", null)});
    
    static {
        INSTANCE = (new AbilityCore.Builder("Mogura Banana", JalverixAbilityCategories.getDevilFruitWeapon(), MoguBananaWeaponAbility::new))
                .addDescriptionLine(DESCRIPTION)
                .setSourceHakiNature(SourceHakiNature.HARDENING)
                .setUnlockCheck(MoguBananaWeaponAbility::canUnlock)
                .setIcon(ICON)
                .build();
    }
    
    public MoguBananaWeaponAbility(AbilityCore<MoguBananaWeaponAbility> core) {
        super(core);
        this.isNew = true;
        // This check adds to the inherited ones, and its failure messages are the ones the player
        // sees when the weapon is missing or too weak.
        this.addCanUseCheck(this::canUseCheck);
    }
    
    /**
     * Non-players can never unlock. A player unlocks only if findWeapon returns a stack and that
     * stack's acceptance reaches the threshold.
     */
    private static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        
        ItemStack weapon = findWeapon((PlayerEntity) entity);
        if (weapon == null) return false;
        
        float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
        return acceptance >= MIN_ACCEPTANCE;
    }
    
    @Nullable
    private static ItemStack findWeapon(PlayerEntity player) {
        // The main hand is tried first, so when both hands hold a valid weapon, the main-hand
        // stack decides the acceptance value used.
        ItemStack mainHand = player.func_184614_ca();
        if (isCorrectWeapon(mainHand)) return mainHand;
        
        ItemStack offHand = player.func_184592_cb();
        if (isCorrectWeapon(offHand)) return offHand;
        
        // A null result means neither hand qualifies, and both callers treat it as failure.
        return null;
    }
    
    private static boolean isCorrectWeapon(ItemStack stack) {
        if (!InfusedWeaponUtils.isInfused(stack)) return false;
        
        // A stack without the capability maps to null here, which the return line counts as not a
        // match.
        ResourceLocation fruit = stack.getCapability(InfusedWeaponCapability.CAPABILITY)
                .map(d -> d.getInfusedFruit())
                .orElse(null);
        
        return fruit != null && fruit.equals(MOGU_FRUIT);
    }
    
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) {
            // Non-player users fail without any message.
            return AbilityUseResult.fail(null);
        }
        
        PlayerEntity player = (PlayerEntity) entity;
        ItemStack weapon = findWeapon(player);
        
        if (weapon == null) {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Mole weapon!"));
        }
        
        float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
        if (acceptance < MIN_ACCEPTANCE) {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need " + (int)MIN_ACCEPTANCE + "+ acceptance!"));
        }
        
        return AbilityUseResult.success();
    }
    
    /**
     * On hit: Launch enemy with tremendous force
     */
    @Override
    public boolean onHitEffect(LivingEntity attacker, LivingEntity hitEntity, ModDamageSource damageSource) {
        // Launch the target away
        Vector3d direction = attacker.func_213303_ch().func_178788_d(hitEntity.func_213303_ch()).func_72432_b();
        // The X and Z components of the normalized direction are negated and scaled by this value.
        // For example, a direction of (0.6, 0, 0.8) gives a motion of (-3, y, -4), with y taken
        // from the attacker plus 0.1 rather than from the direction.
        double launchPower = KNOCKBACK;
        
        AbilityHelper.setDeltaMovement(hitEntity, 
                -direction.field_72450_a * launchPower, 
                attacker.func_213322_ci().func_82617_b() + 0.1,
                -direction.field_72449_c * launchPower);
        
        return true;
    }
    
    @Override
    public Predicate<LivingEntity> canActivate() {
        // Activation is allowed only while the inherited continuous component is running, so the
        // punch can land only during that active window.
        return (entity) -> this.continuousComponent.isContinuous();
    }
    
    @Override
    public int getUseLimit() {
        // A use limit of 1 makes one landed punch use up the activation.
        return 1;
    }
    
    @Override
    public float getPunchDamage() {
        return DAMAGE;
    }
    
    @Override
    public float getPunchCooldown() {
        return COOLDOWN;
    }
}
