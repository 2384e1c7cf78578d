/*
 * Lets Busoshoku awakening unlock the hardening ability while keeping the original check rather
 * than replacing it. The injector forces true only when the player's awakening stats exist and
 * report Buso awakened. In every other case it returns without setting a value, so the original
 * canUnlock decides.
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

@Mixin(targets = "xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiHardeningAbility", remap = false)
public class BusoshokuHardeningUnlockMixin {

    @Inject(method = "canUnlock(Lnet/minecraft/entity/LivingEntity;)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private static void overrideCanUnlock(LivingEntity user, CallbackInfoReturnable<Boolean> cir) {
        // Returning without setReturnValue leaves the call uncancelled, so non-players keep the
        // original behaviour.
        if (!(user instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) user;
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        // A null stats object also falls through to the original check.
        if (stats != null && stats.isBusoAwakened()) {
            cir.setReturnValue(true);
        }
    }
}
