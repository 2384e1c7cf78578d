/*
 * Drives a mob's elephant stomp as a one-shot AI goal that damages and lifts living entities
 * around the mob. canUseWrapper needs a live target and no running cooldown, then fires when
 * countNearbyTargets finds at least MIN_TARGETS living entities or the target is within 6 blocks.
 * startWrapper does all the work in one call: it spawns the particle effect, damages each eligible
 * entity in a box, moves those hit 3 blocks up, then starts the cooldown. canContinueToUseWrapper
 * returns false, so the tick and stop methods do nothing.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.zou;

import java.util.List;

import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanSummonEntity;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;

import xyz.pixelatedw.mineminenomi.abilities.zou.GreatStompAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Elephant Great Stomp - AoE stomp that damages and knocks up nearby enemies
 */
public class GreatStompWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, GreatStompAbility> {

    /**
     * Used two ways: as the growth of the mob's box when counting, and as the horizontal
     * half-width of the box built in startWrapper.
     */
    private static final double AOE_RANGE = 10.0;
    private static final float DAMAGE = 15.0f;
    private static final float COOLDOWN = 240.0f;
    /**
     * The count includes the target itself, so a target plus one other living entity already
     * reaches 2.
     */
    private static final int MIN_TARGETS = 2; // Nearby entity count that triggers the stomp

    public GreatStompWrapperGoal(MobEntity entity) {
        super(entity, GreatStompAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalUtil.hasAliveTarget(this.entity)) {
            return false;
        }

        boolean isOnCooldown = this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                .map(CooldownComponent::isOnCooldown)
                .orElse(false);
        if (isOnCooldown) {
            return false;
        }

        // Count nearby targets - use if multiple entities are nearby
        int nearbyTargets = countNearbyTargets();
        if (nearbyTargets >= MIN_TARGETS) {
            return true;
        }

        // Also use if target is very close
        LivingEntity target = this.entity.func_70638_az();
        // Example: a single entity 8 blocks away gives a count of 1, below 2, and 8 is over 6, so
        // the stomp is not used.
        if (target != null) {
            double distance = this.entity.func_70032_d(target);
            return distance <= 6.0;
        }

        return false;
    }

    @Override
    public boolean canContinueToUseWrapper() {
        return false; // Instant ability
    }

    @Override
    public void startWrapper() {
        // Returning here also skips the cooldown, so nothing is spent when the world flag is set.
        if (this.entity.field_70170_p.field_72995_K) return;

        // Spawn particle effect
        WyHelper.spawnParticleEffect(ModParticleEffects.GREAT_STOMP.get(), this.entity,
                this.entity.func_226277_ct_(), this.entity.func_226278_cu_(), this.entity.func_226281_cx_());

        // Find and damage all nearby entities
        AxisAlignedBB aabb = new AxisAlignedBB(
                this.entity.func_226277_ct_() - AOE_RANGE, this.entity.func_226278_cu_() - 2.0, this.entity.func_226281_cx_() - AOE_RANGE,
                this.entity.func_226277_ct_() + AOE_RANGE, this.entity.func_226278_cu_() + 5.0, this.entity.func_226281_cx_() + AOE_RANGE);

        // This box spans 10 blocks each way horizontally but only 2 below and 5 above the mob's
        // position. It differs from the grown box that countNearbyTargets searches, so the
        // entities counted and the entities hit can disagree.
        List<LivingEntity> targets = this.entity.field_70170_p.func_175647_a(LivingEntity.class, aabb,
                e -> e != this.entity && e.func_70089_S());

        for (LivingEntity target : targets) {
            if (this.entity instanceof ZoanSummonEntity) {
                ZoanSummonEntity summon = (ZoanSummonEntity) this.entity;
                if (summon.func_152114_e(target)) continue;
            }

            if (target instanceof PlayerEntity && ((PlayerEntity) target).func_184812_l_()) continue;

            // Entities whose damage call returns false are not lifted. The cooldown below starts
            // however many were hit, including none.
            if (!target.func_70097_a(DamageSource.func_76358_a(this.entity), DAMAGE)) continue;
            
            // Knock up effect (moves the target upward)
            target.func_70107_b(target.func_226277_ct_(), target.func_226278_cu_() + 3.0, target.func_226281_cx_());
        }

        // Start cooldown
        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                .ifPresent(cooldown -> cooldown.startCooldown(this.entity, COOLDOWN));
    }

    @Override
    public void tickWrapper() {
        // Instant ability, nothing to do
    }

    @Override
    public void stopWrapper() {
        // Instant ability, nothing to do
    }

    /**
     * Counts every living entity except the mob in its box grown by AOE_RANGE. There is no
     * ZoanSummonEntity or player check here, so entities that startWrapper skips still count
     * toward MIN_TARGETS.
     */
    private int countNearbyTargets() {
        AxisAlignedBB searchBox = this.entity.func_174813_aQ().func_186662_g(AOE_RANGE);
        List<LivingEntity> targets = this.entity.field_70170_p.func_175647_a(LivingEntity.class, searchBox,
                e -> e != this.entity && e.func_70089_S());
        return targets.size();
    }
}
