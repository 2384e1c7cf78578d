/*
 * Runs Phoenix Goen as a short volley goal. canUseWrapper requires a live target, no running
 * cooldown, being off the ground, a distance from MIN_RANGE to MAX_RANGE and a passing
 * func_70685_l check. startWrapper primes the counters so that tickWrapper fires on its first
 * call. tickWrapper keeps facing the target and fires every TRIGGER_INTERVAL ticks, and the goal
 * ends once MAX_TRIGGERS shots are counted or the target is lost. stopWrapper clears the counters
 * and starts the fixed cooldown.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.phoenix;

import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.util.math.vector.Vector3d;

import xyz.pixelatedw.mineminenomi.abilities.toriphoenix.PhoenixGoenAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.entities.projectiles.toriphoenix.PhoenixGoenProjectile;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

/**
 * Wrapper goal for Phoenix Goen.
 *
 * While airborne with a visible target 5-20 blocks away, fires up to 5
 * {@link PhoenixGoenProjectile}s (4 ticks apart) toward the target with
 * slight spread.
 */
public class PhoenixGoenWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, PhoenixGoenAbility> {

    private static final double MIN_RANGE = 5.0D;
    private static final double MAX_RANGE = 20.0D;
    private static final int MAX_TRIGGERS = 5;
    private static final int TRIGGER_INTERVAL = 4;
    private static final float COOLDOWN = 160.0F;

    private int ticksUsing = 0;
    private int triggerCount = 0;
    private int ticksSinceLastTrigger = 0;

    public PhoenixGoenWrapperGoal(MobEntity entity) {
        super(entity, PhoenixGoenAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalUtil.hasAliveTarget(this.entity)) {
            return false;
        }

        boolean isOnCooldown = this.getAbility()
            .getComponent(ModAbilityKeys.COOLDOWN)
            .map(CooldownComponent::isOnCooldown)
            .orElse(false);
        if (isOnCooldown) {
            return false;
        }

        if (this.entity.func_233570_aj_()) {
            return false;
        }

        LivingEntity target = this.entity.func_70638_az();
        if (target == null) {
            return false;
        }

        double distance = this.entity.func_70032_d(target);

        // Only fire from mid range.
        if (distance < MIN_RANGE || distance > MAX_RANGE) {
            return false;
        }

        return this.entity.func_70685_l(target);
    }

    @Override
    public boolean canContinueToUseWrapper() {
        // Being on the ground is not rechecked here, so a volley that has begun continues after
        // landing.
        return this.triggerCount < MAX_TRIGGERS && GoalUtil.hasAliveTarget(this.entity);
    }

    @Override
    public void startWrapper() {
        this.ticksUsing = 0;
        this.triggerCount = 0;
        // Starting at TRIGGER_INTERVAL makes the first tick fire: the value is raised to 5 and
        // passes the >= 4 test. Shots then fall on ticks 1, 5, 9, 13 and 17 of the goal.
        this.ticksSinceLastTrigger = TRIGGER_INTERVAL;

        if (this.entity.func_70638_az() != null) {
            GoalUtil.lookAtEntity(this.entity, this.entity.func_70638_az());
        }
    }

    @Override
    public void tickWrapper() {
        this.ticksUsing++;
        this.ticksSinceLastTrigger++;

        if (this.entity.func_70638_az() != null) {
            GoalUtil.lookAtEntity(this.entity, this.entity.func_70638_az());
        }

        if (this.ticksSinceLastTrigger >= TRIGGER_INTERVAL && this.triggerCount < MAX_TRIGGERS) {
            this.fireProjectile();
            // The count rises even when fireProjectile returns early without spawning anything, so
            // a volley never runs past five attempts.
            this.triggerCount++;
            this.ticksSinceLastTrigger = 0;
        }
    }

    @Override
    public void stopWrapper() {
        this.ticksUsing = 0;
        this.triggerCount = 0;
        this.ticksSinceLastTrigger = 0;

        // The cooldown is the same 160 however many shots were fired and whatever made the goal
        // stop.
        this.getAbility()
            .getComponent(ModAbilityKeys.COOLDOWN)
            .ifPresent(cooldown -> cooldown.startCooldown(this.entity, COOLDOWN));
    }

    private void fireProjectile() {
        if (this.entity.field_70170_p.field_72995_K) {
            return;
        }

        LivingEntity target = this.entity.func_70638_az();
        if (target == null) {
            return;
        }

        // Aims from this entity's eye height to half the target's eye height, then normalises. A
        // zero length skips the division and leaves a zero vector.
        double dx = target.func_226277_ct_() - this.entity.func_226277_ct_();
        double dy = (target.func_226278_cu_() + target.func_70047_e() / 2.0D)
            - (this.entity.func_226278_cu_() + this.entity.func_70047_e());
        double dz = target.func_226281_cx_() - this.entity.func_226281_cx_();
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);

        if (len > 0) {
            dx /= len;
            dy /= len;
            dz /= len;
        }

        // Each axis gets up to ±0.025, from (nextFloat − 0.5) × 5 × 0.01. This is added after
        // normalising and is not renormalised, so the length can drift slightly from 1 before
        // scaling by 2.5.
        float spread = 5.0f;
        dx += (this.entity.func_70681_au().nextFloat() - 0.5f) * spread * 0.01f;
        dy += (this.entity.func_70681_au().nextFloat() - 0.5f) * spread * 0.01f;
        dz += (this.entity.func_70681_au().nextFloat() - 0.5f) * spread * 0.01f;

        PhoenixGoenProjectile projectile = new PhoenixGoenProjectile(this.entity.field_70170_p, this.entity,
            (Ability) this.getAbility(), new Vector3d(dx, dy, dz));
        // The spawn position is set after construction to this entity's eye height, and only then
        // is the motion applied and the projectile added to the world.
        projectile.func_70107_b(
            this.entity.func_226277_ct_(),
            this.entity.func_226278_cu_() + this.entity.func_70047_e(),
            this.entity.func_226281_cx_());

        float speed = 2.5f;
        projectile.func_213293_j(dx * speed, dy * speed, dz * speed);

        this.entity.field_70170_p.func_217376_c(projectile);
    }
}
