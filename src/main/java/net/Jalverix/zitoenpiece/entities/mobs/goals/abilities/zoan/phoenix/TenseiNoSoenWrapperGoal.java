/*
 * Runs Tensei no Soen as a two-phase goal driven by currentPhase. canUseWrapper allows it only for
 * an airborne mob at least MIN_HEIGHT above a block, with either two or more living entities below
 * or a target under a quarter of its health. startWrapper enters CHARGING, and tickWrapper counts
 * chargeTimer to CHARGE_TIME before forcing a dive until the mob is near the ground, where
 * executeExplosion damages everything in a wide box. Setting the phase back to NONE ends the goal
 * through canContinueToUseWrapper. The cooldown is started by the explosion, or by stopWrapper if
 * the goal stops part way.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.phoenix;

import java.util.List;

import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanSummonEntity;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;

import xyz.pixelatedw.mineminenomi.abilities.toriphoenix.TenseiNoSoenAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Wrapper goal for Tensei no Soen.
 *
 * Phase 1 (CHARGING): the entity spawns TENSEI_NO_SOEN_1 at its own
 * position as a windup while facing its target.
 *
 * Phase 2 (DIVING): the entity dives straight down, and on impact spawns
 * TENSEI_NO_SOEN_2 and damages the living entities around it.
 */
public class TenseiNoSoenWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, TenseiNoSoenAbility> {

    private static final int CHARGE_TIME = 60;
    private static final float COOLDOWN = 600.0F;
    private static final float DAMAGE = 50.0F;
    private static final float AOE_RANGE = 30.0F;
    private static final double MIN_HEIGHT = 10.0D;
    private static final int MIN_TARGETS_FOR_AOE = 2;
    private static final float FINISHER_THRESHOLD = 0.25F;

    /**
     * NONE means idle or finished, and canContinueToUseWrapper keeps the goal running exactly
     * while the phase is not NONE.
     */
    private Phase currentPhase = Phase.NONE;
    private int chargeTimer = 0;

    public TenseiNoSoenWrapperGoal(MobEntity entity) {
        super(entity, TenseiNoSoenAbility.INSTANCE);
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

        // getHeightAboveGround caps at 30, so this check passes for any result from 10 to 30.
        double heightAboveGround = this.getHeightAboveGround();
        if (heightAboveGround < MIN_HEIGHT) {
            return false;
        }

        // The count covers every living entity in the box below except this one, with no summon
        // check. Two of them are enough without the health test.
        int nearbyTargets = this.countTargetsBelow();
        if (nearbyTargets >= MIN_TARGETS_FOR_AOE) {
            return true;
        }

        // Finisher: a single, nearly beaten target.
        LivingEntity target = this.entity.func_70638_az();
        if (target != null) {
            // Example: a target at 4 of 20 health gives 0.2, under 0.25, so the mob will dive even
            // for a single target.
            float targetHealthPercent = target.func_110143_aJ() / target.func_110138_aP();
            return targetHealthPercent < FINISHER_THRESHOLD;
        }

        return false;
    }

    @Override
    public boolean canContinueToUseWrapper() {
        return this.currentPhase != Phase.NONE;
    }

    @Override
    public void startWrapper() {
        this.currentPhase = Phase.CHARGING;
        this.chargeTimer = 0;
    }

    @Override
    public void tickWrapper() {
        // Both phases advance only when field_72995_K is not set, so chargeTimer and the phase
        // change only on that side.
        if (this.entity.field_70170_p.field_72995_K) {
            return;
        }

        if (this.currentPhase == Phase.CHARGING) {
            this.chargeTimer++;

            // Particles spawn on even timer values, 30 times over the 60-tick charge.
            if (this.chargeTimer % 2 == 0) {
                WyHelper.spawnParticleEffect(
                    (ParticleEffect) (Object) ModParticleEffects.TENSEI_NO_SOEN_1.get(), this.entity,
                    this.entity.func_226277_ct_(), this.entity.func_226278_cu_(), this.entity.func_226281_cx_());
            }

            if (this.entity.func_70638_az() != null) {
                GoalUtil.lookAtEntity(this.entity, this.entity.func_70638_az());
            }

            if (this.chargeTimer >= CHARGE_TIME) {
                this.currentPhase = Phase.DIVING;
            }
        } else if (this.currentPhase == Phase.DIVING) {
            // While func_233570_aj_ is false, vertical motion is forced to -10 each tick with the
            // horizontal motion kept, and field_70143_R is zeroed each tick as well.
            if (!this.entity.func_233570_aj_()) {
                AbilityHelper.setDeltaMovement(
                    this.entity,
                    this.entity.func_213322_ci().field_72450_a,
                    -10.0D,
                    this.entity.func_213322_ci().field_72449_c);
                this.entity.field_70143_R = 0.0F;
            }

            // The impact fires on landing or when fewer than 2 blocks remain below. Setting NONE
            // right after makes the goal end on its next continue check.
            if (this.entity.func_233570_aj_()
                || this.getHeightAboveGround() < 2.0D) {
                this.executeExplosion();
                this.currentPhase = Phase.NONE;
            }
        }
    }

