/*
 * Area spin attack around the mob. canUseWrapper needs a live target, no active cooldown and the
 * target within RANGE. There is no func_70685_l check on that target, and the goal never continues
 * past startWrapper. startWrapper plays a sound and collects living entities in a box around the
 * mob. It then damages and pushes each of them, except those a ZoanSummonEntity's func_152114_e
 * accepts, and finally starts the cooldown on the shared ability instance.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.allosaurus;

import java.util.List;

import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanSummonEntity;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;

import xyz.pixelatedw.mineminenomi.abilities.ryuallosaurus.AncientTailSpinAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Wrapper for allosaur's devil fruit ability Ancient Tail Spin.
 * Extends {@link ZoanAbilityWrapperGoal}.
 * Damages all nearby entities and knocks them back.
 */
public class AncientTailSpinWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, AncientTailSpinAbility> {

    /**
     * Serves both as the largest distance to the current target at which the goal can start and as
     * the horizontal half-width of the hit box.
     */
    private static final float RANGE = 5.5F;
    private static final float DAMAGE = 15F;
    private static final float COOLDOWN = 200F;

    public AncientTailSpinWrapperGoal(MobEntity entity) {
        super(entity, AncientTailSpinAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalUtil.hasAliveTarget(this.entity)) {
            return false;
        }

        boolean isOnCooldown = this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).map(CooldownComponent::isOnCooldown).orElse(false);
        if (isOnCooldown) {
            return false;
        }

        LivingEntity target = this.entity.func_70638_az();
        if (target == null) {
            return false;
        }

        double distance = this.entity.func_70032_d(target);
        // Same as distance <= RANGE, so a target at exactly 5.5 blocks still qualifies.
        return !(distance > RANGE);
    }

    @Override
    public boolean canContinueToUseWrapper() {
        return false;
    }

    @Override
    public void startWrapper() {
        if (this.entity.field_70170_p.field_72995_K) {
            return;
        }

        // Pitch is 0.75 plus nextFloat()/4, so it falls between 0.75 and 1.0.
        this.entity.field_70170_p.func_184133_a(null, this.entity.func_233580_cy_(), ModSounds.SPIN.get(), SoundCategory.PLAYERS, 2.0F, 0.75F + this.entity.func_70681_au().nextFloat() / 4.0F);

        // The box spans 11 blocks on x and z centred on the mob, and on y from 1 below to 3 above
        // it. With the mob at y 64 it covers 63 to 67. Its corners reach farther than RANGE.
        AxisAlignedBB aabb = new AxisAlignedBB(
            this.entity.func_226277_ct_() - RANGE, this.entity.func_226278_cu_() - 1, this.entity.func_226281_cx_() - RANGE,
            this.entity.func_226277_ct_() + RANGE, this.entity.func_226278_cu_() + 3, this.entity.func_226281_cx_() + RANGE
        );

        // The filter drops the mob itself, entities that fail func_70089_S or func_70685_l, and
        // players for which func_184812_l_ holds. The current target gets no special treatment, so
        // every entity that passes is hit.
        List<LivingEntity> targets = this.entity.field_70170_p.func_175647_a(LivingEntity.class, aabb, (living) -> {
            return living != this.entity
                && living.func_70089_S()
                && this.entity.func_70685_l(living)
                && !(living instanceof PlayerEntity && ((PlayerEntity) living).func_184812_l_());
        });

        for (LivingEntity target : targets) {
            if (this.entity instanceof ZoanSummonEntity) {
                ZoanSummonEntity summon = (ZoanSummonEntity) this.entity;
                if (summon.func_152114_e(target)) {
                    continue;
                }
            }

            target.func_70097_a(DamageSource.func_76358_a(this.entity), DAMAGE);

            // Knockback: push targets away from allosaur
            Vector3d dist = target.func_213303_ch().func_178788_d(this.entity.func_213303_ch()).func_72441_c(0, -1, 0);
            double intensity = 2D;
            // The two negations cancel out, so the push is half the offset, directed away from the
            // mob. A target 4 blocks east gets x motion 2 and z motion 0, plus a fixed 0.1 upward.
            // Farther targets are pushed harder.
            double xSpeed = -dist.field_72450_a / intensity;
            double zSpeed = -dist.field_72449_c / intensity;
            AbilityHelper.setDeltaMovement(target, -xSpeed, 0.1D, -zSpeed);
        }

        // Started even when no entity passed the filter or every one was skipped.
        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).ifPresent(cd -> cd.startCooldown(this.entity, COOLDOWN));
    }

    @Override
    public void tickWrapper() {}

    @Override
    public void stopWrapper() {}

}
