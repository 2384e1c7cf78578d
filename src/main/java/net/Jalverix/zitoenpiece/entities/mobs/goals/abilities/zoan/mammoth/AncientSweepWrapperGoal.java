/*
 * Lets a mob charge for 40 ticks and then sweep everything in a frontal cone within 6 blocks.
 * canUseWrapper requires a live target, an idle cooldown, a distance of at most 6 blocks and line
 * of sight. startWrapper begins the charge, and tickWrapper counts it up while keeping the mob
 * turned toward the target. On the tick the count reaches 40, doSweep damages and flings targets
 * and isCharging is cleared, so canContinueToUseWrapper turns false and stopWrapper follows. The
 * 160-unit cooldown starts only if the charge had completed.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.mammoth;

import java.util.List;

import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanSummonEntity;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.network.play.server.SAnimateHandPacket;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.abilities.zoumammoth.AncientSweepAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class AncientSweepWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, AncientSweepAbility> {

    // Sweepの最大射程
    private static final double MAX_RANGE = 6.0;
    // ダメージ
    private static final float DAMAGE = 20.0f;
    // チャージ時間（ticks）
    private static final int CHARGE_TIME = 40;
    // クールダウン
    private static final float COOLDOWN = 160.0f;

    /**
     * isCharging and chargeTicks are shared by all the hooks; chargeTicks also tells stopWrapper
     * whether the sweep happened.
     */
    private boolean isCharging = false;
    private int chargeTicks = 0;

    public AncientSweepWrapperGoal(MobEntity entity) {
        super(entity, AncientSweepAbility.INSTANCE);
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

        // ターゲットが射程外の場合は使用しない
        LivingEntity target = this.entity.func_70638_az();
        if (target == null)
            return false;

        double distance = this.entity.func_70032_d(target);
        if (distance > MAX_RANGE)
            return false;

        // 視線が通っているか確認
        return this.entity.func_70685_l(target);
    }

    @Override
    public boolean canContinueToUseWrapper() {
        // Clearing isCharging and chargeTicks reaching 40 happen on the same tick, and either one
        // alone ends the goal.
        return this.isCharging && this.chargeTicks < CHARGE_TIME;
    }

    @Override
    public void startWrapper() {
        this.isCharging = true;
        this.chargeTicks = 0;

        // ターゲットの方向に向く
        if (this.entity.func_70638_az() != null) {
            GoalUtil.lookAtEntity(entity, this.entity.func_70638_az());
        }
    }

    @Override
    public void tickWrapper() {
        // The charge advances only on the server side, so on the client chargeTicks stays 0 and
        // stopWrapper starts no cooldown.
        if (entity.field_70170_p.field_72995_K)
            return;

        this.chargeTicks++;

        // チャージ中もターゲットを向く
        if (this.entity.func_70638_az() != null) {
            GoalUtil.lookAtEntity(entity, this.entity.func_70638_az());
        }

        // チャージ完了時にスイープ攻撃
        if (this.chargeTicks >= CHARGE_TIME) {
            // Because chargeTicks starts at 0 and is raised before this check, the sweep fires on
            // the 40th tick call.
            this.doSweep();
            this.isCharging = false;
        }
    }

    @Override
    public void stopWrapper() {
        // チャージ完了した場合のみクールダウン
        if (this.chargeTicks >= CHARGE_TIME) {
            // A charge broken off early, for example by a stop at tick 25, leaves no cooldown, so
            // the mob may start charging again right away.
            this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                    .ifPresent(c -> c.startCooldown(entity, COOLDOWN));
        }

        this.isCharging = false;
        // Resetting here lets the next start begin a fresh 40-tick charge.
        this.chargeTicks = 0;
    }

    private void doSweep() {
        // スイープ範囲内のターゲットを検出して前方に吹き飛ばす
        Vector3d lookVec = entity.func_70040_Z();
        // The box is centred on this raised point, reaching 6 blocks each way horizontally and 2
        // up or down, so it serves only as a coarse first filter.
        Vector3d startPos = entity.func_213303_ch().func_72441_c(0, entity.func_70047_e(), 0);

        // 周囲の範囲を計算
        AxisAlignedBB sweepBox = new AxisAlignedBB(
                startPos.field_72450_a - MAX_RANGE,
                startPos.field_72448_b - 2,
                startPos.field_72449_c - MAX_RANGE,
                startPos.field_72450_a + MAX_RANGE,
                startPos.field_72448_b + 2,
                startPos.field_72449_c + MAX_RANGE);

        List<LivingEntity> targets = entity.field_70170_p.func_175647_a(
                LivingEntity.class, sweepBox,
                e -> e != entity && e.func_70089_S());

        for (LivingEntity target : targets) {
            // ターゲットが視線の方向にいるか確認
            Vector3d toTarget = target.func_213303_ch().func_178788_d(entity.func_213303_ch()).func_72432_b();
            // With a unit-length look vector, a dot of 0.5 means 60 degrees off facing, giving a
            // 120-degree cone. The distance check trims the box corners: an offset of 6 by 6 is
            // about 8.5 blocks away and is skipped, while 4 by 4, about 5.7 blocks, is kept.
            double dot = lookVec.func_72430_b(toTarget);

            // 角度がある程度一致している場合のみダメージ
            if (dot < 0.5 || entity.func_70032_d(target) > MAX_RANGE) {
                continue;
            }

            // 召喚主にはダメージを与えない
            if (entity instanceof ZoanSummonEntity) {
                ZoanSummonEntity summon = (ZoanSummonEntity) entity;
                if (summon.func_152114_e(target))
                    continue;
            }

            // クリエイティブモードのプレイヤーにはダメージを与えない
            if (target instanceof PlayerEntity && ((PlayerEntity) target).func_184812_l_())
                continue;

            // ダメージ処理
            if (target.func_70097_a(DamageSource.func_76358_a(entity), DAMAGE)) {
                // 前方に吹き飛ばす
                Vector3d speed = WyHelper.propulsion(entity, 3.0, 3.0);
                // Knockback follows the attacker's facing from propulsion with factors of 3; the
                // vertical part is the attacker's own vertical motion plus 0.5, not the target's.
                AbilityHelper.setDeltaMovement(target, speed.field_72450_a, 
                    entity.func_213322_ci().func_82617_b() + 0.5, speed.field_72449_c);
            }
        }

        // アニメーション同期
        if (entity.field_70170_p instanceof ServerWorld) {
            ((ServerWorld) entity.field_70170_p).func_72863_F()
                .func_217216_a(entity, new SAnimateHandPacket(entity, 0));
        }
    }
}
