/*
 * Lets Kenbunshoku awakening unlock the aura ability while keeping the original check as a
 * fallback. The player's awakening stats are read, and if they are present and report Ken
 * awakened, canUnlock is cancelled with true. Otherwise the method returns untouched and the
 * original logic runs.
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

@Mixin(targets = "xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiAuraAbility", remap = false)
public class KenbunshokuAuraUnlockMixin {

    @Inject(method = "canUnlock(Lnet/minecraft/entity/LivingEntity;)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private static void overrideCanUnlock(LivingEntity user, CallbackInfoReturnable<Boolean> cir) {
        // No value is set for non-players, so they are left to the original check.
        if (!(user instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) user;
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        // Only the positive case is forced; an unawakened player is not refused here.
        if (stats != null && stats.isKenAwakened()) {
            cir.setReturnValue(true);
        }
    }
}
