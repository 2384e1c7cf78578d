/*
 * Drives a mob's rhino horn dash as an AI goal. canUseWrapper admits it only with a live target 5
 * to 15 blocks away, no running cooldown and a passing check on the target. startWrapper arms the
 * charge, faces the target, plays a swoosh and sets forward motion. tickWrapper then counts ticks
 * and damages each nearby living entity once, pushing it along the dash direction. The isCharging,
 * chargeTicks and hitEntities fields carry the charge between calls; canContinueToUseWrapper ends
 * it after DURATION ticks, and stopWrapper resets the fields and starts the cooldown.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.sai;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanSummonEntity;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;

import xyz.pixelatedw.mineminenomi.abilities.sai.HornDashAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Rhino Horn Dash - Burst forward, knocking enemies aside
 */
public class HornDashWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, HornDashAbility> {

    /**
     * Inclusive distance band for starting: a target at 4.9 is refused, 5.0 and 15.0 are accepted,
     * and 15.1 is refused.
     */
    private static final double MIN_RANGE = 5.0;
    private static final double MAX_RANGE = 15.0;
    private static final float DAMAGE = 10.0f;
    private static final float AOE_RANGE = 1.7f;
    /**
     * Charge length in ticks. tickWrapper raises chargeTicks by one per call, so the goal
     * continues while it is 0 through 19 and stops once the twentieth tick brings it to 20.
     */
    private static final int DURATION = 20;
    private static final float COOLDOWN = 180.0f;

    private boolean isCharging = false;
    private int chargeTicks = 0;
    /**
     * UUIDs already damaged in the current charge. The query filter skips them, so one dash hits
     * each entity at most once; start and stop both clear the set.
     */
    private final Set<UUID> hitEntities = new HashSet<>();

    public HornDashWrapperGoal(MobEntity entity) {
        super(entity, HornDashAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalUtil.hasAliveTarget(this.entity)) {
            return false;
        }

        // A missing cooldown component counts as not on cooldown.
        boolean isOnCooldown = this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                .map(CooldownComponent::isOnCooldown)
                .orElse(false);
        if (isOnCooldown) {
            return false;
        }

        LivingEntity target = this.entity.func_70638_az();
        if (target == null) {
            return false;
        }

        double distance = this.entity.func_70032_d(target);
        return !(distance < MIN_RANGE || distance > MAX_RANGE) && this.entity.func_70685_l(target);
    }

    @Override
    public boolean canContinueToUseWrapper() {
        return this.isCharging && this.chargeTicks < DURATION;
    }

    @Override
    public void startWrapper() {
        // Returns before isCharging is set when the world flag is set, so canContinueToUseWrapper
        // then reports false and no charge runs on that side.
        if (this.entity.field_70170_p.field_72995_K) return;

        this.isCharging = true;
        this.chargeTicks = 0;
        this.hitEntities.clear();

        LivingEntity target = this.entity.func_70638_az();
        if (target != null) {
            GoalUtil.lookAtEntity(this.entity, target);
        }

        // Sound effect
        this.entity.field_70170_p.func_184133_a(null, this.entity.func_233580_cy_(),
                ModSounds.DASH_ABILITY_SWOOSH_SFX.get(), SoundCategory.PLAYERS, 2.0f, 1.0f);

        // Initial propulsion forward
        Vector3d speed = WyHelper.propulsion(this.entity, 3.0D, 3.0D);
        // Only the horizontal parts of the propulsion vector are used; the vertical speed is fixed
        // at 0.2 for a small lift.
        AbilityHelper.setDeltaMovement(this.entity, speed.field_72450_a, 0.2D, speed.field_72449_c);
    }

    @Override
    public void tickWrapper() {
        if (this.entity.field_70170_p.field_72995_K) return;

        this.chargeTicks++;

        // Check for entities to knock back
        AxisAlignedBB hitbox = this.entity.func_174813_aQ().func_186662_g(AOE_RANGE);
        // The filter leaves out the dasher itself, entities failing the func_70089_S check and
        // anyone already in hitEntities.
        List<LivingEntity> targets = this.entity.field_70170_p.func_175647_a(LivingEntity.class, hitbox,
                e -> e != this.entity && e.func_70089_S() && !this.hitEntities.contains(e.func_110124_au()));

        for (LivingEntity target : targets) {
            if (this.entity instanceof ZoanSummonEntity) {
                ZoanSummonEntity summon = (ZoanSummonEntity) this.entity;
                // When the dasher is a ZoanSummonEntity, targets for which this check returns true
                // are skipped.
                if (summon.func_152114_e(target)) continue;
            }

            if (target instanceof PlayerEntity && ((PlayerEntity) target).func_184812_l_()) continue;

            // Knockback and recording happen only when the damage call returns true, so a refused
            // hit leaves the entity eligible on later ticks of the same charge.
            if (target.func_70097_a(DamageSource.func_76358_a(this.entity), DAMAGE)) {
                // Knock back
                Vector3d speed = WyHelper.propulsion(this.entity, 3.0D, 3.0D);
                // The target is pushed along the dasher's own propulsion direction, not away from
                // the dasher, with a fixed 0.5 vertical speed.
                AbilityHelper.setDeltaMovement(target, speed.field_72450_a, 0.5D, speed.field_72449_c);
                this.hitEntities.add(target.func_110124_au());
            }
        }
    }

    @Override
    public void stopWrapper() {
        // Resetting here leaves a clean state for the next start. The 180 cooldown begins only
        // when the goal stops, not when the dash starts.
        this.isCharging = false;
        this.chargeTicks = 0;
        this.hitEntities.clear();

        // Start cooldown
        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                .ifPresent(cooldown -> cooldown.startCooldown(this.entity, COOLDOWN));
    }
}
