/*
 * Blocks changes to a player's Busoshoku and Kenbunshoku haki experience until that branch is
 * awakened, by injecting at the head of HakiData's two alter methods. Both handlers run the same
 * checks: non-player owners and players without awakening stats pass through to the original
 * method, otherwise an unawakened branch makes the method return false without running.
 */
package net.Jalverix.zitoenpiece.mixin;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;

/**
 * Prevents Busoshoku and Kenbunshoku haki experience from being changed unless the
 * player has awakened that branch. Gating inside HakiData covers all call paths.
 */
@Mixin(targets = "xyz.pixelatedw.mineminenomi.data.entity.haki.HakiData", remap = false)
public class HakiDataMixin {

    @Shadow private LivingEntity owner;

    @Inject(
        method = "alterBusoshokuHakiExp(FLxyz/pixelatedw/mineminenomi/api/enums/StatChangeSource;)Z",
        at = @At("HEAD"),
        cancellable = true,
        remap = false
    )
    private void checkBusoshokuAwakening(float exp, StatChangeSource source, CallbackInfoReturnable<Boolean> cir) {
        // Owners that are not players are never gated.
        if (!(owner instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) owner;
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        // With no awakening capability the change is allowed rather than blocked.
        if (stats == null) return;
        if (!stats.isBusoAwakened()) {
            // Setting false cancels the method, so exp and source are ignored and the stored
            // experience stays as it was.
            cir.setReturnValue(false);
        }
    }

    @Inject(
        method = "alterKenbunshokuHakiExp(FLxyz/pixelatedw/mineminenomi/api/enums/StatChangeSource;)Z",
        at = @At("HEAD"),
        cancellable = true,
        remap = false
    )
    private void checkKenbunshokuAwakening(float exp, StatChangeSource source, CallbackInfoReturnable<Boolean> cir) {
        if (!(owner instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) owner;
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        if (stats == null) return;
        if (!stats.isKenAwakened()) {
            cir.setReturnValue(false);
        }
    }
}
