/*
 * Lets a mob use KaifuAbility by firing volleys of KaifuProjectile blades at its attack target.
 * The goal starts only when the ability is off cooldown and a live target is in sight 5 to 20
 * blocks away. Each tick turns the mob toward the target, and every 10th tick the server fires 5
 * blades with slight random spread. The goal lasts 60 ticks, or less if the target dies, and
 * stopping starts a 400 cooldown.
 */
package net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.seiryu;

import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.mrmagicalcart.cartaddon.abilities.uoseriyu.KaifuAbility;
import net.mrmagicalcart.cartaddon.entities.projectiles.uoseiryu.KaifuProjectile;

import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class KaifuWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, KaifuAbility>
{
    private static final double MIN_RANGE          = 5;
    private static final double MAX_RANGE          = 20;
    private static final int    TRIGGERS           = 6;
    private static final int    INTERVAL           = 10;
    private static final int    BLADES_PER_TRIGGER = 5;
    private static final float  COOLDOWN           = 400f;
    private static final float  PROJECTILE_SPEED   = 1.75f;

    /**
     * Counts ticks since start; volleys fire when it is a multiple of INTERVAL.
     */
    private int ticksUsing = 0;

    public KaifuWrapperGoal(MobEntity entity)
    {
        super(entity, KaifuAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper()
    {
        if (!GoalUtil.hasAliveTarget(this.entity))
            return false;

        boolean isOnCooldown = this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                .map(CooldownComponent::isOnCooldown).orElse(false);
        if (isOnCooldown)
            return false;

        LivingEntity target = this.entity.func_70638_az();
        if (target == null)
            return false;

        double distance = this.entity.func_70032_d(target);
        if (distance < MIN_RANGE || distance > MAX_RANGE)
            return false;

        return this.entity.func_70685_l(target);
    }

    @Override
    public boolean canContinueToUseWrapper()
    {
        // 10 × 6 = 60 ticks in all.
        return this.ticksUsing < INTERVAL * TRIGGERS
                && GoalUtil.hasAliveTarget(this.entity);
    }

    @Override
    public void startWrapper()
    {
        this.ticksUsing = 0;
    }

    @Override
    public void tickWrapper()
    {
        LivingEntity target = this.entity.func_70638_az();
        if (target != null)
            GoalUtil.lookAtEntity(this.entity, target);

        // Tested before the increment, so volleys fire at counts 0, 10 … 50: 6 volleys and 30
        // blades.
        if (!this.entity.field_70170_p.field_72995_K && this.ticksUsing % INTERVAL == 0)
            this.fireVolley();

        // Advances on both sides; only the server fires.
        this.ticksUsing++;
    }

    @Override
    public void stopWrapper()
    {
        this.ticksUsing = 0;

        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN)
                .ifPresent(cooldown -> cooldown.startCooldown(this.entity, COOLDOWN));
    }

    private void fireVolley()
    {
        // Read again because fireVolley may run after the target is gone.
        LivingEntity target = this.entity.func_70638_az();
        if (target == null)
            return;

        // Direction from the user's eyes to the middle of the target's eye height
        double dx = target.func_226277_ct_() - this.entity.func_226277_ct_();
        // Aims from the user's eye height to half the target's eye height above its feet.
        double dy = target.func_226278_cu_() + target.func_70047_e() / 2 - (this.entity.func_226278_cu_() + this.entity.func_70047_e());
        double dz = target.func_226281_cx_() - this.entity.func_226281_cx_();
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);

        // Guards against dividing by zero; in that case the direction stays zero and the blades
        // get only the random spread.
        if (length > 0)
        {
            dx /= length;
            dy /= length;
            dz /= length;
        }

        for (int i = 0; i < BLADES_PER_TRIGGER; i++)
        {
            KaifuProjectile projectile = new KaifuProjectile(this.entity.field_70170_p, this.entity);
            // Each blade starts at the user's eye position.
            projectile.func_70107_b(this.entity.func_226277_ct_(), this.entity.func_226278_cu_() + this.entity.func_70047_e(), this.entity.func_226281_cx_());

            // Each component is offset by [−0.04, 0.04) before scaling by 1.75; for dx = 1 the x
            // speed falls between 1.68 and 1.82.
            double spread = 0.08;
            projectile.func_213293_j(
                    (dx + (this.entity.func_70681_au().nextDouble() - 0.5) * spread) * PROJECTILE_SPEED,
                    (dy + (this.entity.func_70681_au().nextDouble() - 0.5) * spread) * PROJECTILE_SPEED,
                    (dz + (this.entity.func_70681_au().nextDouble() - 0.5) * spread) * PROJECTILE_SPEED);
            this.entity.field_70170_p.func_217376_c(projectile);
        }
    }
}
