/*
 * Drives the leopard Claw Strike for a mob as a one-shot melee swipe. canUseWrapper requires a
 * live target, an idle cooldown, a distance of at most 4 blocks and line of sight. startWrapper
 * then faces the target, plays the swipe sound at the target's block position, applies 20 damage
 * and starts a 100-unit cooldown, all within the same call. Because canContinueToUseWrapper
 * returns false, the goal stops straight after starting.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.leopard;

import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanSummonEntity;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundCategory;

import xyz.pixelatedw.mineminenomi.abilities.nekoleopard.ClawStrikeAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

public class ClawStrikeWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, ClawStrikeAbility> {

    // ClawStrikeの最大射程（ブロック）
    private static final double MAX_RANGE = 4.0;
    // ダメージ
    private static final float DAMAGE = 20.0f;
    // クールダウン
    private static final float COOLDOWN = 100.0f;

    public ClawStrikeWrapperGoal(MobEntity entity) {
        super(entity, ClawStrikeAbility.INSTANCE);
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
        // When the ability has no cooldown component, orElse(false) lets this check pass as if the
        // cooldown were idle.
        if (isOnCooldown)
            return false;

        // ターゲットが射程外の場合は使用しない
        LivingEntity target = this.entity.func_70638_az();
        if (target == null)
            return false;

        double distance = this.entity.func_70032_d(target);
        // The bound is inclusive: a target 4.0 blocks away qualifies, and one at 4.1 does not.
        if (distance > MAX_RANGE)
            return false;

        // 視線が通っているか確認
        return this.entity.func_70685_l(target);
    }

    @Override
    public boolean canContinueToUseWrapper() {
        // 使い切り型なので継続しない
        return false;
    }

    /**
     * The sound plays before the damage call, so it is heard even if the hit is then rejected; the
     * cooldown is set after the damage and does not depend on whether that call succeeded.
     */
    @Override
    public void startWrapper() {
        // サーバーサイドのみで実行
        if (entity.field_70170_p.field_72995_K)
            return;

        LivingEntity target = this.entity.func_70638_az();
        if (target == null)
            return;

        // 召喚主にはダメージを与えない
        if (entity instanceof ZoanSummonEntity) {
            ZoanSummonEntity summon = (ZoanSummonEntity) entity;
            // This early return comes before the cooldown is set, so no cooldown starts and the
            // goal may be chosen again while the owner stays targeted.
            if (summon.func_152114_e(target))
                return;
        }

        // ターゲットの方向に向く
        GoalUtil.lookAtEntity(entity, target);

        // 爪を振る効果音
        entity.field_70170_p.func_184133_a(null, target.func_233580_cy_(),
                ModSounds.SHIGAN_SFX.get(), SoundCategory.PLAYERS, 2, 1);

        // シンプルなダメージ処理
        target.func_70097_a(DamageSource.func_76358_a(entity), DAMAGE);

        // クールダウン設定
        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                .ifPresent(c -> c.startCooldown(entity, COOLDOWN));
    }

    @Override
    public void tickWrapper() {
        // 即時実行なのでticksは使用しない
    }

    @Override
    public void stopWrapper() {
        // 特にリセットするものはない
    }
}
