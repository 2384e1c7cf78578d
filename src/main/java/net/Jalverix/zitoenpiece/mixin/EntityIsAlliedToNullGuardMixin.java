package net.Jalverix.zitoenpiece.mixin;

import net.minecraft.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes Entity.isAlliedTo(Entity other) return false for a null argument
 * before the original method body runs.
 */
@Mixin(Entity.class)
public abstract class EntityIsAlliedToNullGuardMixin {

    @Inject(method = "isAlliedTo", at = @At("HEAD"), cancellable = true)
    private void zitoenpiece$nullGuard(Entity other, CallbackInfoReturnable<Boolean> cir) {
        // A null argument returns false without entering the original body. Non-null arguments run
        // it unchanged.
        if (other == null) {
            cir.setReturnValue(false);
        }
    }
}
