/*
 * Lets a mob perform the mammoth Ancient Stomp as a series of 12 area stomps, one every 8 ticks.
 * canUseWrapper fires when two or more other living entities are near the mob or when the target
 * is within 5 blocks, with no line-of-sight check. startWrapper arms the counters, tickWrapper
 * counts ticks and calls doStomp on each interval, and canContinueToUseWrapper ends the goal after
 * the twelfth stomp. stopWrapper then clears the state and starts the 200-unit cooldown.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.mammoth;

import java.util.List;

import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanSummonEntity;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.block.BlockState;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.BlockParticleData;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.abilities.zoumammoth.AncientStompAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class AncientStompWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, AncientStompAbility> {

    // AOE範囲（ブロック）
    private static final double AOE_RANGE = 7.0;
    // ダメージ
    private static final float DAMAGE = 10.0f;
    // スタンプ回数
    private static final int MAX_STOMPS = 12;
    // スタンプ間隔（ticks）
    private static final int STOMP_INTERVAL = 8;
    // クールダウン
    private static final float COOLDOWN = 200.0f;
    // 使用する最小ターゲット数
    private static final int MIN_TARGETS = 2;

    /**
     * isStomping, stompCount and ticksSinceLastStomp are set by startWrapper, advanced by
     * tickWrapper and reset by stopWrapper; canContinueToUseWrapper reads the first two.
     */
    private boolean isStomping = false;
    private int stompCount = 0;
    private int ticksSinceLastStomp = 0;

    public AncientStompWrapperGoal(MobEntity entity) {
        super(entity, AncientStompAbility.INSTANCE);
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

        // AOE範囲内にMIN_TARGETS以上のターゲットがいる場合に使用
        int nearbyTargets = this.countNearbyTargets();
        // The count includes any living entity except the mob itself, so allies, the owner or
        // creative players also count toward the two needed.
        if (nearbyTargets >= MIN_TARGETS) {
            return true;
        }

        // または、1体のターゲットがかなり近くにいる場合も使用
        LivingEntity target = this.entity.func_70638_az();
        if (target != null) {
            double distance = this.entity.func_70032_d(target);
            // This fallback uses a fixed 5.0 blocks, shorter than AOE_RANGE, and the check is
            // inclusive.
            return distance <= 5.0;
        }

        return false;
    }

    @Override
    public boolean canContinueToUseWrapper() {
        return this.isStomping && this.stompCount < MAX_STOMPS;
    }

    @Override
    public void startWrapper() {
        this.isStomping = true;
        this.stompCount = 0;
        // Starting at the interval means the first tick raises the counter to 9, which meets the
        // threshold of 8, so the first stomp lands on the first tick and the twelfth lands 88
        // ticks later.
        this.ticksSinceLastStomp = STOMP_INTERVAL; // 最初のスタンプを即座に実行
    }

    @Override
    public void tickWrapper() {
        // Ticks are skipped on the client side, so stompCount stays 0 there and
        // canContinueToUseWrapper stays true.
        if (entity.field_70170_p.field_72995_K)
            return;

        this.ticksSinceLastStomp++;

        // The count check prevents a thirteenth stomp if ticks keep arriving after the twelfth.
        if (this.ticksSinceLastStomp >= STOMP_INTERVAL && this.stompCount < MAX_STOMPS) {
            // ダメージ判定
            this.doStomp();
            this.stompCount++;
            this.ticksSinceLastStomp = 0;
        }
    }

    @Override
    public void stopWrapper() {
        this.isStomping = false;
        this.stompCount = 0;
        this.ticksSinceLastStomp = 0;

        // クールダウン設定
        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                .ifPresent(c -> c.startCooldown(entity, COOLDOWN));
    }

    /**
     * The damage box reaches 7 blocks each way horizontally, making it 14 by 14, and runs from 2
     * below to 5 above the mob's feet.
     */
    private void doStomp() {
        // AOE範囲内のターゲットにダメージ
        AxisAlignedBB aabb = new AxisAlignedBB(
                entity.func_226277_ct_() - AOE_RANGE,
                entity.func_226278_cu_() - 2,
                entity.func_226281_cx_() - AOE_RANGE,
                entity.func_226277_ct_() + AOE_RANGE,
                entity.func_226278_cu_() + 5,
                entity.func_226281_cx_() + AOE_RANGE);

        List<LivingEntity> targets = entity.field_70170_p.func_175647_a(
                LivingEntity.class, aabb,
                e -> e != entity && e.func_70089_S());

        // Dizziness for 20 ticks at amplifier 0 and a 0.25 upward push are added only when the
        // damage call returns true, so a target that ignores the hit is neither dizzied nor
        // lifted.
        for (LivingEntity target : targets) {
            // 召喚主にはダメージを与えない
            if (entity instanceof ZoanSummonEntity) {
                ZoanSummonEntity summon = (ZoanSummonEntity) entity;
                if (summon.func_152114_e(target))
                    continue;
            }

            // クリエイティブモードのプレイヤーにはダメージを与えない
            if (target instanceof PlayerEntity && ((PlayerEntity) target).func_184812_l_())
                continue;

            // ダメージ判定
            if (target.func_70097_a(DamageSource.func_76358_a(entity), DAMAGE)) {
                // めまい効果を付与
                target.func_195064_c(new EffectInstance(ModEffects.DIZZY.get(), 20, 0));

                // 少し宙に浮かせる
                AbilityHelper.setDeltaMovement(target,
                        target.func_213322_ci().func_72441_c(0, 0.25, 0));
            }
        }

        // 足元にパーティクル
        if (entity.field_70170_p instanceof ServerWorld) {
            ServerWorld serverWorld = (ServerWorld) entity.field_70170_p;
            // The block directly under the mob's position supplies both the material check and the
            // particle texture.
            BlockPos groundPos = entity.func_233580_cy_().func_177977_b();
            BlockState blockState = entity.field_70170_p.func_180495_p(groundPos);

            if (blockState.func_185904_a().func_76220_a()) {
                // Each stomp spawns 50 particles at the mob's feet height, each horizontally
                // offset by randomWithRange(-3, 3) plus randomDouble.
                for (int i = 0; i < 50; ++i) {
                    double x = WyHelper.randomDouble();
                    double z = WyHelper.randomDouble();
                    serverWorld.func_195598_a(
                            new BlockParticleData(ParticleTypes.field_197611_d, blockState),
                            entity.func_226277_ct_() + WyHelper.randomWithRange(-3, 3) + x,
                            entity.func_226278_cu_(),
                            entity.func_226281_cx_() + WyHelper.randomWithRange(-3, 3) + z,
                            1, 0, 0, 0, 0);
                }
            }
        }
    }

    private int countNearbyTargets() {
        // Grows the mob's own bounding box by 7 on each side, a different shape from the doStomp
        // box, so the entities counted here and the ones hit may differ.
        AxisAlignedBB searchBox = entity.func_174813_aQ().func_186662_g(AOE_RANGE);
        List<LivingEntity> targets = entity.field_70170_p.func_175647_a(
                LivingEntity.class, searchBox,
                e -> e != entity && e.func_70089_S());
        return targets.size();
    }
}
