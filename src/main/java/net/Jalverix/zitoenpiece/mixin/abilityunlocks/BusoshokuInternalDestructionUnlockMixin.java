/*
 * Gates the internal destruction ability solely on the purchased "buso_internal_destruction"
 * talent. Because the head injection sets a return value on each path, the original canUnlock is
 * bypassed completely. Entities that are not players are refused, and a player unlocks the ability
 * only when willpower data exists and marks that talent unlocked.
 */
package net.Jalverix.zitoenpiece.mixin.abilityunlocks;

import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiInternalDestructionAbility", remap = false)
public class BusoshokuInternalDestructionUnlockMixin {

    @Inject(method = "canUnlock(Lnet/minecraft/entity/LivingEntity;)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private static void overrideCanUnlock(LivingEntity user, CallbackInfoReturnable<Boolean> cir) {
        if (!(user instanceof PlayerEntity)) {
            cir.setReturnValue(false);
            return;
        }
        PlayerEntity player = (PlayerEntity) user;
        // map turns the willpower data into the talent flag, and orElse(false) covers the case
        // where the player has no such data.
        boolean purchased = WillpowerDataCapability.get(player)
                .map(data -> data.isTalentUnlocked("buso_internal_destruction"))
                .orElse(false);
        cir.setReturnValue(purchased);
    }
}
