/*
 * Makes a mob leap and slam down on a nearby target. The leap is used when the target is alive, no
 * more than 10 blocks away and the ability is off cooldown. The target must also be within 5
 * blocks, unless at least two living entities are near the mob. startWrapper launches the mob
 * upward. tickWrapper moves currentPhase from JUMPING to FALLING once vertical speed turns
 * negative, and lands on the first grounded tick after that. Landing sets off a block-breaking
 * explosion plus a direct area hit, then sets hasLanded so the goal stops. stopWrapper resets both
 * fields and starts the cooldown.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.brachiosaurus;

import java.util.List;

import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanSummonEntity;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;

import xyz.pixelatedw.mineminenomi.abilities.ryubrachiosaurus.BrachioBomberAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class BrachioBomberWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, BrachioBomberAbility> {

    private enum Phase {
        NONE,
        JUMPING,
        FALLING
    }

    private static final double MAX_RANGE = 10.0F;

    private static final float DAMAGE = 20.0F;
    private static final float AOE_RANGE = 5.5f;
    private static final float COOLDOWN = 300.0F;
    private static final int EXPLOSION_SIZE = 15;
    /**
     * countNearbyTargets counts the target itself, creative players and owners. So the target plus
     * one more entity within 5.5 blocks of the box is enough.
     */
    private static final int MIN_TARGETS_FOR_AOE = 2;

    private Phase currentPhase = Phase.NONE;
    /**
     * Set on landing and checked in canContinueToUseWrapper, so the goal ends on the tick after
     * the slam.
     */
    private boolean hasLanded = false;

    public BrachioBomberWrapperGoal(MobEntity entity) {
        super(entity, BrachioBomberAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper() {

        if (!GoalUtil.hasAliveTarget(this.entity)) return false;

        boolean isOnCooldown = this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).map(CooldownComponent::isOnCooldown).orElse(false);
        if (isOnCooldown) return false;

        LivingEntity target = this.entity.func_70638_az();

        if (target == null) return false;

        double distance = this.entity.func_70032_d(target);

        if (distance > MAX_RANGE) return false;

        // Several entities around: worth using even at longer range
        int nearbyTargets = this.countNearbyTargets();
        // For example, with the target 8 blocks away and two other mobs next to this one, the
        // count is 2 and the leap is allowed despite the distance.
        if (nearbyTargets >= MIN_TARGETS_FOR_AOE) return true;

        // With fewer than two entities nearby, the target itself must be within 5 blocks.
        return distance <= 5.0;
    }

    @Override
    public boolean canContinueToUseWrapper() {

        // On the client startWrapper leaves currentPhase at NONE, so this is false there.
        return this.currentPhase != Phase.NONE && !this.hasLanded;
    }

    @Override
    public void startWrapper() {

        if (this.entity.field_70170_p.field_72995_K) return;

        this.currentPhase = Phase.JUMPING;
        this.hasLanded = false;

        LivingEntity target = this.entity.func_70638_az();

        if (target != null) {
            GoalUtil.lookAtEntity(this.entity, target);
        }

        Vector3d speed = WyHelper.propulsion(this.entity, 1.0D, 1.0D);
        // Vertical speed is replaced outright by 1.6, while horizontal speed comes from the push
        // toward the facing direction.
        AbilityHelper.setDeltaMovement(this.entity, speed.field_72450_a, 1.6D, speed.field_72449_c);
    }

    @Override
    public void tickWrapper() {

        if (this.entity.field_70170_p.field_72995_K) return;

        // The mob is still on the ground when the jump starts, so landing is only checked after
        // this switch to FALLING. Otherwise the slam would fire on the takeoff tick.
        if (this.currentPhase == Phase.JUMPING && this.entity.func_213322_ci().field_72448_b < 0) {
            this.currentPhase = Phase.FALLING;
        }

        if (this.currentPhase == Phase.FALLING && this.entity.func_233570_aj_()) {
            this.onLanding();
            this.hasLanded = true;
            this.currentPhase = Phase.NONE;
        }

        // The mob is turned to the target on every tick, in the air as well.
        LivingEntity target = this.entity.func_70638_az();
        if (target != null) {
            GoalUtil.lookAtEntity(this.entity, target);
        }
    }

    @Override
    public void stopWrapper() {

        this.currentPhase = Phase.NONE;
        // hasLanded is cleared so the next use can continue again.
        this.hasLanded = false;
        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).ifPresent((cooldown) -> cooldown.startCooldown(this.entity, COOLDOWN));
    }

    private void onLanding() {

        WyHelper.spawnParticleEffect(ModParticleEffects.GREAT_STOMP.get(), this.entity, this.entity.func_226277_ct_(), this.entity.func_226278_cu_(), this.entity.func_226281_cx_());

        // Size 15 at the mob's feet, with block breaking switched on below.
        ExplosionAbility explosion = AbilityHelper.newExplosion(
            this.entity, 
            this.entity.field_70170_p, 
            this.entity.func_226277_ct_(), 
            this.entity.func_226278_cu_(), 
            this.entity.func_226281_cx_(), 
            EXPLOSION_SIZE
        );
        explosion.setDestroyBlocks(true);
        // The explosion deals a fixed 30 damage (20 × 1.5), apart from the direct 20 dealt below.
        explosion.setStaticDamage(DAMAGE * 1.5f);
        explosion.doExplosion();

        // The box is 11 blocks wide on x and z, centred on the mob, and spans from 1 below to 3
        // above its feet.
        AxisAlignedBB aabb = new AxisAlignedBB(
            this.entity.func_226277_ct_() - AOE_RANGE, this.entity.func_226278_cu_() - 1, this.entity.func_226281_cx_() - AOE_RANGE,
            this.entity.func_226277_ct_() + AOE_RANGE, this.entity.func_226278_cu_() + 3, this.entity.func_226281_cx_() + AOE_RANGE
        );

        List<LivingEntity> targets = this.entity.field_70170_p.func_175647_a(
            LivingEntity.class,
            aabb,
            (e) -> e != this.entity && e.func_70089_S() && !(e instanceof PlayerEntity && ((PlayerEntity)e).func_184812_l_())
        );

        for (LivingEntity target : targets) {
            if (this.entity instanceof ZoanSummonEntity) {
                ZoanSummonEntity summon = (ZoanSummonEntity) this.entity;
                if (summon.func_152114_e(target)) continue;
            }
            // Entities in the box may also be caught by the explosion, so they can take both hits.
            target.func_70097_a(DamageSource.func_76358_a(this.entity), DAMAGE);
        }
    }

    private int countNearbyTargets() {

        // Self and dead entities are the only exclusions here.
        AxisAlignedBB searchBox = this.entity.func_174813_aQ().func_186662_g(AOE_RANGE);
        List<LivingEntity> targets = this.entity.field_70170_p.func_175647_a(LivingEntity.class, searchBox, (e) -> e != this.entity && e.func_70089_S());
        return targets.size();
    }
}
