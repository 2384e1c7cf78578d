/*
 * Runs the Fujiazami guard as a timed goal for a mob that is off the ground. canUseWrapper
 * triggers it when arrows or throwables are within PROJECTILE_DETECT_RANGE, or when health is low
 * and the target is close. startWrapper arms isActive and ticksActive. tickWrapper counts ticks,
 * refreshes two short effects and sweeps a short zone ahead to shove living entities and remove
 * projectiles. stopWrapper turns the time spent into a cooldown, and both flags are reset at start
 * and stop.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.phoenix;

import java.util.List;

import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanSummonEntity;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.projectile.AbstractArrowEntity;
import net.minecraft.entity.projectile.ThrowableEntity;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;

import xyz.pixelatedw.mineminenomi.abilities.toriphoenix.FujiazamiAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Wrapper goal for Fujiazami.
 *
 * While airborne, guards and reduces fall damage, pushes living entities in
 * front away and removes incoming projectiles that are not too strong.
 */
public class FujiazamiWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, FujiazamiAbility> {

    private static final int MAX_DURATION = 80;
    private static final float MIN_COOLDOWN = 80.0F;
    private static final double PROJECTILE_DETECT_RANGE = 12.0D;
    private static final float LOW_HEALTH_THRESHOLD = 0.35F;

    /**
     * Counted up only in tickWrapper past the field_72995_K check. canContinueToUseWrapper caps it
     * at MAX_DURATION, and stopWrapper scales the cooldown by it.
     */
    private int ticksActive = 0;
    private boolean isActive = false;

