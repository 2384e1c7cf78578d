/*
 * Grants the imbuing ability to any player whose awakening stats say Buso is awakened, and
 * otherwise defers to the original canUnlock. Only the true case cancels the call. Non-players,
 * players without stats and unawakened players all reach the unmodified check, so this can widen
 * access but never narrow it.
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

@Mixin(targets = "xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiImbuingAbility", remap = false)
public class BusoshokuImbuingUnlockMixin {

    @Inject(method = "canUnlock(Lnet/minecraft/entity/LivingEntity;)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private static void overrideCanUnlock(LivingEntity user, CallbackInfoReturnable<Boolean> cir) {
        if (!(user instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) user;
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        // The null test comes first, so an absent capability never throws here.
        if (stats != null && stats.isBusoAwakened()) {
            cir.setReturnValue(true);
        }
    }
}
