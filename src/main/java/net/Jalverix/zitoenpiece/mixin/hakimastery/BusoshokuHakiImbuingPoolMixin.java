/*
 * Blocks a manual use of Busoshoku imbuing while full-body hardening is active and the user's
 * mastery already grants imbuing through it, sending the user a red chat message instead.
 */
package net.Jalverix.zitoenpiece.mixin.hakimastery;

import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiImbuingAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;

@Mixin(value = BusoshokuHakiImbuingAbility.class, remap = false)
public abstract class BusoshokuHakiImbuingPoolMixin {

    @Inject(method = "onUseEvent", at = @At("HEAD"), cancellable = true)
    private void zitoenpiece$blockIfFullBodyT3(LivingEntity user, IAbility ability, CallbackInfo ci) {
        // Both checks must hold; with full body off, or without the auto-imbue mastery, the
        // original onUseEvent runs as usual.
        if (HakiHelper.hasBusoFullbodyActive(user) && HakiMasteryHelper.hasFullBodyAutoImbue(user)) {
            user.func_145747_a(
                    new StringTextComponent(TextFormatting.RED + "Imbuing is already active through Full Body Hardening!"),
                    Util.field_240973_b_
            );
            // Cancelling at HEAD skips the whole original use handler, so none of its body runs.
            ci.cancel();
        }
    }
}
