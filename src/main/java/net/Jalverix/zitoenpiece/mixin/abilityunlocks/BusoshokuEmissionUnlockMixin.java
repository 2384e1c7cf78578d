/*
 * Makes the targeted emission ability unlockable only through a purchased talent. The injector
 * runs at the head of the static canUnlock and sets a return value on each path, so the original
 * check never runs. Non-players get false, and a player gets whether their willpower data marks
 * "buso_emission" unlocked.
 */
package net.Jalverix.zitoenpiece.mixin.abilityunlocks;

import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiEmissionAbility", remap = false)
public class BusoshokuEmissionUnlockMixin {

    /**
     * The injector is static because the targeted canUnlock is static; cancellable lets
     * setReturnValue end the original method early.
     */
    @Inject(method = "canUnlock(Lnet/minecraft/entity/LivingEntity;)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private static void overrideCanUnlock(LivingEntity user, CallbackInfoReturnable<Boolean> cir) {
        if (!(user instanceof PlayerEntity)) {
            cir.setReturnValue(false);
            return;
        }
        PlayerEntity player = (PlayerEntity) user;
        // If the player has no willpower data, the result falls back to false rather than to the
        // original logic.
        boolean purchased = WillpowerDataCapability.get(player)
                .map(data -> data.isTalentUnlocked("buso_emission"))
                .orElse(false);
        cir.setReturnValue(purchased);
    }
}
