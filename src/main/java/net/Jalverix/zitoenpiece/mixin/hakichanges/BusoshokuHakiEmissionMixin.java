package net.Jalverix.zitoenpiece.mixin.hakichanges;

import net.Jalverix.zitoenpiece.api.IExtendedDamageSource;
import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.Jalverix.zitoenpiece.haki.HakiSubStatsHelper;
import net.minecraft.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiEmissionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

/**
 * Mixin to modify Busoshoku Haki: Emission (Wave Resonance - Conquerors)+ Physical Strike (Whitebeard)
 *
 * - Future Sight bypass (chance-based, once the mastery threshold is reached)
 *
 * JalverixPiece - Sub-Stats Progression Mastery
 * JalverixPiece - CONQUERORS DIMENSION TIERS: Emission combat effects scale with conqueror's mastery
 * JalverixPiece - Physical Strike FS CHANCE EXEMPTION: Whitebeard's Physical Strike bypasses Future Sight
 */
@Mixin(value = BusoshokuHakiEmissionAbility.class, remap = false)
public abstract class BusoshokuHakiEmissionMixin {

    /**
     * Instance field to store the current user of the ability.
     * Stored when the ability activates or hits, and used for knockback and drain scaling.
     */
    @Unique
    private LivingEntity zitoenpiece$currentUser;

    /**
     * @reason Replace the reach bonus with Emission Shockwave Reach sub-stat scaling
     *
     * JalverixPiece Change: Scales the emission wave range based on player's Emission Shockwave Reach level.
     *                     Also applies Conquerors dimension tier reach multiplier for Physical Strike.
     */
    @Overwrite
    public static float getReachBonus(LivingEntity player) {
        // Overwrite replaces the whole original method, so any original reach bonus is dropped.
        // Example: a sub-stat reach of 6 with a tier multiplier of 1.5 returns 9.
        float baseReach = (float) HakiSubStatsHelper.getEmissionShockwaveReach(player);

        // BLOCKBAN MASTERY: Apply dimension tier multiplier to reach
        float tierMultiplier = HakiMasteryHelper.getEmissionReachTierMultiplier(player);
        baseReach *= tierMultiplier;

        return baseReach;
    }

    /**
     * Track when the ability starts to store the user.
     */
    @Inject(method = "onContinuityStart", at = @At("HEAD"))
    private void zitoenpiece$trackUserStart(LivingEntity entity, IAbility ability, CallbackInfo ci) {
        // The user is stored on the ability instance, so knockback and drain scale by whoever last
        // started or hit with it.
        this.zitoenpiece$currentUser = entity;
    }

    /**
     * Clear the stored user when the ability ends.
     */
    @Inject(method = "onContinuityEnd", at = @At("HEAD"))
    private void zitoenpiece$trackUserEnd(LivingEntity entity, IAbility ability, CallbackInfo ci) {
        // After the end, knockback and drain fall back to the ability's original values until the
        // next start or hit.
        this.zitoenpiece$currentUser = null;
    }

    /**
     * BLOCKBAN MASTERY: Store user during onHitEffect for knockback modification.
     */
    @Inject(method = "onHitEffect", at = @At("HEAD"))
    private void zitoenpiece$trackUserHit(LivingEntity entity, LivingEntity target, ModDamageSource source, CallbackInfoReturnable<Boolean> cir) {
        // Store the entity for use in knockback calculation below
        this.zitoenpiece$currentUser = entity;
    }

    /**
     * BLOCKBAN MASTERY: Scale knockback on entities hit by Emission waves.
     * Targets LivingEntity.knockback() call within onHitEffect().
     * Uses the 3-param variant (float, double, double) and replaces the float strength.
     */
    @ModifyArg(
            method = "onHitEffect",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/entity/LivingEntity;knockback(FDD)V",
                    remap = true),
            index = 0
    )
    private float zitoenpiece$scaleKnockback(float originalKnockback) {
        // If we have a stored user, use their sub-stat + TIER multipliers
        if (this.zitoenpiece$currentUser != null) {
            // The original strength is replaced, not scaled. Example: a sub-stat knockback of 2.0
            // with a tier multiplier of 1.5 gives 3.0, whatever the ability passed.
            float baseKnockback = HakiSubStatsHelper.getEmissionBlockKnockback(this.zitoenpiece$currentUser);

            // Apply physical strike knockback tier multiplier
            float tierMultiplier = HakiMasteryHelper.getEmissionKnockbackTierMultiplier(this.zitoenpiece$currentUser);
            baseKnockback *= tierMultiplier;

            return baseKnockback;
        }
        // Without a stored user, the ability's own knockback strength is kept.
        return originalKnockback;
    }

    /**
     * BLOCKBAN MASTERY: Scale durability drain for Physical Strike (Emission).
     * Targets HakiHelper.checkForHakiOveruse() call in onContinuityTick().
     *
     * Let's intercept and scale the second parameter based on physical strike tier
     */
    @ModifyArg(
            method = "onContinuityTick",
            at = @At(value = "INVOKE",
                    target = "Lxyz/pixelatedw/mineminenomi/api/helpers/HakiHelper;checkForHakiOveruse(Lnet/minecraft/entity/LivingEntity;I)Z"),
            index = 1
    )
    private int zitoenpiece$scaleDrain(int originalBonus) {
        // If we have a stored user, use their sub-stat + TIER multipliers
        if (this.zitoenpiece$currentUser != null) {
            // Get the sub-stat scaled drain multiplier
            float substatDrain = HakiSubStatsHelper.getEmissionDrainMultiplier(this.zitoenpiece$currentUser);
            float tierDrain = HakiMasteryHelper.getEmissionDrainTierMultiplier(this.zitoenpiece$currentUser);

            // Example: 10 × 0.8 × 0.5 = 4.0 gives 4. The cast truncates toward zero, and max keeps
            // a negative product from reaching the overuse check.
            return Math.max(0, (int)(originalBonus * substatDrain * tierDrain));
        }
        // Without a stored user, the ability's own drain argument is passed through unchanged.
        return originalBonus;
    }

    /**
     * Mark Emission attacks as bypassing Future Sight when the Whitebeard threshold is reached.
     *
     * Hooks into onHitEffect() to mark damage sources after they're created.
     */
    @Inject(method = "onHitEffect", at = @At("TAIL"))
    private void zitoenpiece$markFutureSightBypass(LivingEntity entity, LivingEntity target, ModDamageSource source, CallbackInfoReturnable<Boolean> cir) {
        // Check if player is eligible to bypass Future Sight
        if (HakiMasteryHelper.canBypassFutureSight(entity)) {
            // Roll against the bypass chance
            float chance = HakiMasteryHelper.getFutureSightBypassChance(entity);
            // nextFloat is in [0, 1), so a chance of 0 never bypasses and a chance of 1 or more
            // always does.
            if (entity.func_70681_au().nextFloat() < chance) {
                // Only sources implementing IExtendedDamageSource can be marked
                if (source instanceof IExtendedDamageSource) {
                    ((IExtendedDamageSource) source).zitoenpiece$setBypassFutureSight();
                }
            }
        }
    }
}
