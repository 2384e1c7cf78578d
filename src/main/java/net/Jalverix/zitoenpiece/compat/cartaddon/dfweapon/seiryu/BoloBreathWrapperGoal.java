/*
 * Lets a mob use BoloBreathAbility by charging for 60 ticks and then firing an 80-tick beam at its
 * attack target. The goal starts only when the ability is off cooldown and a live target is in
 * sight 8 to 30 blocks away. Each tick counts up and turns the mob toward the target. On the
 * server it shows charge particles, then spawns two LightningEntity bolts once and re-aims them
 * every tick, while damage comes from the goal's own line test every 10 ticks. stopWrapper removes
 * both bolts, clears the fields and starts a 400 cooldown.
 */
package net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.seiryu;

import java.awt.Color;

import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.mrmagicalcart.cartaddon.abilities.uoseriyu.BoloBreathAbility;
import net.mrmagicalcart.cartaddon.init.CartParticleEffects;

import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.entities.projectiles.goro.LightningEntity;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class BoloBreathWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, BoloBreathAbility>
{
    private static final double MIN_RANGE    = 8;
    private static final double MAX_RANGE    = 30;
    private static final int    CHARGE_TIME  = 60;
    private static final int    BEAM_TIME    = 80;
    /**
     * Used as the bolt length, the search radius for hits and the cutoff along the beam line.
     */
    private static final float  BEAM_RANGE   = 90f;
    private static final float  DAMAGE       = 10f;

    private static final float  BEAM_SIZE    = 0.45f;
    private static final float  COOLDOWN     = 400f;

    /**
     * Phase selector: ticks 1–60 are charge and ticks 61–140 are beam.
     */
    private int ticksUsing = 0;
    /**
     * Both bolts are null outside the beam phase; spawnBeam sets them together and stopWrapper
     * clears them.
     */
    private LightningEntity boltInner;
    private LightningEntity boltOuter;

    public BoloBreathWrapperGoal(MobEntity entity)
    {
        super(entity, BoloBreathAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper()
    {
        if (!GoalUtil.hasAliveTarget(this.entity))
            return false;

        boolean isOnCooldown = this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                .map(CooldownComponent::isOnCooldown).orElse(false);
        if (isOnCooldown)
            return false;

        LivingEntity target = this.entity.func_70638_az();
        if (target == null)
            return false;

        double distance = this.entity.func_70032_d(target);
        if (distance < MIN_RANGE || distance > MAX_RANGE)
            return false;

        return this.entity.func_70685_l(target);
    }

    @Override
    public boolean canContinueToUseWrapper()
    {
        // 60 + 80 = 140, so the goal ends after the tick that brings the counter to 140, or sooner
        // if the target dies.
        return this.ticksUsing < (CHARGE_TIME + BEAM_TIME)
                && GoalUtil.hasAliveTarget(this.entity);
    }

    @Override
    public void startWrapper()
    {
        this.ticksUsing = 0;
    }

    @Override
    public void tickWrapper()
    {
        // Incremented before the phase checks, so the first tick is 1 and charging covers ticks 1
        // to 60.
        this.ticksUsing++;

        LivingEntity target = this.entity.func_70638_az();
        // Turning toward the target runs on both sides, before the server-only part.
        if (target != null)
            GoalUtil.lookAtEntity(this.entity, target);

        if (this.entity.field_70170_p.field_72995_K)
            return;

        if (this.ticksUsing <= CHARGE_TIME)
        {
            // Every other charge tick, so up to 30 particle bursts.
            if (this.ticksUsing % 2 == 0)
                WyHelper.spawnParticleEffect(CartParticleEffects.BOLO_BREATH.get(), this.entity,
                        this.entity.func_226277_ct_(), this.entity.func_226278_cu_(), this.entity.func_226281_cx_());
            return;
        }

        // With no target in the beam phase, this tick neither aims bolts nor deals damage, but the
        // counter still advances.
        if (target == null)
            return;

        // Beam goes from the user's eyes to the middle of the target's eye height
        Vector3d origin = new Vector3d(this.entity.func_226277_ct_(),
                this.entity.func_226278_cu_() + this.entity.func_70047_e(), this.entity.func_226281_cx_());
        // Aims at half the target's eye height above its feet.
        Vector3d dir = new Vector3d(
                target.func_226277_ct_() - origin.field_72450_a,
                target.func_226278_cu_() + target.func_70047_e() / 2 - origin.field_72448_b,
                target.func_226281_cx_() - origin.field_72449_c);

        double horiz = Math.sqrt(dir.field_72450_a * dir.field_72450_a + dir.field_72449_c * dir.field_72449_c);
        // Example: a target along +x gives atan2(0, positive) = 0 and a yaw of −90; a target along
        // +z gives 90 − 90 = 0.
        float yaw = (float) (MathHelper.func_181159_b(dir.field_72449_c, dir.field_72450_a) * (180D / Math.PI)) - 90F;
        // Negated so a target above gives a negative pitch; when the height gap equals the
        // horizontal distance, the pitch is −45.
        float pitch = (float) -(MathHelper.func_181159_b(dir.field_72448_b, horiz) * (180D / Math.PI));

        // Only the outer bolt is tested because spawnBeam always creates both.
        if (this.boltOuter == null)
            this.spawnBeam(origin, yaw, pitch);
        else
        {
            this.boltInner.func_70012_b(origin.field_72450_a, origin.field_72448_b, origin.field_72449_c, yaw, pitch);
            this.boltOuter.func_70012_b(origin.field_72450_a, origin.field_72448_b, origin.field_72449_c, yaw, pitch);
        }

        if (this.ticksUsing % 4 == 0)
            WyHelper.spawnParticleEffect(CartParticleEffects.OMORI_CHARGING.get(), this.entity,
                    target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_());

        // Damage pulses land on ticks 70, 80 … 140, which is 8 pulses and up to 80 damage if every
        // pulse lands.
        if (this.ticksUsing % 10 == 0)
        {
            Vector3d normDir = dir.func_72432_b();

            // Damages everything within 3.5 blocks of the beam line
            for (LivingEntity hit : WyHelper.getNearbyLiving(origin, this.entity.field_70170_p, BEAM_RANGE,
                    e -> e != this.entity && e instanceof LivingEntity && e.func_70089_S()))
            {
                Vector3d toHit = hit.func_213303_ch().func_72441_c(0, hit.func_70047_e() / 2, 0).func_178788_d(origin);
                // Projection onto the unit direction gives the distance along the beam.
                double along = toHit.func_72430_b(normDir);

                // Skips anything behind the user or past the 90-block beam end.
                if (along < 0 || along > BEAM_RANGE)
                    continue;

                // Perpendicular distance from the beam line; a point 10 along and 3 to the side
                // gives 3, a hit, while 4 to the side misses.
                double offLine = toHit.func_178788_d(normDir.func_186678_a(along)).func_72433_c();

                if (offLine <= 3.5)
                {
                    // Fire is applied only when the damage call reports success.
                    if (hit.func_70097_a(DamageSource.func_76358_a(this.entity), DAMAGE))
                        hit.func_70015_d(5);
                }
            }
        }
    }

    @Override
    public void stopWrapper()
    {
        this.ticksUsing = 0;

        if (this.boltInner != null)
        {
            this.boltInner.func_70106_y();
            // Nulling lets the next use spawn fresh bolts.
            this.boltInner = null;
        }

        if (this.boltOuter != null)
        {
            this.boltOuter.func_70106_y();
            this.boltOuter = null;
        }

        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                .ifPresent(cooldown -> cooldown.startCooldown(this.entity, COOLDOWN));
    }

    private void spawnBeam(Vector3d origin, float yaw, float pitch)
    {
        int segments = 54;

        this.boltInner = new LightningEntity(this.entity,
                origin.field_72450_a, origin.field_72448_b, origin.field_72449_c, yaw, pitch, BEAM_RANGE, 20, this.getCore());
        this.boltOuter = new LightningEntity(this.entity,
                origin.field_72450_a, origin.field_72448_b, origin.field_72449_c, yaw, pitch, BEAM_RANGE, 20, this.getCore());

        this.boltInner.setSize(BEAM_SIZE * 0.75f);
        this.boltInner.setColor(new Color(255, 220, 160));
        // The inner bolt deals no damage, and neither bolt collides with entities, so hits come
        // only from the line test in tickWrapper.
        this.boltInner.setDamage(0f);
        this.boltInner.setSegments(segments);
        this.boltInner.setBranches(2);
        this.boltInner.setAngle(85);
        this.boltInner.setBoxSizeDivision(0.22);
        this.boltInner.setCollideWithEntities(false);
        this.boltInner.setLightningMimic(false);
        // A life of 120 outlasts the 80 beam ticks; stopWrapper removes the bolts when the goal
        // ends.
        this.boltInner.setMaxLife(120);

        this.boltOuter.setSize(BEAM_SIZE);
        this.boltOuter.setColor(new Color(255, 90, 20));
        this.boltOuter.setDamage(DAMAGE);
        this.boltOuter.setSegments(segments + 4);
        this.boltOuter.setBranches(4);
        this.boltOuter.setAngle(100);
        this.boltOuter.setBoxSizeDivision(0.22);
        this.boltOuter.setExplosion(3, true, 0.3f);
        this.boltOuter.disableExplosionKnockback();
        this.boltOuter.setCollideWithEntities(false);
        this.boltOuter.setLightningMimic(false);
        this.boltOuter.setMaxLife(120);

        // The outer bolt takes the inner bolt's seed, so both are generated from the same seed.
        this.boltOuter.seed = this.boltInner.seed;

        // Both bolts are added to the world only after they are fully configured.
        this.entity.field_70170_p.func_217376_c(this.boltInner);
        this.entity.field_70170_p.func_217376_c(this.boltOuter);
    }
}
