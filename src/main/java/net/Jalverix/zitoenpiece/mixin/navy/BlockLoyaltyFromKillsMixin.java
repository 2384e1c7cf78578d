/*
 * Stops loyalty from being added when a marine player makes the kill. It injects at the start of
 * the loyalty loot function's target method and reads an entity from the loot context. If that
 * entity is a player whose stats mark them as a marine, it returns the input stack and the
 * original body never runs.
 */
package net.Jalverix.zitoenpiece.mixin.navy;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.loot.LootContext;
import net.minecraft.loot.LootParameters;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.functions.IncreaseLoyaltyFunction;

/**
 * Mixin to block loyalty gain from kills for marines.
 */
@Mixin(value = IncreaseLoyaltyFunction.class, remap = false)
public abstract class BlockLoyaltyFromKillsMixin {
    
    /**
     * Cancellable at HEAD, so setting a return value skips the whole original method; remap =
     * false means the target name is matched exactly as written.
     */
    @Inject(method = "func_215859_a", at = @At("HEAD"), cancellable = true)
    private void zitoenpiece$blockLoyaltyFromKills(ItemStack stack, LootContext context, 
                                                    CallbackInfoReturnable<ItemStack> cir) {
        // Check if this kill came from a marine
        Entity killer = context.func_216031_c(LootParameters.field_216284_d);
        // A null or non-player entity fails this check, so those kills keep the normal loyalty
        // behaviour.
        if (killer instanceof PlayerEntity) {
            IEntityStats stats = EntityStatsCapability.get((PlayerEntity) killer);
            
            // Missing stats count as non-marine, so only a confirmed marine cancels.
            if (stats != null && stats.isMarine()) {
                // Return the stack unchanged - no loyalty will be added
                cir.setReturnValue(stack);
            }
        }
    }
}