    public FujiazamiWrapperGoal(MobEntity entity) {
        super(entity, FujiazamiAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper() {
        boolean isOnCooldown = this.getAbility()
            .getComponent(ModAbilityKeys.COOLDOWN)
            .map(CooldownComponent::isOnCooldown)
            .orElse(false);
        if (isOnCooldown) {
            return false;
        }

        // The goal only starts while func_233570_aj_ is false and, through
        // canContinueToUseWrapper, ends once it turns true.
        if (this.entity.func_233570_aj_()) {
            return false;
        }

        // Projectiles take priority: their presence alone is enough, with no target or health
        // condition.
        if (this.detectIncomingProjectiles()) {
            return true;
        }

        // This is a ratio, not a percent. At 6 of 20 health it gives 0.3, under 0.35, so with a
        // target 8 blocks away the goal starts, while at 8 of 20 (0.4) it does not. With no
        // target, hasNearbyThreat is false and this path returns false.
        float healthPercent = this.entity.func_110143_aJ() / this.entity.func_110138_aP();
        boolean hasNearbyThreat = this.entity.func_70638_az() != null
            && this.entity.func_70032_d(this.entity.func_70638_az()) < 10.0D;

        return healthPercent < LOW_HEALTH_THRESHOLD && hasNearbyThreat;
    }

    @Override
    public boolean canContinueToUseWrapper() {
        // Stops after 80 counted ticks, on landing, or once stopWrapper has cleared isActive.
        return this.isActive && this.ticksActive < MAX_DURATION && !this.entity.func_233570_aj_();
    }

    @Override
    public void startWrapper() {
        this.ticksActive = 0;
        this.isActive = true;
    }

    @Override
    public void tickWrapper() {
        if (this.entity.field_70170_p.field_72995_K) {
            return;
        }

        this.ticksActive++;

        // Both effects last 4 ticks and are reapplied every counted tick, so they lapse within a
        // few ticks of the goal ending. The guard uses amplifier 8 and the fall reduction
        // amplifier 1, both created with false for the two boolean arguments.
        this.entity.func_195064_c(
            new EffectInstance((Effect) (Object) ModEffects.PHYSICAL_MOVING_GUARD.get(), 4, 8, false, false));
        this.entity
            .func_195064_c(new EffectInstance((Effect) (Object) ModEffects.REDUCED_FALL.get(), 4, 1, false, false));

        Vector3d lookVec = this.entity.func_70040_Z();
        int range = 3;
        double boxSize = 1.25D;

        // Six sample points are taken along the look vector at distances 0, 0.5, 1.0, 1.5, 2.0 and
        // 2.5 from eye height. Each box reaches 1.25 around its point horizontally, 1.25 below and
        // 2.5 above. The boxes overlap, so one entity can be returned by several of them in the
        // same tick.
        for (int i = 0; i < range * 2; i++) {
            double distance = (double) i / 2.0D;
            Vector3d pos = new Vector3d(
                this.entity.func_226277_ct_() + lookVec.field_72450_a * distance,
                this.entity.func_226278_cu_() + this.entity.func_70047_e() + lookVec.field_72448_b * distance,
                this.entity.func_226281_cx_() + lookVec.field_72449_c * distance);

            AxisAlignedBB box = new AxisAlignedBB(
                pos.field_72450_a - boxSize,
                pos.field_72448_b - boxSize,
                pos.field_72449_c - boxSize,
                pos.field_72450_a + boxSize,
                pos.field_72448_b + boxSize * 2.0D,
                pos.field_72449_c + boxSize);

            List<Entity> entities = this.entity.field_70170_p
                .func_175674_a(this.entity, box, e -> e != this.entity);

            for (Entity target : entities) {
                if (this.entity instanceof ZoanSummonEntity) {
                    ZoanSummonEntity summon = (ZoanSummonEntity) this.entity;
                    if (target instanceof LivingEntity
                        && summon.func_152114_e((LivingEntity) target)) {
                        continue;
                    }
                }

                // Living entities get horizontal motion from WyHelper.propulsion with a fixed
                // upward 0.5. Other entities are removed only when they are arrows or throwables,
                // and an AbilityProjectileEntity is kept if its damage exceeds 50.
                if (target instanceof LivingEntity) {
                    Vector3d speed = WyHelper.propulsion(this.entity, 3.0D, 3.0D);
                    AbilityHelper.setDeltaMovement(target, speed.field_72450_a, 0.5D, speed.field_72449_c);
                } else if ((target instanceof AbstractArrowEntity
                    || target instanceof ThrowableEntity)
                    && (!(target instanceof AbilityProjectileEntity)
                        || ((AbilityProjectileEntity) target).getDamage() <= 50.0F)) {
                    target.func_70106_y();
                }
            }
        }

        // Every tenth counted tick, particles spawn 2.5 blocks ahead along the look direction's x
        // and z at half eye height, and the y of particlesPos is not used.
        if (this.ticksActive % 10 == 0) {
            Vector3d particlesPos = this.entity.func_213303_ch()
                .func_178787_e(lookVec.func_216372_d(2.5D, 1.0D, 2.5D));
            WyHelper.spawnParticleEffect(
                (ParticleEffect) (Object) ModParticleEffects.FUJIZAMI.get(), this.entity,
                particlesPos.field_72450_a, this.entity.func_226278_cu_() + this.entity.func_70047_e() / 2.0F,
                particlesPos.field_72449_c);
        }

        if (this.entity.func_70638_az() != null) {
            this.entity.func_70671_ap().func_75651_a(this.entity.func_70638_az(), 30.0F, 30.0F);
        }
    }

    @Override
    public void stopWrapper() {
        this.isActive = false;

        // Computed before ticksActive is reset so the time spent counts. A full 80-tick run gives
        // 80 + 80 × 1.5 = 200, and a run ended after 10 ticks gives 95.
        float cooldown = MIN_COOLDOWN + this.ticksActive * 1.5F;
        this.getAbility()
            .getComponent(ModAbilityKeys.COOLDOWN)
            .ifPresent(cd -> cd.startCooldown(this.entity, cooldown));
        this.ticksActive = 0;
    }

    /**
     * Reports true for any arrow or throwable within 12 blocks of the bounding box, without
     * looking at its motion. Only ability projectiles whose func_234616_v_ is this entity are left
     * out.
     */
    private boolean detectIncomingProjectiles() {
        AxisAlignedBB searchBox = this.entity.func_174813_aQ().func_186662_g(PROJECTILE_DETECT_RANGE);
        List<Entity> projectiles = this.entity.field_70170_p.func_175674_a(
            this.entity, searchBox,
            e -> (e instanceof AbstractArrowEntity
                || e instanceof ThrowableEntity)
                && (!(e instanceof AbilityProjectileEntity)
                    || ((AbilityProjectileEntity) e).func_234616_v_() != this.entity));
        return !projectiles.isEmpty();
    }
}
