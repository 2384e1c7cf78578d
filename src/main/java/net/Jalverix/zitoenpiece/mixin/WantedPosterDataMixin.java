/*
 * Hooks the head of both expiry methods on wanted poster data, keyed by the shadowed owner id. For
 * owners listed by NotoriousFigures or GeneratedFigures, isExpired returns false and
 * checkIfExpired is cancelled; any other owner runs the original code.
 */
package net.Jalverix.zitoenpiece.mixin;

import java.util.UUID;

import net.Jalverix.zitoenpiece.bounty.GeneratedFigures;
import net.Jalverix.zitoenpiece.bounty.NotoriousFigures;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.WantedPosterData;

/**
 * Prevents bounty expiry for:
 * <ul>
 *   <li>Notorious figures ({@link NotoriousFigures}).</li>
 *   <li>Generated figures ({@link GeneratedFigures}).</li>
 * </ul>
 */
@Mixin(value = WantedPosterData.class, remap = false)
public abstract class WantedPosterDataMixin {

    /**
     * Bound to the target's own fields, so reads and writes here act on the real poster data.
     */
    @Shadow private UUID ownerId;
    @Shadow private boolean isExpired;

    @Inject(method = "isExpired", at = @At("HEAD"), cancellable = true)
    private void zitoenpiece$notoriousNeverExpires(CallbackInfoReturnable<Boolean> cir) {
        if (NotoriousFigures.isNotorious(ownerId) || GeneratedFigures.isGenerated(ownerId)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "checkIfExpired", at = @At("HEAD"), cancellable = true)
    private void zitoenpiece$skipExpiryCheck(CallbackInfo ci) {
        if (NotoriousFigures.isNotorious(ownerId) || GeneratedFigures.isGenerated(ownerId)) {
            // The stored flag is set to false before cancelling, so a value set earlier cannot
            // remain true while the check is skipped.
            this.isExpired = false;
            ci.cancel();
        }
    }
}
