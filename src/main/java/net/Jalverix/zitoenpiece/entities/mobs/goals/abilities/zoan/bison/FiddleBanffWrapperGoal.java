/*
 * Runs a short charge attack for a mob. The mob needs a live, visible target between 5 and 15
 * blocks away, and the ability must be off cooldown. startWrapper turns the mob toward the target
 * and pushes it forward horizontally. Each of the next 20 server ticks then damages every living
 * entity touching the mob's slightly enlarged box, once per charge. isCharging, chargeTicks and
 * hitEntities are set in startWrapper, advanced in tickWrapper and cleared in stopWrapper, which
 * also starts the cooldown.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.bison;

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
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;

import xyz.pixelatedw.mineminenomi.abilities.ushibison.FiddleBanffAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class FiddleBanffWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, FiddleBanffAbility> {

    /**
     * Distance band in blocks: a target closer than 5 or farther than 15 rejects the goal in
     * canUseWrapper.
     */
    private static final double MIN_RANGE = 5.0F;
    private static final double MAX_RANGE = 15.0F;

    private static final float DAMAGE = 15.0F;
    private static final float AOE_RANGE = 1.6f;
    /**
     * Length of the charge in ticks, checked against chargeTicks in canContinueToUseWrapper.
     */
    private static final int DURATION = 20;
    /**
     * Handed to startCooldown when the goal stops, so the cooldown begins only after the charge
     * ends.
     */
    private static final float COOLDOWN = 140.0F;

    private boolean isCharging = false;
    private int chargeTicks = 0;
    // Entities already hit during the current charge, so each is damaged only once
    private final Set<UUID> hitEntities = new HashSet<>();

    public FiddleBanffWrapperGoal(MobEntity entity) {
        super(entity, FiddleBanffAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper() {

        if (!GoalUtil.hasAliveTarget(this.entity)) return false;

        boolean isOnCooldown = this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).map(CooldownComponent::isOnCooldown).orElse(false);
        if (isOnCooldown) return false;

        LivingEntity target = this.entity.func_70638_az();

        if (target == null) return false;

        // The distance is measured between the two entities before the band check, so both range
        // limits use the same value.
        double distance = this.entity.func_70032_d(target);

        if (distance < MIN_RANGE) return false;

        if (distance > MAX_RANGE) return false;

        return this.entity.func_70685_l(target);
    }

    @Override
    public boolean canContinueToUseWrapper() {

        // chargeTicks is raised at the top of every server tick, so after 20 ticks it reads 20 and
        // the goal stops continuing.
        return this.isCharging && this.chargeTicks < DURATION;
    }

    @Override
    public void startWrapper() {

        // On the client this returns before isCharging is set, so canContinueToUseWrapper returns
        // false on that side.
        if (this.entity.field_70170_p.field_72995_K) return;

        this.isCharging = true;
        this.chargeTicks = 0;
        this.hitEntities.clear();

        LivingEntity target = this.entity.func_70638_az();

        if (target != null) {
            GoalUtil.lookAtEntity(this.entity, target);
        }

        // Only the x and z parts of the push are used; the current vertical speed is kept, so the
        // charge does not change a jump or fall.
        Vector3d speed = WyHelper.propulsion(this.entity, 5.0D, 5.0D);
        AbilityHelper.setDeltaMovement(this.entity, speed.field_72450_a, this.entity.func_213322_ci().func_82617_b(), speed.field_72449_c);
    }

    @Override
    public void tickWrapper() {

        if (this.entity.field_70170_p.field_72995_K) return;

        this.chargeTicks++;

        // The box grows by 1.6 on every side, so entities just beside the mob are also struck.
        AxisAlignedBB hitbox = this.entity.func_174813_aQ().func_186662_g(AOE_RANGE);

        List<LivingEntity> targets = this.entity.field_70170_p.func_175647_a(
            LivingEntity.class,
            hitbox,
            (e) -> e != this.entity && e.func_70089_S() && !this.hitEntities.contains(e.func_110124_au())
        );

        for (LivingEntity target : targets) {

            if (this.entity instanceof ZoanSummonEntity) {
                ZoanSummonEntity summon = (ZoanSummonEntity) this.entity;
                // A summon skips any entity it reports as its owner.
                if (summon.func_152114_e(target)) continue;
            }
            // Creative players are skipped but not recorded, so they are checked again on every
            // tick.
            if (target instanceof PlayerEntity && ((PlayerEntity) target).func_184812_l_()) continue;

            target.func_70097_a(DamageSource.func_76358_a(this.entity), DAMAGE);
            // The UUID is stored after the damage call whatever that call returns, so a target
            // that ignored the hit is still not struck again this charge.
            this.hitEntities.add(target.func_110124_au());
        }
    }

    @Override
    public void stopWrapper() {

        this.isCharging = false;
        this.chargeTicks = 0;
        this.hitEntities.clear();
        // The cooldown starts here, after the state is reset, however the charge ended.
        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).ifPresent((cooldown) -> cooldown.startCooldown(this.entity, COOLDOWN));
    }
}
