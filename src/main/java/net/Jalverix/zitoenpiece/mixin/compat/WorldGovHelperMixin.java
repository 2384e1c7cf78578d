/*
 * Replaces the result of WorldGovHelper.getWorldGovRank with null for every stats object passed
 * in, so callers of that query never receive a rank.
 */
package net.Jalverix.zitoenpiece.mixin.compat;

import net.MagicalBlitz.revamp.Ranks.WorldGovHelper;
import net.MagicalBlitz.revamp.Ranks.WorldGovRanks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Suppresses World Government ranks.
 *
 * Targets: WorldGovHelper.getWorldGovRank(IEntityStats)
 * Intercepts the query and always returns null.
 */
@Mixin(value = WorldGovHelper.class, remap = false)
public class WorldGovHelperMixin {

    @Inject(method = "getWorldGovRank", at = @At("HEAD"), cancellable = true)
    private static void zitoenpiece$suppressYokaiRank(IEntityStats stats, CallbackInfoReturnable<WorldGovRanks> cir) {
        // Setting a return value at HEAD of the cancellable callback ends the original method
        // before its body runs, so the stats argument is never read.
        cir.setReturnValue(null);
    }
}