    @Override
    public void stopWrapper() {
        // After a completed dive the phase is already NONE and executeExplosion has set the
        // cooldown. So this branch only covers a goal stopped while charging or diving, which
        // still costs the full 600.
        if (this.currentPhase == Phase.DIVING || this.currentPhase == Phase.CHARGING) {
            this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                .ifPresent(cd -> cd.startCooldown(this.entity, COOLDOWN));
        }
        this.currentPhase = Phase.NONE;
        this.chargeTimer = 0;
    }

    private void executeExplosion() {
        WyHelper.spawnParticleEffect(
            (ParticleEffect) (Object) ModParticleEffects.TENSEI_NO_SOEN_2.get(), this.entity,
            this.entity.func_226277_ct_(), this.entity.func_226278_cu_(), this.entity.func_226281_cx_());

        // The box spans 30 horizontally each way, 5 below and 10 above the landing position.
        AxisAlignedBB aabb = new AxisAlignedBB(
            this.entity.func_226277_ct_() - AOE_RANGE, this.entity.func_226278_cu_() - 5.0D,
            this.entity.func_226281_cx_() - AOE_RANGE, this.entity.func_226277_ct_() + AOE_RANGE,
            this.entity.func_226278_cu_() + 10.0D, this.entity.func_226281_cx_() + AOE_RANGE);

        // Leaves out this entity, entities for which func_70089_S is false, and players for which
        // func_184812_l_ holds. Of the rest, all but those passing the summon's func_152114_e
        // check take 50 damage each.
        List<LivingEntity> targets = this.entity.field_70170_p.func_175647_a(
            LivingEntity.class, aabb,
            e -> e != this.entity && e.func_70089_S()
                && !(e instanceof PlayerEntity && ((PlayerEntity) e).func_184812_l_()));

        for (LivingEntity target : targets) {
            if (this.entity instanceof ZoanSummonEntity) {
                ZoanSummonEntity summon = (ZoanSummonEntity) this.entity;
                if (summon.func_152114_e(target)) {
                    continue;
                }
            }
            target.func_70097_a(DamageSource.func_76358_a(this.entity), DAMAGE);
        }

        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
            .ifPresent(cd -> cd.startCooldown(this.entity, COOLDOWN));
    }

    private double getHeightAboveGround() {
        // Counts positions below the block position, starting one below, until the first one where
        // func_175623_d is false. A block directly below gives 0, one found 6 below gives 5, and
        // none within 30 gives 30.
        for (int i = 0; i < 30; i++) {
            if (!this.entity.field_70170_p.func_175623_d(this.entity.func_233580_cy_().func_177979_c(i + 1))) {
                return (double) i;
            }
        }
        return 30.0D;
    }

    private int countTargetsBelow() {
        // Searches 30 blocks out each way and from 40 below up to this entity's own y, so entities
        // above it are not counted.
        AxisAlignedBB searchBox = new AxisAlignedBB(
            this.entity.func_226277_ct_() - AOE_RANGE, this.entity.func_226278_cu_() - 40.0D,
            this.entity.func_226281_cx_() - AOE_RANGE, this.entity.func_226277_ct_() + AOE_RANGE,
            this.entity.func_226278_cu_(), this.entity.func_226281_cx_() + AOE_RANGE);

        List<LivingEntity> targets = this.entity.field_70170_p
            .func_175647_a(LivingEntity.class, searchBox, e -> e != this.entity && e.func_70089_S());
        return targets.size();
    }

    private enum Phase {
        NONE, CHARGING, DIVING
    }
}
