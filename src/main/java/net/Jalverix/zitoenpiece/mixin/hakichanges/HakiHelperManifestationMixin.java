package net.Jalverix.zitoenpiece.mixin.hakichanges;

import net.Jalverix.zitoenpiece.data.hakisystem.ManifestationState;
import net.minecraft.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;

/**
 * Makes the Manifestation stance's state show up as the underlying Hardening/Imbuing ability
 * being active for stock getter static methods.
 */
@Mixin(value = HakiHelper.class, remap = false)
public class HakiHelperManifestationMixin {

    /**
     * This only ever forces true, so when not manifesting the stock check decides. Both include
     * flags are ignored while manifested Hardening is active.
     */
    @Inject(method = "hasHardeningActive(Lnet/minecraft/entity/LivingEntity;ZZ)Z", at = @At("HEAD"), cancellable = true)
    private static void zitoenpiece$manifestedHardening(LivingEntity entity, boolean includeInfusion, boolean includeAdvancedBuso, CallbackInfoReturnable<Boolean> cir) {
        if (ManifestationState.isHardening(entity))
            cir.setReturnValue(true);
    }

    /**
     * As with hardening, the result is only forced to true, and the include flags do not affect
     * the manifested case.
     */
    @Inject(method = "hasImbuingActive(Lnet/minecraft/entity/LivingEntity;ZZ)Z", at = @At("HEAD"), cancellable = true)
    private static void zitoenpiece$manifestedImbuing(LivingEntity entity, boolean includeInfusion, boolean includeAdvancedBuso, CallbackInfoReturnable<Boolean> cir) {
        if (ManifestationState.isImbuing(entity))
            cir.setReturnValue(true);
    }
}
