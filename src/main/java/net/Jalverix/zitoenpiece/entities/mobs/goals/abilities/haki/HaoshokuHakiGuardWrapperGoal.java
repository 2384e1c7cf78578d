/*
 * Lets a mob that has its own Haoshoku infusion running counter a player who swings at it from
 * close by. canUseWrapper checks these in order: a live target, the target is a player, the mob's
 * infusion is continuous, the target is within 4 blocks, and the player is swinging while facing
 * the mob. The goal never continues past its start, and its own start step only turns the mob
 * toward the target.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.haki;

import net.Jalverix.zitoenpiece.abilities.haki.haoshoku.HaoshokuHakiGuardAbility;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiInfusionAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Counter goal that reacts when the target attempts to attack while Haoshoku
 * infusion is active.
 */
public class HaoshokuHakiGuardWrapperGoal extends AbilityWrapperGoal<MobEntity, HaoshokuHakiGuardAbility> {

    private static final double COUNTER_RANGE = 4.0D;

    private LivingEntity target;

    public HaoshokuHakiGuardWrapperGoal(MobEntity entity) {
        super(entity, ModAbilities.HAOSHOKU_HAKI_GUARD.get());
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalUtil.hasAliveTarget(this.entity)) {
            return false;
        }

        // The field is written before the later checks, so it can still hold a target from a call
        // that returned false.
        this.target = this.entity.func_70638_az();
        if (this.target == null) {
            return false;
        }

        if (!(this.target instanceof PlayerEntity)) {
            return false;
        }

        if (!this.isInfusionActive()) {
            return false;
        }

        boolean inRange = this.entity.func_70032_d(this.target) <= COUNTER_RANGE;
        if (!inRange) {
            return false;
        }

        boolean playerAttacking = this.target.field_82175_bq;
        // The player's look vector is dotted with the unit vector from player to mob. A result
        // above 0.55 means the mob lies within about 57 degrees of where the player looks, so a
        // swing aimed elsewhere does not count.
        boolean lookingAtMe = this.target.func_70040_Z().func_72430_b(this.entity.func_213303_ch().func_178788_d(this.target.func_213303_ch()).func_72432_b()) > 0.55D;
        return playerAttacking && lookingAtMe;
    }

    @Override
    public boolean canContinueToUseWrapper() {
        // Always false, so the goal ends right after starting and must pass canUseWrapper again to
        // fire once more.
        return false;
    }

    @Override
    public void startWrapper() {
        if (this.target != null) {
            GoalUtil.lookAtEntity(this.entity, this.target);
        }
    }

    @Override
    public void tickWrapper() {
    }

    @Override
    public void stopWrapper() {
    }

    private boolean isInfusionActive() {
        IAbilityData data = AbilityDataCapability.get(this.entity);
        if (data == null)
            return false;
        // Infusion is read from the mob itself, not from the target. A missing capability or a
        // null lookup counts as inactive.
        HaoshokuHakiInfusionAbility infusion = (HaoshokuHakiInfusionAbility) data
                .getEquippedAbility(HaoshokuHakiInfusionAbility.INSTANCE);
        return infusion != null && infusion.isContinuous();
    }
}
