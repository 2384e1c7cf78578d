package net.Jalverix.zitoenpiece.mixin.compat;

import net.minecraft.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * - ObservationKillerAbility (Observation Advanced Perception)
 * - EffectNullificationAbility
 *
 * These abilities are fully disabled.
 *
 * @Pseudo so no error if CartAddon is not present.
 */
@Pseudo
@Mixin(targets = {
        "net.MrMagicalCart.cartaddon.abilities.hakiextra.EffectNullificationAbility",
        "net.MrMagicalCart.cartaddon.abilities.hakiextra.ObservationKillerAbility"
}, remap = false)
public class CartAddonAbilityDisableMixin {

    /**
     * Prevent both abilities from ever being unlocked.
     */
    @Inject(method = "canUnlock", at = @At("HEAD"), cancellable = true)
    private static void disableUnlock(LivingEntity user, CallbackInfoReturnable<Boolean> cir) {
        // Cancelling at HEAD with false means the target's own unlock checks never run, so no
        // condition can make either ability unlockable.
        cir.setReturnValue(false);
    }
}
