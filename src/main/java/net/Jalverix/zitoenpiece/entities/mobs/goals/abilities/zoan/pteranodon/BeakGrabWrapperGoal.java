/*
 * Runs a mob's beak grab. When a living target is within 3 blocks and the cooldown is idle the
 * goal starts, and each tick it searches a box around the mob for the first eligible living
 * entity, then pins that entity under the mob until MAX_DURATION ticks pass or func_233643_dh_
 * reports true for it. isGrabbing, grabTicks and grabbedEntity are the state these calls share;
 * stopWrapper lets go with a downward nudge, clears the state and starts the cooldown.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.pteranodon;

import java.util.List;

import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanSummonEntity;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;

import xyz.pixelatedw.mineminenomi.abilities.ryupteranodon.BeakGrabAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

public class BeakGrabWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, BeakGrabAbility>
{
    private static final double GRAB_RANGE = 3.0D;

    private static final int MAX_DURATION = 300;
    private static final float COOLDOWN = 200.0F;

    private boolean isGrabbing = false;
    private int grabTicks = 0;
    private LivingEntity grabbedEntity = null;

    public BeakGrabWrapperGoal(MobEntity entity)
    {
        super(entity, BeakGrabAbility.INSTANCE);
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

        // Only an upper bound applies: any distance up to 3.0 inclusive qualifies, with no minimum
        // and no func_70685_l check.
        return !(distance > GRAB_RANGE);
    }

    @Override
    public boolean canContinueToUseWrapper()
    {
        if (!this.isGrabbing) return false;
        // While nothing is held the goal keeps going, so a grab that never catches anything still
        // runs the full 300 ticks.
        if (this.grabTicks >= MAX_DURATION) return false;

        return this.grabbedEntity == null || !this.grabbedEntity.func_233643_dh_();
    }

    @Override
    public void startWrapper()
    {
        // When field_72995_K is set this returns before isGrabbing is raised, so
        // canContinueToUseWrapper answers false from then on.
        if (this.entity.field_70170_p.field_72995_K) return;

        this.isGrabbing = true;
        this.grabTicks = 0;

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

        this.grabTicks++;

        if (this.grabbedEntity == null)
        {
            // The search repeats each tick until something is caught; once set, grabbedEntity is
            // not replaced before stopWrapper.
            this.tryGrab();
        }

        if (this.grabbedEntity != null && this.grabbedEntity.func_70089_S())
        {
            // Hold the grabbed entity below and in front of the beak
            double offsetX = this.entity.func_70040_Z().field_72450_a * 2.0;
            double offsetZ = this.entity.func_70040_Z().field_72449_c * 2.0;

            // Position, motion and field_70143_R are reset every tick, so the held entity follows
            // the mob and its own movement is overwritten; the offset is twice the x and z parts
            // of func_70040_Z, with y fixed one block down.
            this.grabbedEntity.func_70107_b(this.entity.func_226277_ct_() + offsetX, this.entity.func_226278_cu_() - 1.0, this.entity.func_226281_cx_() + offsetZ);
            this.grabbedEntity.func_213293_j(0, 0, 0);
            this.grabbedEntity.field_70143_R = 0;
        }
    }

    @Override
    public void stopWrapper()
    {
        if (this.grabbedEntity != null)
        {
            // Release adds -0.5 to the y of func_213322_ci before the reference is cleared, so the
            // next run starts with nothing held.
            this.grabbedEntity.func_213317_d(this.grabbedEntity.func_213322_ci().func_72441_c(0, -0.5, 0));
            this.grabbedEntity = null;
        }

        this.isGrabbing = false;
        this.grabTicks = 0;

        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).ifPresent(cooldown -> {
            cooldown.startCooldown(this.entity, COOLDOWN);
        });
    }

    private void tryGrab()
    {
        // The grab box is built from func_174813_aQ with margins of 1.2 on x and z and 1.4 on y.
        AxisAlignedBB grabBox = this.entity.func_174813_aQ().func_72314_b(1.2, 1.4, 1.2);

        // The filter already drops the mob itself and any entity failing func_70089_S.
        List<LivingEntity> targets = this.entity.field_70170_p.func_175647_a(LivingEntity.class, grabBox, e -> e != this.entity && e.func_70089_S());

        for (LivingEntity target : targets)
        {
            if (this.entity instanceof ZoanSummonEntity)
            {
                ZoanSummonEntity summon = (ZoanSummonEntity) this.entity;
                // For a ZoanSummonEntity, entities for which func_152114_e is true are never
                // grabbed.
                if (summon.func_152114_e(target)) continue;
            }

            // Players with func_184812_l_ true are skipped as well; the first candidate left in
            // list order is taken and the loop stops.
            if (target instanceof PlayerEntity && ((PlayerEntity)target).func_184812_l_()) continue;

            this.grabbedEntity = target;
            break;
        }
    }
}
