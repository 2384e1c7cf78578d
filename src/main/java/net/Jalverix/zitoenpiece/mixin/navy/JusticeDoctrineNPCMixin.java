/*
 * On each tick of an OPEntity, waits until field_70173_aa reaches 20. It then sets a persistent
 * NBT flag and, if the entity is a marine, adds one follow-range modifier chosen by the world's
 * navy doctrine. The flag is written before the marine and attribute checks, so each entity is
 * evaluated once. Doctrines other than ABSOLUTE, MORAL and LAZY add no modifier.
 */
package net.Jalverix.zitoenpiece.mixin.navy;

import java.util.UUID;

import net.Jalverix.zitoenpiece.data.navy.JusticeType;
import net.Jalverix.zitoenpiece.data.world.NavyData;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.world.server.ServerWorld;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;

/**
 * Mixin to apply Justice Doctrine effects to newly spawned Marine NPCs.
 * Changes the follow range of Marine NPCs based on the navy doctrine.
 * 
 * ABSOLUTE: +100% range
 * MORAL: -30% range
 * LAZY: -50% range
 */
@Mixin(value = OPEntity.class, remap = false)
public abstract class JusticeDoctrineNPCMixin {
    
    /**
     * Every doctrine modifier uses this same id, so any of the three can be identified as the
     * doctrine modifier.
     */
    private static final UUID DOCTRINE_RANGE_UUID = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567890");
    
    @Inject(method = "func_70071_h_", at = @At("TAIL"))
    private void zitoenpiece$applyDoctrineEffects(CallbackInfo ci) {
        OPEntity self = (OPEntity)(Object)this;
        
        // These two guards keep the work on the server side, where the ServerWorld cast further
        // down is valid.
        if (self.field_70170_p.field_72995_K) {
            return;
        }
        
        if (!(self.field_70170_p instanceof ServerWorld)) {
            return;
        }
        
        // Only apply once per entity
        if (self.getPersistentData().func_74767_n("zp_doctrine_applied")) {
            return;
        }
        
        // Wait a few ticks for stats to apply
        if (self.field_70173_aa < 20) {
            return;
        }
        
        // The flag is set before the marine check, so non-marines are also examined only once
        // instead of on every tick.
        self.getPersistentData().func_74757_a("zp_doctrine_applied", true);
        
        IEntityStats stats = EntityStatsCapability.get(self);
        if (stats == null || !stats.isMarine()) {
            return;
        }
        
        ServerWorld world = (ServerWorld) self.field_70170_p;
        NavyData navyData = NavyData.get(world);
        // The doctrine is sampled once per entity, so changing it later does not alter marines
        // that are already flagged.
        JusticeType doctrine = navyData.getNavyDoctrine();
        
        // MULTIPLY_TOTAL scales the final value by (1 + amount): with a value of 16, ABSOLUTE
        // gives 32, MORAL gives 11.2 and LAZY gives 8.
        ModifiableAttributeInstance followRange = self.func_110148_a(Attributes.field_233819_b_);
        // Entities without this attribute get no modifier, but the flag already marks them as
        // done.
        if (followRange == null) {
            return;
        }
        
        // Apply doctrine-based modifications
        if (doctrine == JusticeType.ABSOLUTE) {
            // Absolute Justice: +100% range
            followRange.func_233769_c_(new AttributeModifier(
                DOCTRINE_RANGE_UUID, 
                "Absolute Justice Range", 
                1.0, // +100%
                AttributeModifier.Operation.MULTIPLY_TOTAL
            ));
        } else if (doctrine == JusticeType.MORAL) {
            // Moral Justice: -30% range
            followRange.func_233769_c_(new AttributeModifier(
                DOCTRINE_RANGE_UUID, 
                "Moral Justice Range", 
                -0.3, // -30%
                AttributeModifier.Operation.MULTIPLY_TOTAL
            ));
        } else if (doctrine == JusticeType.LAZY) {
            // Lazy Justice: -50% range
            followRange.func_233769_c_(new AttributeModifier(
                DOCTRINE_RANGE_UUID, 
                "Lazy Justice Range", 
                -0.5, // -50%
                AttributeModifier.Operation.MULTIPLY_TOTAL
            ));
        }
    }
}
