/*
 * Replaces the original canUnlock for the future sight ability with a talent lookup. The head
 * injection always sets a return value, so the original body never runs. Non-players are refused,
 * and a player's result is whether the willpower data marks "ken_future_sight" unlocked, with
 * absent data counting as not unlocked.
 */
package net.Jalverix.zitoenpiece.mixin.abilityunlocks;

import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Override canUnlock for Kenbunshoku Future Sight.
 * Allows unlocking only if the talent node is purchased.
 */
@Mixin(targets = "xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiFutureSightAbility", remap = false)
public class KenbunshokuFutureSightUnlockMixin {

    /**
     * With remap = false on both the mixin and the injector, the target class and method are
     * looked up by the names exactly as written, not translated through the game's name mappings.
     */
    @Inject(method = "canUnlock(Lnet/minecraft/entity/LivingEntity;)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private static void overrideCanUnlock(LivingEntity user, CallbackInfoReturnable<Boolean> cir) {
        if (!(user instanceof PlayerEntity)) {
            cir.setReturnValue(false);
            return;
        }
        PlayerEntity player = (PlayerEntity) user;
        // As in the other talent gates, a player with no willpower data gets false.
        boolean purchased = WillpowerDataCapability.get(player)
                .map(data -> data.isTalentUnlocked("ken_future_sight"))
                .orElse(false);
        cir.setReturnValue(purchased);
    }
}
