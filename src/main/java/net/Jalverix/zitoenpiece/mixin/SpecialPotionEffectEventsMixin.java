/*
 * Redirects each getViewOverlayColor call inside renderScreenEffects. An UnconsciousEffect at
 * amplifier 2 or above yields null instead of a colour array; every other effect and amplifier
 * delegates to the original call.
 */
package net.Jalverix.zitoenpiece.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.api.effects.IColorOverlayEffect;
import xyz.pixelatedw.mineminenomi.effects.UnconsciousEffect;
import xyz.pixelatedw.mineminenomi.events.SpecialPotionEffectEvents;

/**
 * Suppresses the view overlay colour of the unconscious effect at amplifier 2 and above;
 * lower amplifiers and other effects keep their overlay.
 */
@Mixin(value = SpecialPotionEffectEvents.class)
public class SpecialPotionEffectEventsMixin {

    @Redirect(
            method = "renderScreenEffects",
            at = @At(
                value = "INVOKE",
                target = "Lxyz/pixelatedw/mineminenomi/api/effects/IColorOverlayEffect;getViewOverlayColor(II)[F",
                remap = false
            ),
            remap = false
    )
    private static float[] zitoenpiece$suppressKnockedOverlay(IColorOverlayEffect effect, int duration, int amplifier) {
        // Amplifier 1 keeps its overlay; amplifiers 2 and 3 return null.
        if (effect instanceof UnconsciousEffect && amplifier >= 2) {
            return null;
        }
        return effect.getViewOverlayColor(duration, amplifier);
    }
}
