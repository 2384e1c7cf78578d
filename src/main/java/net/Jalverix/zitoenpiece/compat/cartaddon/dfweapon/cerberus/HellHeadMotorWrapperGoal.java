/*
 * Drives HellHeadMotor2Ability for a MobEntity as an AI goal that shoots a grabbing projectile and
 * then holds whatever it hits in front of the caster. startWrapper resets state and fires at once;
 * the projectile's impact callback writes the hit entity into grabbedTarget, which is the only
 * link between the projectile and this goal. While a target is held, each tick blocks its movement
 * and sets its motion so it reaches a point LIFT_DISTANCE along the caster's look. The run ends at
 * MAX_TICKS, when the held target fails func_70089_S, or, with no grab yet, once GRAB_WINDOW
 * passes or the projectile fails func_70089_S. stopWrapper clears state and starts the cooldown.
 */
package net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.cerberus;

import java.io.Serializable;

import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.math.vector.Vector3d;
import net.mrmagicalcart.cartaddon.abilities.inucerberus.HellHeadMotor2Ability;
import net.mrmagicalcart.cartaddon.entities.projectiles.inucerberus.HellHeadMotorProjectile;

import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.entities.projectiles.AbilityProjectileEntity;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class HellHeadMotorWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, HellHeadMotor2Ability> {

    private static final double MIN_RANGE = 3.0;
    private static final double MAX_RANGE = 12.0;

    private static final int MAX_TICKS = 80;
    private static final int GRAB_WINDOW = 15;
    private static final double LIFT_DISTANCE = 5.0;
    private static final float COOLDOWN = 240.0F;
    private static final float PROJECTILE_SPEED = 3.0F;

    private int ticksUsing = 0;
    /**
     * Kept so canContinueToUseWrapper can tell whether the shot is still in flight before anything
     * has been grabbed.
     */
    private HellHeadMotorProjectile proj = null;
    /**
     * Set from inside the projectile's impact callback, not by this goal's tick.
     */
    private LivingEntity grabbedTarget = null;

    public HellHeadMotorWrapperGoal(MobEntity entity) {
        super(entity, HellHeadMotor2Ability.INSTANCE);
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
        // Example: a miss ends the run at tick 16 at the latest, while a hit keeps it running up
        // to tick 80 as long as the held target passes func_70089_S.
        if (this.ticksUsing >= MAX_TICKS) return false;
        if (this.grabbedTarget != null) {
            return this.grabbedTarget.func_70089_S();
        }
        if (this.ticksUsing > GRAB_WINDOW) return false;
        return this.proj != null && this.proj.func_70089_S();
    }

    @Override
    public void startWrapper() {
        this.ticksUsing = 0;
        this.grabbedTarget = null;
        this.proj = null;
        if (this.entity.func_70638_az() != null) {
            GoalUtil.lookAtEntity(this.entity, this.entity.func_70638_az());
        }
        // Fired after the fields are cleared, so a hit from this shot lands in fresh state.
        this.fireProjectile();
    }

    @Override
    public void tickWrapper() {
        this.ticksUsing++;

        // The counter advances on both sides, but the hold runs only when field_72995_K is false.
        if (this.entity.field_70170_p.field_72995_K) return;

        if (this.grabbedTarget != null) {
            this.grabbedTarget.field_70177_z = this.grabbedTarget.field_70126_B;
            this.grabbedTarget.field_70125_A = this.grabbedTarget.field_70127_C;
            // Movement blocking lasts 5 ticks and is refreshed every tick, so it lapses within 5
            // ticks of the hold ending.
            this.grabbedTarget.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), 5, 1));

            // Pull the grabbed target to a point in front of the user
            Vector3d look = this.entity.func_70040_Z();
            // Offset from the caster: look scaled by 5, raised by half the caster's func_70047_e;
            // e.g. a look of (1, 0, 0) and a func_70047_e of 1.6 give (5, 0.8, 0).
            Vector3d targetPos = new Vector3d(look.field_72450_a * LIFT_DISTANCE, this.entity.func_70047_e() / 2.0 + look.field_72448_b * LIFT_DISTANCE, look.field_72449_c * LIFT_DISTANCE);
            // The motion is the full gap between that point and the target; e.g. a target 2 ahead
            // on x gets (3, 0.8, 0) in one tick, unlike the half-gap pull in MaulingWrapperGoal.
            Vector3d motion = this.entity.func_213303_ch().func_178787_e(targetPos).func_178788_d(this.grabbedTarget.func_213303_ch());
            this.grabbedTarget.func_213317_d(motion);
            this.grabbedTarget.field_70143_R = 0.0F;
        }
    }

    @Override
    public void stopWrapper() {
        this.ticksUsing = 0;
        this.proj = null;
        this.grabbedTarget = null;
        // The cooldown starts on every stop, misses included.
        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).ifPresent(c -> c.startCooldown(this.entity, COOLDOWN));
    }

    private void fireProjectile() {
        // On the side where field_72995_K is true nothing is spawned and proj stays null, so
        // canContinueToUseWrapper returns false there right after start.
        if (this.entity.field_70170_p.field_72995_K) return;

        LivingEntity target = this.entity.func_70638_az();
        if (target == null) return;

        double dx = target.func_226277_ct_() - this.entity.func_226277_ct_();
        double dy = target.func_226278_cu_() + target.func_70047_e() / 2.0 - (this.entity.func_226278_cu_() + this.entity.func_70047_e());
        double dz = target.func_226281_cx_() - this.entity.func_226281_cx_();
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (len > 0.0) {
            dx /= len;
            dy /= len;
            dz /= len;
        }

        HellHeadMotorProjectile motorProj = new HellHeadMotorProjectile(this.entity.field_70170_p, this.entity, this.getAbility());
        // The lambda is cast to an intersection with Serializable and captures this goal, so any
        // entity it is called with becomes grabbedTarget.
        motorProj.onEntityImpactEvent = (AbilityProjectileEntity.IOnEntityImpact &
                Serializable) (hit -> {
            this.grabbedTarget = hit;
        });
        motorProj.func_70107_b(this.entity.func_226277_ct_(), this.entity.func_226278_cu_() + this.entity.func_70047_e(), this.entity.func_226281_cx_());
        motorProj.func_213293_j(dx * PROJECTILE_SPEED, dy * PROJECTILE_SPEED, dz * PROJECTILE_SPEED);
        this.entity.field_70170_p.func_217376_c(motorProj);
        // Assigned only after spawning, so proj refers to the projectile actually in the world.
        this.proj = motorProj;
    }
}
