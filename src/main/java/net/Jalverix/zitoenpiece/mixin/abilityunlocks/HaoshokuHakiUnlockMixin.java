/*
 * Puts the base Haoshoku ability under the player's awakening stats whenever those stats exist.
 * Non-players are refused outright. For players with stats, isHaoAwakened alone sets the result,
 * true or false, and cancels the original check in both cases.
 */
package net.Jalverix.zitoenpiece.mixin.abilityunlocks;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiAbility", remap = false)
public class HaoshokuHakiUnlockMixin {

    @Inject(method = "canUnlock(Lnet/minecraft/entity/LivingEntity;)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private static void overrideCanUnlock(LivingEntity user, CallbackInfoReturnable<Boolean> cir) {
        // Unlike the Buso and Ken awakening gates, this one refuses non-players instead of
        // deferring to the original check.
        if (!(user instanceof PlayerEntity)) {
            cir.setReturnValue(false);
            return;
        }

        PlayerEntity player = (PlayerEntity) user;
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        if (stats != null) {
            // Because false is set as well as true, a player with stats but no Hao awakening stays
            // locked even if the original check would have allowed it.
            if (stats.isHaoAwakened()) {
                cir.setReturnValue(true);
            } else {
                cir.setReturnValue(false);
            }
        }
        // If stats are null, nothing is cancelled and the original check runs.
    }
}
