package net.Jalverix.zitoenpiece.mixin.navy;

import java.lang.reflect.Field;

import net.Jalverix.zitoenpiece.data.navy.JusticeType;
import net.Jalverix.zitoenpiece.data.world.NavyData;
import net.minecraft.entity.EntityPredicate;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.TargetGoal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.world.server.ServerWorld;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.FactionHurtByTargetGoal;

/**
 * Mixin to modify targeting behavior of Marine mobs based on Justice Doctrine.
 * MORAL: Does not target pirates with a bounty below 10M
 * DARK: 15% chance to not target a pirate
 * LAZY: 30% chance to not target a player
 * ABSOLUTE: Normal targeting
 */
@Mixin(value = FactionHurtByTargetGoal.class, remap = false)
public abstract class JusticeDoctrineTargetingMixin {
    
    /**
     * Returning without a value lets the original canAttack run, and setting false vetoes the
     * target.
     */
    @Inject(method = "func_220777_a", at = @At("HEAD"), cancellable = true)
    private void zitoenpiece$modifyTargeting(LivingEntity target, EntityPredicate predicate, CallbackInfoReturnable<Boolean> cir) {
        if (target == null) {
            return;
        }
        
        // Only process player targets
        if (!(target instanceof PlayerEntity)) {
            // Non-player targets always get normal targeting.
            return;
        }
        
        FactionHurtByTargetGoal goal = (FactionHurtByTargetGoal)(Object)this;
        
        try {
            // Get mob using reflection
            Field mobField = TargetGoal.class.getDeclaredField("field_75299_d");
            mobField.setAccessible(true);
            MobEntity mob = (MobEntity) mobField.get(goal);
            
            if (mob == null || mob.field_70170_p.field_72995_K) {
                return;
            }
            
            if (!(mob.field_70170_p instanceof ServerWorld)) {
                return;
            }
            
            // Check if mob is a marine
            IEntityStats mobStats = EntityStatsCapability.get(mob);
            // Only marine mobs are affected. The player's own faction is not checked here.
            if (mobStats == null || !mobStats.isMarine()) {
                return;
            }
            
            // Check target type
            IEntityStats playerStats = EntityStatsCapability.get(target);
            // Players without stats keep normal targeting.
            if (playerStats == null) {
                return;
            }
            
            ServerWorld world = (ServerWorld) mob.field_70170_p;
            NavyData navyData = NavyData.get(world);
            JusticeType doctrine = navyData.getNavyDoctrine();
            
            // MORAL: Spare low-bounty pirates
            if (doctrine == JusticeType.MORAL) {
                // The bounty must be strictly below 10,000,000, so a pirate at exactly 10,000,000
                // can still be targeted.
                if (playerStats.isPirate() && playerStats.getBounty() < 10_000_000) {
                    // Rookie pirates are "innocent" - don't attack them
                    cir.setReturnValue(false);
                    return;
                }
            }
            
            // ABSOLUTE: Perfect retribution
            if (doctrine == JusticeType.ABSOLUTE) {
                // No restrictions here
            }
            
            // DARK: Sometimes let pirates go
            if (doctrine == JusticeType.DARK) {
                if (playerStats.isPirate()) {
                    // 15% chance to not defend
                    if (mob.func_70681_au().nextFloat() < 0.15f) {
                        cir.setReturnValue(false);
                        return;
                    }
                }
            }
            
            // LAZY: Look busy, attend meetings
            if (doctrine == JusticeType.LAZY) {
                // 30% chance to not defend (looking busy)
                if (mob.func_70681_au().nextFloat() < 0.3f) {
                    cir.setReturnValue(false);
                    return;
                }
            }
            
        } catch (Exception e) {
            // Silent fail
        }
    }
}
