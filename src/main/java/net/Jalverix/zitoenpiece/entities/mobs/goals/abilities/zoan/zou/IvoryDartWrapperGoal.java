/*
 * Drives a mob's elephant ivory dart as an AI goal: a longer, faster charge than the horn dash,
 * with a wider hit area and no knockback. canUseWrapper admits it with a live target 6 to 20
 * blocks away, no running cooldown and a passing check on the target. startWrapper arms the charge
 * and launches the mob forward, and each tickWrapper call counts a tick and damages every eligible
 * entity in the grown box once per charge. canContinueToUseWrapper ends the charge after DURATION
 * ticks, and stopWrapper clears the shared state and starts the cooldown.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.zou;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanSummonEntity;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;

import xyz.pixelatedw.mineminenomi.abilities.zou.IvoryDartAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Elephant Ivory Dart - Long-range charge with high damage
 */
public class IvoryDartWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, IvoryDartAbility> {

    /**
     * Inclusive band: a target at 6.0 or 20.0 blocks qualifies, while one at 5.9 or 20.1 does not.
     */
    private static final double MIN_RANGE = 6.0;
    private static final double MAX_RANGE = 20.0;
    private static final float DAMAGE = 20.0f;
    private static final float AOE_RANGE = 4.0f;
    /**
     * chargeTicks rises by one per tick, and canContinueToUseWrapper turns false once it reaches
     * 20.
     */
    private static final int DURATION = 20;
    private static final float COOLDOWN = 280.0f;

    private boolean isCharging = false;
    private int chargeTicks = 0;
    /**
     * Refilled per charge, so each entity takes DAMAGE at most once per dash.
     */
    private final Set<UUID> hitEntities = new HashSet<>();

    public IvoryDartWrapperGoal(MobEntity entity) {
        super(entity, IvoryDartAbility.INSTANCE);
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

        LivingEntity target = this.entity.func_70638_az();
        if (target == null) {
            return false;
        }

        double distance = this.entity.func_70032_d(target);
        return !(distance < MIN_RANGE || distance > MAX_RANGE) && this.entity.func_70685_l(target);
    }

    @Override
    public boolean canContinueToUseWrapper() {
        return this.isCharging && this.chargeTicks < DURATION;
    }

    @Override
    public void startWrapper() {
        // With the world flag set, isCharging stays false and the goal ends at the first continue
        // check.
        if (this.entity.field_70170_p.field_72995_K) return;

        this.isCharging = true;
        this.chargeTicks = 0;
        this.hitEntities.clear();

        LivingEntity target = this.entity.func_70638_az();
        if (target != null) {
            GoalUtil.lookAtEntity(this.entity, target);
        }

        // Powerful forward dash
        Vector3d speed = WyHelper.propulsion(this.entity, 4.0D, 4.0D);
        // Horizontal speed comes from propulsion with 4.0 factors, above the horn dash's 3.0. The
        // vertical part is taken from the entity's own vector rather than set to a fixed lift.
        AbilityHelper.setDeltaMovement(this.entity, speed.field_72450_a, this.entity.func_213322_ci().func_82617_b(), speed.field_72449_c);
    }

    @Override
    public void tickWrapper() {
        if (this.entity.field_70170_p.field_72995_K) return;

        this.chargeTicks++;

        AxisAlignedBB hitbox = this.entity.func_174813_aQ().func_186662_g(AOE_RANGE);
        List<LivingEntity> targets = this.entity.field_70170_p.func_175647_a(LivingEntity.class, hitbox,
                e -> e != this.entity && e.func_70089_S() && !this.hitEntities.contains(e.func_110124_au()));

        for (LivingEntity target : targets) {
            if (this.entity instanceof ZoanSummonEntity) {
                ZoanSummonEntity summon = (ZoanSummonEntity) this.entity;
                if (summon.func_152114_e(target)) continue;
            }

            if (target instanceof PlayerEntity && ((PlayerEntity) target).func_184812_l_()) continue;

            // The UUID is recorded whether or not the damage call returns true, so a refused hit
            // is not retried later in the same charge.
            target.func_70097_a(DamageSource.func_76358_a(this.entity), DAMAGE);
            this.hitEntities.add(target.func_110124_au());
        }
    }

    @Override
    public void stopWrapper() {
        // Resets the charge fields so the next start begins from zero; the 280 cooldown begins
        // only when the dash ends.
        this.isCharging = false;
        this.chargeTicks = 0;
        this.hitEntities.clear();

        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                .ifPresent(cooldown -> cooldown.startCooldown(this.entity, COOLDOWN));
    }
}
