/*
 * Runs a mob's charged Tempuraudon shot: it spends CHARGE_TIME, 60 ticks, facing a target 12 to 30
 * blocks away, then fires one TempuraudonProjectile straight at it. canUseWrapper gates on a
 * living, func_70685_l-passing target and an idle cooldown. tickWrapper advances chargeTicks, and
 * reaching 60 both fires and clears isCharging, so canContinueToUseWrapper ends the goal.
 * stopWrapper reads chargeTicks before resetting it to decide whether the cooldown starts.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.pteranodon;

import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.util.SoundCategory;

import xyz.pixelatedw.mineminenomi.abilities.ryupteranodon.TempuraudonAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.entities.projectiles.ryupteranodon.TempuraudonProjectile;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

public class TempuraudonWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, TempuraudonAbility>
{
    private static final double MIN_RANGE = 12.0D;
    private static final double MAX_RANGE = 30.0D;

    private static final int CHARGE_TIME = 3 * 20;
    private static final float PROJECTILE_SPEED = 5.0F;
    private static final float COOLDOWN = 240.0F;

    private boolean isCharging = false;
    private int chargeTicks = 0;

    public TempuraudonWrapperGoal(MobEntity entity)
    {
        super(entity, TempuraudonAbility.INSTANCE);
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
        // Either condition ends the goal: chargeTicks reaching 60, or isCharging cleared by the
        // firing tick.
        return this.isCharging && this.chargeTicks < CHARGE_TIME;
    }

    @Override
    public void startWrapper()
    {
        this.isCharging = true;
        this.chargeTicks = 0;

        if (this.entity.func_70638_az() != null)
        {
            GoalUtil.lookAtEntity(this.entity, this.entity.func_70638_az());
        }
    }

    @Override
    public void tickWrapper()
    {
        // While field_72995_K is set chargeTicks does not grow, so no shot fires.
        if (this.entity.field_70170_p.field_72995_K) return;

        this.chargeTicks++;

        if (this.entity.func_70638_az() != null)
        {
            GoalUtil.lookAtEntity(this.entity, this.entity.func_70638_az());
        }

        // The shot fires once, on tick 60; clearing isCharging keeps it from firing again before
        // stopWrapper runs.
        if (this.chargeTicks >= CHARGE_TIME)
        {
            this.fireProjectile();
            this.isCharging = false;
        }
    }

    @Override
    public void stopWrapper()
    {
        // Cooldown only applies once the charge completed
        if (this.chargeTicks >= CHARGE_TIME)
        {
            this.getAbility().getComponent(ModAbilityKeys.COOLDOWN).ifPresent(cooldown -> {cooldown.startCooldown(this.entity, COOLDOWN);});
        }

        // Resetting only after the cooldown check matters: a run stopped early, say at chargeTicks
        // 40, leaves the cooldown idle, so canUseWrapper may start a new charge from zero right
        // away.
        this.isCharging = false;
        this.chargeTicks = 0;
    }

    private void fireProjectile()
    {
        LivingEntity target = this.entity.func_70638_az();
        // If the target is gone on the firing tick nothing launches, yet chargeTicks is already
        // 60, so stopWrapper still starts the cooldown.
        if (target == null) return;

        this.entity.field_70170_p.func_184133_a(null, this.entity.func_233580_cy_(), ModSounds.DASH_ABILITY_SWOOSH_SFX.get(), SoundCategory.PLAYERS, 2.0F, 1.0F);

        double dx = target.func_226277_ct_() - this.entity.func_226277_ct_();
        // Aims from func_70047_e above the mob to half of the target's func_70047_e above the
        // target, with no random spread added.
        double dy = target.func_226278_cu_() + target.func_70047_e() / 2.0D - (this.entity.func_226278_cu_() + this.entity.func_70047_e());
        double dz = target.func_226281_cx_() - this.entity.func_226281_cx_();

        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);

        if (length > 0)
        {
            dx /= length;
            dy /= length;
            dz /= length;
        }

        // The projectile is handed the ability instance from getAbility() along with the world and
        // the mob.
        TempuraudonProjectile projectile = new TempuraudonProjectile(this.entity.field_70170_p, this.entity, this.getAbility());
        projectile.func_70107_b(this.entity.func_226277_ct_(), this.entity.func_226278_cu_() + this.entity.func_70047_e(), this.entity.func_226281_cx_());
        // Speed is 5 along the unit direction; when the offset had zero length the velocity stays
        // zero.
        projectile.func_213293_j(dx * PROJECTILE_SPEED, dy * PROJECTILE_SPEED, dz * PROJECTILE_SPEED);

        this.entity.field_70170_p.func_217376_c(projectile);
    }
}
