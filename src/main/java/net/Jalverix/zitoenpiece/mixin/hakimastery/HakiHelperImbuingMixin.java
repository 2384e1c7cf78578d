/*
 * Widens HakiHelper.hasImbuingActive so it also reports true for an entity with full-body
 * hardening active and the auto-imbue mastery, whatever the two include flags say.
 */
package net.Jalverix.zitoenpiece.mixin.hakimastery;

import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.minecraft.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;

@Mixin(value = HakiHelper.class, remap = false)
public abstract class HakiHelperImbuingMixin {

    /**
     * Injecting at RETURN exposes the original result in cir, so a true answer passes untouched.
     */
    @Inject(method = "hasImbuingActive(Lnet/minecraft/entity/LivingEntity;ZZ)Z",
            at = @At("RETURN"), cancellable = true)
    private static void zitoenpiece$fullBodyAutoImbue(
            LivingEntity entity, boolean includeInfusion, boolean includeAdvancedBuso,
            CallbackInfoReturnable<Boolean> cir) {

        // Only override if the original check returned false
        if (cir.getReturnValue()) return;

        // A full-body user with the mastery therefore counts as imbued even when the original
        // check returned false.
        if (HakiHelper.hasBusoFullbodyActive(entity) && HakiMasteryHelper.hasFullBodyAutoImbue(entity)) {
            cir.setReturnValue(true);
        }
    }
}
