/*
 * Makes a mob leap at a target 4 to 12 blocks away and deal area damage where it lands.
 * startWrapper launches the mob and sets the phase to LEAPING. tickWrapper moves LEAPING to
 * FALLING once vertical motion turns negative, and moves FALLING to landing once the mob is on the
 * ground, which runs onLanding. currentPhase and hasLanded together decide
 * canContinueToUseWrapper, so the goal keeps ticking through the arc and ends after landing.
 * stopWrapper resets both fields and starts the 160-unit cooldown however the leap ended.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.leopard;

import java.util.List;

import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanSummonEntity;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;

import xyz.pixelatedw.mineminenomi.abilities.nekoleopard.FerociousLeapAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class FerociousLeapWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, FerociousLeapAbility> {

    // 使用する最小距離（これより近い場合は使用しない）
    private static final double MIN_RANGE = 4.0;
    // 使用する最大距離（これより遠い場合は使用しない）
    private static final double MAX_RANGE = 12.0;
    // ダメージ
    private static final float DAMAGE = 10.0f;
    // 着地時のAOE範囲（ブロック）
    private static final float AOE_RANGE = 3.5f;
    // クールダウン
    private static final float COOLDOWN = 160.0f;

    /**
     * NONE means idle or finished, LEAPING covers the ascent, and FALLING covers the descent until
     * ground contact.
     */
    private enum Phase {
        NONE, LEAPING, FALLING
    }

    private Phase currentPhase = Phase.NONE;
    private boolean hasLanded = false;

    public FerociousLeapWrapperGoal(MobEntity entity) {
        super(entity, FerociousLeapAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper() {
        // ターゲットが存在しない、または生きていない場合は使用しない
        if (!GoalUtil.hasAliveTarget(this.entity))
            return false;

        // 既にクールダウン中の場合は使用しない
        boolean isOnCooldown = this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                .map(CooldownComponent::isOnCooldown)
                .orElse(false);
        if (isOnCooldown)
            return false;

        // ターゲットが射程外の場合は使用しない（近すぎる、または遠すぎる）
        LivingEntity target = this.entity.func_70638_az();
        if (target == null)
            return false;

        double distance = this.entity.func_70032_d(target);
        // Both bounds are inclusive: 4.0 and 12.0 pass, while 3.9 counts as too close for a leap
        // and 12.1 as too far.
        if (distance < MIN_RANGE || distance > MAX_RANGE)
            return false;

        // 視線が通っているか確認
        return this.entity.func_70685_l(target);
    }

    @Override
    public boolean canContinueToUseWrapper() {
        // Stays true from start until landing; if startWrapper returned early, the phase is still
        // NONE and the goal ends at once.
        return currentPhase != Phase.NONE && !hasLanded;
    }

    @Override
    public void startWrapper() {
        if (entity.field_70170_p.field_72995_K)
            return;

        currentPhase = Phase.LEAPING;
        hasLanded = false;

        LivingEntity target = this.entity.func_70638_az();
        if (target != null) {
            GoalUtil.lookAtEntity(entity, target);
        }

        // 前方へジャンプ
        Vector3d speed = WyHelper.propulsion(entity, 1, 1);
        // The horizontal parts come from WyHelper.propulsion with both factors set to 1, while the
        // vertical part is fixed at 1.4 to set the jump height.
        AbilityHelper.setDeltaMovement(entity, speed.field_72450_a, 1.4d, speed.field_72449_c);
    }

    @Override
    public void tickWrapper() {
        if (entity.field_70170_p.field_72995_K)
            return;

        // 下降し始めたら落下フェーズへ移行
        if (currentPhase == Phase.LEAPING && entity.func_213322_ci().field_72448_b < 0) {
            // Only a strictly negative vertical speed counts, so a tick at the apex with zero
            // speed stays in LEAPING.
            currentPhase = Phase.FALLING;
        }

        // 落下中に着地した場合
        if (currentPhase == Phase.FALLING && entity.func_233570_aj_()) {
            // The landing check runs after the phase switch in the same tick, so a mob that turns
            // downward and touches ground on one tick lands at once.
            onLanding();
            // Setting hasLanded makes canContinueToUseWrapper false, which leads to stopWrapper
            // and the cooldown.
            hasLanded = true;
            currentPhase = Phase.NONE;
        }

        // 空中にいる間もターゲットを向く
        if (entity.func_70638_az() != null) {
            GoalUtil.lookAtEntity(entity, entity.func_70638_az());
        }
    }

    @Override
    public void stopWrapper() {
        currentPhase = Phase.NONE;
        hasLanded = false;

        // The cooldown runs on every stop, including a leap cut off before landing, so an
        // interrupted leap still cannot be retried for 160 units.
        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                .ifPresent(c -> c.startCooldown(entity, COOLDOWN));
    }

    /**
     * The damage box reaches 3.5 blocks each way horizontally, making it 7 by 7, and runs from 1
     * block below to 2 above the mob's feet, 3 blocks tall.
     */
    private void onLanding() {
        // 着地時のAOEダメージ
        // AOE範囲の計算
        AxisAlignedBB aabb = new AxisAlignedBB(
            entity.func_226277_ct_() - AOE_RANGE,
            entity.func_226278_cu_() - 1,
            entity.func_226281_cx_() - AOE_RANGE,
            entity.func_226277_ct_() + AOE_RANGE,
            entity.func_226278_cu_() + 2,
            entity.func_226281_cx_() + AOE_RANGE
        );

        // 範囲内のエンティティを取得
        List<LivingEntity> targets = entity.field_70170_p.func_175647_a(LivingEntity.class, aabb, 
            e -> e != entity && e.func_70089_S() && !(e instanceof PlayerEntity && ((PlayerEntity) e).func_184812_l_()));

        // By this point the filter has already dropped the leaping mob itself and creative-mode
        // players; only the owner check remains per target.
        for (LivingEntity target : targets) {
            // 召喚主に対しては何もしない
            if (entity instanceof ZoanSummonEntity) {
                ZoanSummonEntity summon = (ZoanSummonEntity) entity;
                if (summon.func_152114_e(target))
                    continue;
            }

            // ダメージ処理
            target.func_70097_a(DamageSource.func_76358_a(entity), DAMAGE);
        }
    }
}
