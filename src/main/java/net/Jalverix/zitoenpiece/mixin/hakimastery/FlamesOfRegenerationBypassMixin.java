/*
 * Lets damage flagged through IExtendedDamageSource as phoenix-bypassing pass the Flames of
 * Regeneration damage handler untouched.
 */
package net.Jalverix.zitoenpiece.mixin.hakimastery;

import net.Jalverix.zitoenpiece.api.IExtendedDamageSource;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.abilities.toriphoenix.FlamesOfRegenerationAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

@Mixin(value = FlamesOfRegenerationAbility.class, remap = false)
public class FlamesOfRegenerationBypassMixin {

    /**
     * Cancellable at HEAD: setting a return value stops the original handler, while unflagged
     * sources and sources that are not IExtendedDamageSource fall through to it unchanged.
     */
    @Inject(method = "onDamageTaken", at = @At("HEAD"), cancellable = true)
    private void zitoenpiece$checkPhoenixBypass(
            LivingEntity entity, IAbility ability,
            DamageSource source, float amount,
            CallbackInfoReturnable<Float> cir) {

        // Damage tagged as phoenix-bypassing skips the ability's handling
        if (source instanceof IExtendedDamageSource) {
            IExtendedDamageSource ext = (IExtendedDamageSource) source;
            // The flag lives on the source object itself, so it applies to every hit that reuses
            // that same instance.
            if (ext.zitoenpiece$isBypassPhoenix()) {
                cir.setReturnValue(amount); // return the damage unchanged
            }
        }
    }
}
