/*
 * Lets a mob use TsunoTokageAbility on a living, visible target that stands within a distance
 * band, five to thirty blocks by default. canUseWrapper captures the target that startWrapper and
 * tickWrapper face. The goal continues only while that target lives and stays in the band, and
 * stopWrapper clears it.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.kage;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.kage.TsunoTokageAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

public class TsunoTokageWrapperGoal extends AbilityWrapperGoal<MobEntity, TsunoTokageAbility> {
    private LivingEntity target;
    private double minDistance = 5.0D;
    private double maxDistance = 30.0D;

    public TsunoTokageWrapperGoal(MobEntity entity) {
        super(entity, TsunoTokageAbility.INSTANCE);
    }

    /**
     * Returns this for chaining; nothing orders the bounds, so a min above max lets no distance
     * pass isWithinBand.
     */
    public TsunoTokageWrapperGoal setRange(double min, double max) {
        this.minDistance = min;
        this.maxDistance = max;
        return this;
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalUtil.hasAliveTarget(this.entity)) {
            return false;
        }

        this.target = this.entity.func_70638_az();
        if (!GoalUtil.canSee(this.entity, this.target)) {
            return false;
        }

        return isWithinBand();
    }

    @Override
    public boolean canContinueToUseWrapper() {
        // Sight is not checked again here, only life and distance.
        return this.target != null && this.target.func_70089_S() && isWithinBand();
    }

    @Override
    public void startWrapper() {
        GoalUtil.lookAtEntity(this.entity, this.target);
    }

    @Override
    public void tickWrapper() {
        GoalUtil.lookAtEntity(this.entity, this.target);
    }

    @Override
    public void stopWrapper() {
        this.target = null;
    }

    private boolean isWithinBand() {
        // Compares squared distances: with the defaults the band is 25 to 900, so a target 10
        // blocks away (100) qualifies and one 4 blocks away (16) does not.
        double distanceSqr = this.entity.func_70068_e(this.target);
        return distanceSqr >= this.minDistance * this.minDistance
            && distanceSqr <= this.maxDistance * this.maxDistance;
    }
}
