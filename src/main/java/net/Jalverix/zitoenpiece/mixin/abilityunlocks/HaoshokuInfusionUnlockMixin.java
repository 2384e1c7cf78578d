/*
 * Ties the Haoshoku infusion ability to the purchased "hao_infusion" talent and nothing else. The
 * injector runs at the head of the static canUnlock and sets a result on each path, so the
 * original logic is skipped. Non-player users get false, and players get the talent flag from
 * their willpower data.
 */
package net.Jalverix.zitoenpiece.mixin.abilityunlocks;

import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiInfusionAbility", remap = false)
public class HaoshokuInfusionUnlockMixin {

    @Inject(method = "canUnlock(Lnet/minecraft/entity/LivingEntity;)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private static void overrideCanUnlock(LivingEntity user, CallbackInfoReturnable<Boolean> cir) {
        if (!(user instanceof PlayerEntity)) {
            cir.setReturnValue(false);
            return;
        }
        PlayerEntity player = (PlayerEntity) user;
        // A missing willpower capability yields false, so the ability stays locked rather than
        // falling back to the original rule.
        boolean purchased = WillpowerDataCapability.get(player)
                .map(data -> data.isTalentUnlocked("hao_infusion"))
                .orElse(false);
        cir.setReturnValue(purchased);
    }
}
