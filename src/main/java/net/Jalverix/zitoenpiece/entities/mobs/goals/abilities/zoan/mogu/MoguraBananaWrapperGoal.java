/*
 * Runs Mogura Banana as a one-shot melee goal for a mob. canUseWrapper allows a use only when
 * there is a live target, no cooldown is running, the distance is at most MAX_RANGE and a
 * func_70685_l check passes. startWrapper then does all the work in a single call. Because
 * canContinueToUseWrapper always returns false, tickWrapper and stopWrapper have nothing to do,
 * and the cooldown is started inside startWrapper itself.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.mogu;

import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanSummonEntity;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.vector.Vector3d;

import xyz.pixelatedw.mineminenomi.abilities.mogu.MoguraBananaAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

/**
 * Wrapper goal for Mogura Banana.
 *
 * Damages a visible live target within 4 blocks and knocks it away
 * from the entity.
 */
public class MoguraBananaWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, MoguraBananaAbility> {

    private static final double MAX_RANGE = 4.0D;
    private static final float DAMAGE = 15.0F;
    private static final float COOLDOWN = 120.0F;

    public MoguraBananaWrapperGoal(MobEntity entity) {
        super(entity, MoguraBananaAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalUtil.hasAliveTarget(this.entity)) {
            return false;
        }

        // A missing cooldown component counts as not on cooldown, so the goal can then fire every
        // time the other checks pass.
        boolean isOnCooldown = this.getAbility()
            .getComponent(ModAbilityKeys.COOLDOWN)
            .map(CooldownComponent::isOnCooldown)
            .orElse(false);
        if (isOnCooldown) {
            return false;
        }

        LivingEntity target = this.entity.func_70638_az();
        if (target == null) {
            return false;
        }

        // Equality passes, so a target exactly 4.0 away is still in range.
        double distance = this.entity.func_70032_d(target);
        if (distance > MAX_RANGE) {
            return false;
        }

        return this.entity.func_70685_l(target);
    }

    @Override
    public boolean canContinueToUseWrapper() {
        return false;
    }

    @Override
    public void startWrapper() {
        // Nothing is done when field_72995_K is set on field_70170_p, and this early return also
        // skips the cooldown.
        if (this.entity.field_70170_p.field_72995_K) {
            return;
        }

        LivingEntity target = this.entity.func_70638_az();
        if (target == null) {
            return;
        }

        // When func_152114_e holds for the target, the attack is dropped before any damage,
        // knockback or cooldown, so the goal may be chosen again on a later check.
        if (this.entity instanceof ZoanSummonEntity) {
            ZoanSummonEntity summon = (ZoanSummonEntity) this.entity;
            if (summon.func_152114_e(target)) {
                return;
            }
        }

        GoalUtil.lookAtEntity(this.entity, target);

        target.func_70097_a(DamageSource.func_76358_a(this.entity), DAMAGE);

        // diff points from the target to this entity at unit length, with x and z scaled by 7, and
        // negating it below pushes the target away. Example: entity at x=0 and target at x=3 on
        // the same y and z gives diff (-7, 0, 0), so the target moves at +7 along x.
        Vector3d diff = this.entity.func_213303_ch().func_178788_d(target.func_213303_ch())
            .func_72432_b()
            .func_216372_d(7.0D, 1.0D, 7.0D);
        // The vertical motion is this entity's own vertical motion plus 0.1 and is not derived
        // from diff.
        AbilityHelper.setDeltaMovement(
            target,
            -diff.field_72450_a,
            this.entity.func_213322_ci().func_82617_b() + 0.1D,
            -diff.field_72449_c);

        this.getAbility()
            .getComponent(ModAbilityKeys.COOLDOWN)
            .ifPresent(cooldown -> cooldown.startCooldown(this.entity, COOLDOWN));
    }

    @Override
    public void tickWrapper() {
    }

    @Override
    public void stopWrapper() {
    }
}
