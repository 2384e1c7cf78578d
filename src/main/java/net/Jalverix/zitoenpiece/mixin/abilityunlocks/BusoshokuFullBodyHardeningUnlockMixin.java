/*
 * Makes the full-body hardening ability unlockable only through the "buso_full_body_hardening"
 * talent. At the head of canUnlock, every path sets a return value, which cancels the original
 * body. Any non-player entity is refused, and a player passes exactly when the willpower data
 * reports the talent unlocked.
 */
package net.Jalverix.zitoenpiece.mixin.abilityunlocks;

import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiFullBodyHardeningAbility", remap = false)
public class BusoshokuFullBodyHardeningUnlockMixin {

    @Inject(method = "canUnlock(Lnet/minecraft/entity/LivingEntity;)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private static void overrideCanUnlock(LivingEntity user, CallbackInfoReturnable<Boolean> cir) {
        // Non-players are refused here instead of falling through to the original check.
        if (!(user instanceof PlayerEntity)) {
            cir.setReturnValue(false);
            return;
        }
        PlayerEntity player = (PlayerEntity) user;
        // If there is no willpower data, orElse yields false, so the ability stays locked.
        boolean purchased = WillpowerDataCapability.get(player)
                .map(data -> data.isTalentUnlocked("buso_full_body_hardening"))
                .orElse(false);
        cir.setReturnValue(purchased);
    }
}
