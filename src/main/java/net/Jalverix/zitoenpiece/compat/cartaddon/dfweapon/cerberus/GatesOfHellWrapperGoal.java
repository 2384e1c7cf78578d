/*
 * Drives GatesOfHellAbility for a MobEntity as an AI goal that charges, then fires projectiles at
 * its target. It starts only with a live target, the ability off cooldown, a func_70032_d distance
 * of 5.0 to 18.0 and func_70685_l passing. One ticksUsing counter paces the goal: the first
 * CHARGE_TIME ticks spawn charging particles, then a projectile is fired every SHOT_INTERVAL ticks
 * until CHARGE_TIME + BREATH_TIME ticks have passed. stopWrapper resets the counter and starts the
 * 600-tick cooldown.
 */
package net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.cerberus;

import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.mrmagicalcart.cartaddon.abilities.inucerberus.GatesOfHellAbility;
import net.mrmagicalcart.cartaddon.entities.projectiles.inucerberus.GatesOfHellProjectile;
import net.mrmagicalcart.cartaddon.init.CartParticleEffects;

import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class GatesOfHellWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, GatesOfHellAbility> {

    private static final double MIN_RANGE = 5.0;
    private static final double MAX_RANGE = 18.0;

    private static final int CHARGE_TIME = 40;
    private static final int BREATH_TIME = 80;
    private static final int SHOT_INTERVAL = 20;
    private static final float COOLDOWN = 600.0F;
    private static final float PROJECTILE_SPEED = 1.25F;

    /**
     * Advanced at the top of tickWrapper and reset in both startWrapper and stopWrapper, so each
     * run starts from zero.
     */
    private int ticksUsing = 0;

    public GatesOfHellWrapperGoal(MobEntity entity) {
        super(entity, GatesOfHellAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalUtil.hasAliveTarget(this.entity)) return false;
        if (this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).map(c -> c.isOnCooldown()).orElse(false)) return false;
        LivingEntity target = this.entity.func_70638_az();
        if (target == null) return false;
        double dist = this.entity.func_70032_d(target);
        if (dist < MIN_RANGE || dist > MAX_RANGE) return false;
        return this.entity.func_70685_l(target);
    }

    @Override
    public boolean canContinueToUseWrapper() {
        // Caps a run at 40 + 80 = 120 ticks, and ends it early once the target is no longer alive.
        return this.ticksUsing < (CHARGE_TIME + BREATH_TIME) && GoalUtil.hasAliveTarget(this.entity);
    }

    @Override
    public void startWrapper() {
        this.ticksUsing = 0;
        if (this.entity.func_70638_az() != null) {
            GoalUtil.lookAtEntity(this.entity, this.entity.func_70638_az());
        }
    }

    @Override
    public void tickWrapper() {
        this.ticksUsing++;
        LivingEntity target = this.entity.func_70638_az();
        if (target != null) {
            GoalUtil.lookAtEntity(this.entity, target);
        }

        // The counter has already advanced by this point, so both sides keep the same timing even
        // though only the side where field_72995_K is false spawns anything.
        if (this.entity.field_70170_p.field_72995_K) return;

        if (this.ticksUsing <= CHARGE_TIME) {
            WyHelper.spawnParticleEffect(CartParticleEffects.BIG_FLAMING_TWISTER.get(), this.entity, this.entity.func_226277_ct_(), this.entity.func_226278_cu_(), this.entity.func_226281_cx_());
            WyHelper.spawnParticleEffect(CartParticleEffects.OMORI_CHARGING.get(), this.entity, this.entity.func_226277_ct_(), this.entity.func_226278_cu_(), this.entity.func_226281_cx_());
        } else if ((this.ticksUsing - CHARGE_TIME) % SHOT_INTERVAL == 0) {
            this.fireProjectile();
        }
    }

    @Override
    public void stopWrapper() {
        this.ticksUsing = 0;
        // The cooldown starts on every stop, including runs cut short by the target dying before
        // any shot.
        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).ifPresent(c -> c.startCooldown(this.entity, COOLDOWN));
    }

    private void fireProjectile() {
        LivingEntity target = this.entity.func_70638_az();
        if (target == null) return;

        // Aims from the caster's position raised by its func_70047_e toward the target raised by
        // half of its func_70047_e, then scales to unit length; e.g. a difference of (3, 0, 4) has
        // length 5, becomes (0.6, 0, 0.8) and leaves as (0.75, 0, 1.0) at speed 1.25.
        double dx = target.func_226277_ct_() - this.entity.func_226277_ct_();
        double dy = target.func_226278_cu_() + target.func_70047_e() / 2.0 - (this.entity.func_226278_cu_() + this.entity.func_70047_e());
        double dz = target.func_226281_cx_() - this.entity.func_226281_cx_();
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Skipping the division when the length is zero avoids dividing by zero; the projectile
        // then gets zero velocity.
        if (len > 0.0) {
            dx /= len;
            dy /= len;
            dz /= len;
        }

        GatesOfHellProjectile proj = new GatesOfHellProjectile(this.entity.field_70170_p, this.entity);
        // Spawns at the same raised point used as the aim origin, so the computed direction
        // matches the launch point.
        proj.func_70107_b(this.entity.func_226277_ct_(), this.entity.func_226278_cu_() + this.entity.func_70047_e(), this.entity.func_226281_cx_());
        proj.func_213293_j(dx * PROJECTILE_SPEED, dy * PROJECTILE_SPEED, dz * PROJECTILE_SPEED);
        this.entity.field_70170_p.func_217376_c(proj);
    }
}
