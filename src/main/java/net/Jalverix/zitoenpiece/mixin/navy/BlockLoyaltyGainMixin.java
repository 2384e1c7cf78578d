/*
 * Cancels the passive loyalty update handler for marine players by stopping it at its head.
 * Non-players, and players without stats, fall through to the original handler.
 */
package net.Jalverix.zitoenpiece.mixin.navy;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.events.LoyaltyEvents;

/**
 * Mixin to block passive loyalty gain for marines.
 * Targets LoyaltyEvents.onPlayerUpdate directly.
 */
@Mixin(value = LoyaltyEvents.class, remap = false)
public abstract class BlockLoyaltyGainMixin {
    
    /**
     * Static because the target handler is static; cancelling at HEAD skips its whole body for
     * this event.
     */
    @Inject(method = "onPlayerUpdate", at = @At("HEAD"), cancellable = true)
    private static void zitoenpiece$blockPassiveLoyalty(LivingEvent.LivingUpdateEvent event, CallbackInfo ci) {
        if (event.getEntityLiving() instanceof PlayerEntity) {
            IEntityStats stats = EntityStatsCapability.get(event.getEntityLiving());
            
            // Null stats count as non-marine, so the original handler still runs for them.
            if (stats != null && stats.isMarine()) {
                ci.cancel();
            }
        }
    }
}
