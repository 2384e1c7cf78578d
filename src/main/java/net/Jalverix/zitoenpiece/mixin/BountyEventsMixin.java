/*
 * Cancels the bounty handler onBountyKilled at its start when WarlordPerks.isProtectedEntity
 * accepts the entity that died. Every other death runs the handler as usual.
 */
package net.Jalverix.zitoenpiece.mixin;

import net.Jalverix.zitoenpiece.data.piratestatus.WarlordPerks;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.events.BountyEvents;

/**
 * Skips the bounty kill handler for entities protected as Warlords,
 * so they do not accumulate bounty.
 */
@Mixin(BountyEvents.class)
public class BountyEventsMixin {

    @Inject(method = "onBountyKilled", at = @At("HEAD"), cancellable = true, remap = false)
    private static void zitoenpiece$noWarlordBounties(LivingDeathEvent event, CallbackInfo ci) {
        // getEntityLiving() on a LivingDeathEvent is the entity that died, not the killer.
        if (WarlordPerks.isProtectedEntity(event.getEntityLiving())) {
            ci.cancel();
        }
    }
}
