/*
 * Drives a mob's Barizodon attack as a short burst of projectile volleys. canUseWrapper admits the
 * goal only for a living target between 5 and 18 blocks away that passes func_70685_l while the
 * ability's cooldown component is idle. startWrapper arms the counters, and tickWrapper fires a
 * volley every TRIGGER_INTERVAL ticks until MAX_TRIGGERS volleys are out, at which point
 * canContinueToUseWrapper lets the goal end. stopWrapper resets the shared counters and starts the
 * cooldown.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.pteranodon;

import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.util.SoundCategory;

import xyz.pixelatedw.mineminenomi.abilities.ryupteranodon.BarizodonAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.entities.projectiles.ryupteranodon.BarizodonProjectile;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class BarizodonWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, BarizodonAbility>
{
    private static final double MIN_RANGE = 5.0D;
    private static final double MAX_RANGE = 18.0D;

    private static final int MAX_TRIGGERS = 8;
    private static final int TRIGGER_INTERVAL = 2;  // ticks between barrages
    private static final float PROJECTILE_SPEED = 3.0F;
    /**
     * Passed to startCooldown in stopWrapper each time the goal ends, however many volleys were
     * actually fired.
     */
    private static final float COOLDOWN = 140.0F;

    /**
     * isFiring, triggerCount and ticksSinceLastTrigger are set by startWrapper and cleared by
     * stopWrapper, so each run starts a fresh burst.
     */
    private boolean isFiring = false;
    private int triggerCount = 0;
    private int ticksSinceLastTrigger = 0;

    public BarizodonWrapperGoal(MobEntity entity)
    {
        super(entity, BarizodonAbility.INSTANCE);
    }

    @Override
    public boolean canUseWrapper()
    {
        if (!GoalUtil.hasAliveTarget(this.entity)) return false;

        // A missing cooldown component counts as not on cooldown through orElse(false).
        boolean isOnCooldown = this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).map(CooldownComponent::isOnCooldown).orElse(false);
        if (isOnCooldown) return false;

        LivingEntity target = this.entity.func_70638_az();

        if (target == null) return false;

        double distance = this.entity.func_70032_d(target);

        // Both bounds are inclusive: 5.0 and 18.0 pass, while 4.9 or 18.1 reject the goal.
        if (distance < MIN_RANGE || distance > MAX_RANGE) return false;

        return this.entity.func_70685_l(target);
    }

    @Override
    public boolean canContinueToUseWrapper()
    {

        // isFiring is only cleared in stopWrapper, so the burst length is what ends a run: after
        // the eighth volley triggerCount is 8 and this returns false.
        return this.isFiring && this.triggerCount < MAX_TRIGGERS;
    }

    @Override
    public void startWrapper()
    {
        this.isFiring = true;
        this.triggerCount = 0;
        // Starting at TRIGGER_INTERVAL makes the very first tick fire: the counter becomes 3,
        // which is at least 2, so volleys go out on ticks 1, 3, 5 and so on up to 15.
        this.ticksSinceLastTrigger = TRIGGER_INTERVAL;
    }

    @Override
    public void tickWrapper()
    {
        // While field_72995_K is set nothing advances; counting and firing happen only when it is
        // clear.
        if (this.entity.field_70170_p.field_72995_K) return;
        this.ticksSinceLastTrigger++;

        if (this.ticksSinceLastTrigger >= TRIGGER_INTERVAL && this.triggerCount < MAX_TRIGGERS)
        {
            this.fireBarrage();
            this.triggerCount++;
            this.ticksSinceLastTrigger = 0;
        }

        if (this.entity.func_70638_az() != null)
        {
            GoalUtil.lookAtEntity(this.entity, this.entity.func_70638_az());
        }
    }

    @Override
    public void stopWrapper()
    {
        this.isFiring = false;
        this.triggerCount = 0;
        this.ticksSinceLastTrigger = 0;

        this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).ifPresent(cooldown -> {
            cooldown.startCooldown(this.entity, COOLDOWN);
        });
    }

    private void fireBarrage()
    {
        LivingEntity target = this.entity.func_70638_az();
        if (target == null) return;

        this.entity.field_70170_p.func_184133_a(null, this.entity.func_233580_cy_(), ModSounds.DASH_ABILITY_SWOOSH_SFX.get(), SoundCategory.PLAYERS, 2.0F, 1.0F);

        // The count is WyHelper.randomWithRange(1, 4) truncated to an int, so the number of
        // projectiles varies per volley, each aimed and spread on its own.
        int projectileCount = (int)WyHelper.randomWithRange(1, 4);

        for (int i = 0; i < projectileCount; i++)
        {
            this.fireProjectile(target);
        }
    }

    private void fireProjectile(LivingEntity target)
    {
        double dx = target.func_226277_ct_() - this.entity.func_226277_ct_();
        // Aims from func_70047_e above the mob's position to half of the target's func_70047_e
        // above the target's position.
        double dy = target.func_226278_cu_() + target.func_70047_e() / 2.0D - (this.entity.func_226278_cu_() + this.entity.func_70047_e());
        double dz = target.func_226281_cx_() - this.entity.func_226281_cx_();

        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);

        // Skipping the division when the offset has zero length avoids dividing by zero; the
        // direction is then made of the random spread alone.
        if (length > 0)
        {
            dx /= length;
            dy /= length;
            dz /= length;
        }

        float spread = 10.0F;
        // Each axis gains (nextFloat - 0.5) * 10 * 0.01, a value from -0.05 up to 0.05, added
        // after normalizing and not rescaled, so speed varies slightly around 3.
        dx += (this.entity.func_70681_au().nextFloat() - 0.5F) * spread * 0.01F;
        dy += (this.entity.func_70681_au().nextFloat() - 0.5F) * spread * 0.01F;
        dz += (this.entity.func_70681_au().nextFloat() - 0.5F) * spread * 0.01F;

        BarizodonProjectile projectile = new BarizodonProjectile(this.entity.field_70170_p, this.entity);
        // The projectile spawns at the same point the aim was measured from, so the direction
        // leads it toward the target's mid-height.
        projectile.func_70107_b(this.entity.func_226277_ct_(), this.entity.func_226278_cu_() + this.entity.func_70047_e(), this.entity.func_226281_cx_());
        projectile.func_213293_j(dx * PROJECTILE_SPEED, dy * PROJECTILE_SPEED, dz * PROJECTILE_SPEED);

        this.entity.field_70170_p.func_217376_c(projectile);
    }
}
