/*
 * Lets a mob use the Bigan ability as a single melee hit. canUseWrapper allows it only with a live
 * target, no running cooldown, a distance of at most 5 blocks and line of sight. startWrapper then
 * turns the mob toward the target, deals 25 damage and starts a 100-unit cooldown, all in one
 * call. canContinueToUseWrapper is always false, so the goal ends right after starting and the
 * tick and stop hooks have nothing to do.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.giraffe;

import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanSummonEntity;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.util.DamageSource;

import xyz.pixelatedw.mineminenomi.abilities.ushigiraffe.BiganAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class BiganWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, BiganAbility> {

    // Biganの最大射程
    private static final double MAX_RANGE = 5.0;
    // ダメージ
    private static final float DAMAGE = 25.0f;
    // クールダウン
    private static final float COOLDOWN = 100.0f;

    public BiganWrapperGoal(MobEntity entity) {
        super(entity, BiganAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalUtil.hasAliveTarget(this.entity))
            return false;

        // A missing cooldown component maps to false, so an ability without one is treated as
        // ready.
        boolean isOnCooldown = this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                .map(CooldownComponent::isOnCooldown)
                .orElse(false);
        if (isOnCooldown)
            return false;

        LivingEntity target = this.entity.func_70638_az();
        if (target == null)
            return false;

        double distance = this.entity.func_70032_d(target);
        // The comparison is inclusive: a target exactly 5.0 blocks away still passes, while one at
        // 5.01 is rejected.
        if (distance > MAX_RANGE)
            return false;

        return this.entity.func_70685_l(target);
    }

    @Override
    public boolean canContinueToUseWrapper() {
        return false;
    }

    @Override
    public void startWrapper() {
        // Damage and cooldown run only when this world flag is false, which the ClawStrike goal
        // marks as the server side; on the other side the goal starts and ends with no effect.
        if (entity.field_70170_p.field_72995_K)
            return;

        LivingEntity target = this.entity.func_70638_az();
        if (target == null)
            return;

        // 召喚主には使用しない
        if (entity instanceof ZoanSummonEntity) {
            ZoanSummonEntity summon = (ZoanSummonEntity) entity;
            // Returning here also skips the cooldown, so a summon whose target is its owner can
            // pass canUseWrapper again on the next check.
            if (summon.func_152114_e(target))
                return;
        }

        GoalUtil.lookAtEntity(entity, target);
        target.func_70097_a(DamageSource.func_76358_a(entity), DAMAGE);

        // The cooldown starts after the damage call whatever its result, so a blocked hit still
        // costs the full cooldown.
        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                .ifPresent(c -> c.startCooldown(entity, COOLDOWN));
    }

    @Override
    public void tickWrapper() {
    }

    @Override
    public void stopWrapper() {
    }
}
