/*
 * Runs a mob's ramming charge that damages and knocks back what it passes through. The goal opens
 * for a living, func_70685_l-passing target 6 to 20 blocks away while the cooldown is idle, and
 * lasts until MAX_DURATION ticks pass or the target is no longer alive. Each tick it scans a box
 * around the mob, damages each eligible entity not yet in hitEntities, pushes it and records its
 * UUID. The set is emptied every HIT_CLEAR_INTERVAL ticks as well as on start and stop, and
 * stopWrapper always starts the cooldown.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.pteranodon;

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
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;

import xyz.pixelatedw.mineminenomi.abilities.ryupteranodon.TankyudonAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

public class TankyudonWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, TankyudonAbility>
{
    private static final double MIN_RANGE = 6.0D;
    private static final double MAX_RANGE = 20.0D;

    private static final float DAMAGE = 10.0F;
    /**
     * Added around the mob's box on x and z, and half of it, 0.6, on y.
     */
    private static final float AOE_RANGE = 1.2F;
    private static final double PUSH_FORCE = 2.2D;

    private static final int MAX_DURATION = 200;
    private static final int HIT_CLEAR_INTERVAL = 25;

    private static final float COOLDOWN = 200.0F;

    private boolean isRamming = false;
    private int rammingTicks = 0;
    /**
     * UUIDs of entities already damaged since the last clear; this keeps an entity that stays
     * inside the hitbox from taking DAMAGE on every tick.
     */
    private final Set<UUID> hitEntities = new HashSet<>();

    public TankyudonWrapperGoal(MobEntity entity)
    {
        super(entity, TankyudonAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper()
    {
        if (!GoalUtil.hasAliveTarget(this.entity)) return false;

        boolean isOnCooldown = this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).map(CooldownComponent::isOnCooldown).orElse(false);
        if (isOnCooldown) return false;

        LivingEntity target = this.entity.func_70638_az();

        if (target == null) return false;

        double distance = this.entity.func_70032_d(target);

        if (distance < MIN_RANGE || distance > MAX_RANGE) return false;

        return this.entity.func_70685_l(target);
    }

    @Override
    public boolean canContinueToUseWrapper()
    {
        if (!this.isRamming) return false;

        if (this.rammingTicks >= MAX_DURATION) return false;

        // Unlike the volley goals, the charge ends early as soon as there is no living target.
        return GoalUtil.hasAliveTarget(this.entity);
    }

    @Override
    public void startWrapper()
    {
        // With field_72995_K set, isRamming stays false and the next continuation check ends the
        // goal without any ramming.
        if (this.entity.field_70170_p.field_72995_K) return;

        this.isRamming = true;
        this.rammingTicks = 0;
        this.hitEntities.clear();

        this.entity.field_70170_p.func_184133_a(null, this.entity.func_233580_cy_(), ModSounds.DASH_ABILITY_SWOOSH_SFX.get(), SoundCategory.PLAYERS, 2.0F, 1.0F);

        if (this.entity.func_70638_az() != null)
        {
            GoalUtil.lookAtEntity(this.entity, this.entity.func_70638_az());
        }
    }

    @Override
    public void tickWrapper()
    {
        if (this.entity.field_70170_p.field_72995_K) return;

        this.rammingTicks++;

        // Let already hit entities be hit again periodically
        if (this.rammingTicks % HIT_CLEAR_INTERVAL == 0)
        {
            // Clearing happens on ticks 25, 50, 75 and so on, so a given entity is damaged at most
            // once between two clears.
            this.hitEntities.clear();
        }

        if (this.entity.func_70638_az() != null)
        {
            GoalUtil.lookAtEntity(this.entity, this.entity.func_70638_az());
        }

        AxisAlignedBB hitbox = this.entity.func_174813_aQ().func_72314_b(AOE_RANGE, AOE_RANGE * 0.5, AOE_RANGE);

        // The UUID test in this filter is what enforces the one-hit-per-window rule.
        List<LivingEntity> targets = this.entity.field_70170_p.func_175647_a(LivingEntity.class, hitbox, e -> e != this.entity && e.func_70089_S() && !this.hitEntities.contains(e.func_110124_au()));

        for (LivingEntity target : targets)
        {
            if (this.entity instanceof ZoanSummonEntity)
            {
                ZoanSummonEntity summon = (ZoanSummonEntity) this.entity;
                if (summon.func_152114_e(target)) continue;
            }

            if (target instanceof PlayerEntity && ((PlayerEntity)target).func_184812_l_()) continue;

            // Knockback and recording happen only when func_70097_a returns true; an entity whose
            // damage is refused is not added and is tried again on the next tick.
            if (target.func_70097_a(DamageSource.func_76358_a(this.entity), DAMAGE))
            {
                // The push is the mob's func_70040_Z minus the target's, passed through
                // func_72432_b and scaled by PUSH_FORCE via func_186678_a, so it depends on the
                // two facings and not on where the target stands.
                Vector3d pushVec = this.entity.func_70040_Z().func_178788_d(target.func_70040_Z()).func_72432_b().func_186678_a(PUSH_FORCE);

                AbilityHelper.setDeltaMovement(target, pushVec);

                this.hitEntities.add(target.func_110124_au());
            }
        }
    }

    @Override
    public void stopWrapper()
    {
        this.isRamming = false;
        this.rammingTicks = 0;
        // Emptying the set here too means no UUIDs are held between runs.
        this.hitEntities.clear();

        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).ifPresent(cooldown -> {
            cooldown.startCooldown(this.entity, COOLDOWN);
        });
    }
}
