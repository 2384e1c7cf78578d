package net.Jalverix.zitoenpiece.mixin.hakichanges;

import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.Jalverix.zitoenpiece.haki.HakiSubStatsHelper;
import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiAuraAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

/**
 * Mixin to scale Kenbunshoku Haki (Aura of Senses) duration.
 * - Duration from sub-stats times the mastery multiplier (at least 20 ticks)
 * - Night Vision while active, if mastery allows
 */
@Mixin(value = KenbunshokuHakiAuraAbility.class, remap = false)
public abstract class KenbunshokuHakiAuraMixin
{
    @Shadow @Final private ContinuousComponent continuousComponent;

    /**
     * Cancelled, so the original use logic never runs. Continuity is always started with the
     * scaled duration.
     */
    @Inject(method = "useEvent", at = @At("HEAD"), cancellable = true)
    private void zitoenpiece$useEventScaledDuration(LivingEntity entity, IAbility ability, CallbackInfo ci)
    {
        continuousComponent.triggerContinuity(entity, zitoenpiece$scaledDuration(entity));
        ci.cancel();
    }

    @Inject(method = "startContinuityEvent", at = @At("TAIL"))
    private void zitoenpiece$applyNightVision(LivingEntity entity, IAbility ability, CallbackInfo ci)
    {
        // The effect is applied only on the server side.
        if(entity.field_70170_p.field_72995_K) return;
        
        if(HakiMasteryHelper.hasAuraNightVision(entity))
        {
            // Apply slightly longer duration to prevent flickering
            // Base duration is the same as our scaled aura duration
            int duration = (int)zitoenpiece$scaledDuration(entity) + 40;
            entity.func_195064_c(new EffectInstance(Effects.field_76439_r, duration, 0, false, false, true));
        }
    }

    @Inject(method = "endContinuityEvent", at = @At("HEAD"))
    private void zitoenpiece$removeNightVision(LivingEntity entity, IAbility ability, CallbackInfo ci)
    {
        // Like the grant, removal happens only on the server.
        if(entity.field_70170_p.field_72995_K) return;
        
        // Always remove it when the ability ends
        entity.func_195063_d(Effects.field_76439_r);
    }

    // Calculate duration: substat duration × mastery multiplier, at least 20 ticks
    private float zitoenpiece$scaledDuration(LivingEntity entity)
    {
        // Used for both continuity and Night Vision so the two durations agree. For example, 100
        // ticks × 1.5 gives 150, and 10 × 1.0 rises to the 20-tick floor.
        int substatDuration = HakiSubStatsHelper.getAuraSenseDuration(entity);
        float tierMultiplier = HakiMasteryHelper.getAuraDurationMultiplier(entity);
        return Math.max(20, substatDuration * tierMultiplier);
    }
}
