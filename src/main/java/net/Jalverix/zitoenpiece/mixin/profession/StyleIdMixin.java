/*
 * Hides the character creator style whose registry path equals doctor, ignoring case, whenever
 * config enables both the profession system and the doctor profession. In every other case
 * isInBook keeps its original result.
 */
package net.Jalverix.zitoenpiece.mixin.profession;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.charactercreator.StyleId;

@Mixin(value = StyleId.class, remap = false)
public class StyleIdMixin {

    @Inject(method = "isInBook", at = @At("HEAD"), cancellable = true)
    private void zitoenpiece$hideDoctorStyleWhenProfessionEnabled(CallbackInfoReturnable<Boolean> cir) {
        StyleId self = (StyleId) (Object) this;
        if (self.getRegistryName() != null
                && self.getRegistryName().func_110623_a().equalsIgnoreCase("doctor")
                && JalverixPieceConfig.isProfessionSystemEnabled()
                && JalverixPieceConfig.isProfessionEnabled("doctor")) {
            cir.setReturnValue(false);
        }
    }
}
