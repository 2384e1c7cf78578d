/*
 * Changes Haoshoku infusion damage and drain to follow sub-stats and mastery. getDamageBoost is
 * fully replaced by a formula with a fixed base, a part scaled by intensity and a tier multiplier.
 * The user is stored at continuity start and cleared at end, so the tick's overuse drain can be
 * scaled per user. At each hit, the damage source may be flagged to bypass Phoenix.
 */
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

import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiInfusionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

/**
 * Mixin for Haoshoku Infusion:
 * - Damage boost scaled by haki sub-stats and mastery tier
 * - Overuse drain scaled by sub-stats and mastery, 0 with no haki leak
 * - Damage bypasses Phoenix (if mastery allows)
 */
@Mixin(value = HaoshokuHakiInfusionAbility.class, remap = false)
public abstract class HaoshokuHakiInfusionMixin
{
    /**
     * Lets the drain ModifyArg reach the user; it is set at continuity start and nulled at end.
     */
    @Unique private LivingEntity zitoenpiece$currentUser;
    
    /**
     * @reason Apply infusion intensity and mastery tier damage multipliers
     */
    @Overwrite
    public static double getDamageBoost(LivingEntity entity, float originalAmount)
    {
        // Both multipliers are read from the entity on every call; the method keeps no state.
        float intensityMultiplier = HakiSubStatsHelper.getInfusionDamageMultiplier(entity);
        float tierDamageMultiplier = HakiMasteryHelper.getInfusionDamageTierMultiplier(entity);
        
        double baseDamage = 10;
        // Seventy percent of originalAmount forms the scaling part. For example, 100 gives 70.
        double scalingDamage = (originalAmount / 100.0) * 70.0;
        
        // Intensity scales the scaling damage, the tier multiplier scales the total
        float normalizedMult = intensityMultiplier - 1.0f;
        
        // With originalAmount 100, intensity 1.5 and tier 1.2: (10 + 70 × 0.5) × 1.2 = 54. An
        // intensity of 1.0 leaves only the base 10 times the tier.
        return (baseDamage + scalingDamage * normalizedMult) * tierDamageMultiplier;
    }

    @Inject(method = "onContinuityStart", at = @At("HEAD"))
    private void zitoenpiece$trackUserStart(LivingEntity entity, IAbility ability, CallbackInfo ci)
    {
        // Captured at HEAD so the user is already set before any tick runs.
        this.zitoenpiece$currentUser = entity;
    }

    @Inject(method = "onContinuityEnd", at = @At("HEAD"))
    private void zitoenpiece$trackUserEnd(LivingEntity entity, IAbility ability, CallbackInfo ci)
    {
        this.zitoenpiece$currentUser = null;
    }

    /**
     * Scale the overuse drain inside onContinuityTick.
     */
    @ModifyArg(method = "onContinuityTick", 
               at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/helpers/HakiHelper;checkForHakiOveruse(Lnet/minecraft/entity/LivingEntity;I)Z"), 
               index = 1)
    private int zitoenpiece$scaleDrain(int originalBonus)
    {
        if(this.zitoenpiece$currentUser != null) 
        {
            // No haki leak removes the drain entirely, before any multiplier is applied.
            if(HakiMasteryHelper.hasNoHakiLeak(this.zitoenpiece$currentUser)) 
            {
                return 0;
            }
            float substatDrain = HakiSubStatsHelper.getInfusionDrainMultiplier(this.zitoenpiece$currentUser);
            float tierDrain = HakiMasteryHelper.getInfusionDrainTierMultiplier(this.zitoenpiece$currentUser);
            // The product is truncated and floored at 0. For example, 20 × 0.8 × 0.5 gives 8.
            return Math.max(0, (int)(originalBonus * substatDrain * tierDrain));
        }
        // Without a stored user, the original drain passes through unchanged.
        return originalBonus;
    }

    // Hook to mark damage as Phoenix-bypassing
    @Inject(method = "onHitEffect", at = @At("HEAD"))
    private void zitoenpiece$markPhoenixBypass(LivingEntity entity, LivingEntity target, ModDamageSource source, CallbackInfoReturnable<Boolean> cir)
    {
        // The flag is set only when the mastery check passes and the source implements the
        // extended interface; otherwise the hit proceeds as normal.
        if(HakiMasteryHelper.canBypassPhoenix(entity) && source instanceof IExtendedDamageSource)
        {
            ((IExtendedDamageSource) source).zitoenpiece$setBypassPhoenix();
        }
    }
}
