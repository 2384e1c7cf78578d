/*
 * Lets a mob use MeroMeroMellowAbility once on a living, visible target that passes
 * GoalUtil.isAtSameHeight with 3.0 and is six to thirty-five blocks away. canContinueToUseWrapper
 * is always false and tickWrapper is empty, so the goal only turns the mob toward the target
 * captured in canUseWrapper as it starts.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.mero;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.mero.MeroMeroMellowAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

public class MeroMeroMellowWrapperGoal extends AbilityWrapperGoal<MobEntity, MeroMeroMellowAbility> {
    private LivingEntity target;
    private double minDistance = 6.0D;
    private double maxDistance = 35.0D;

    public MeroMeroMellowWrapperGoal(MobEntity entity) {
        super(entity, MeroMeroMellowAbility.INSTANCE);
    }

    public MeroMeroMellowWrapperGoal setRange(double min, double max) {
        this.minDistance = min;
        this.maxDistance = max;
        return this;
    }

    @Override
    public boolean canUseWrapper() {
        if (!GoalUtil.hasAliveTarget(this.entity)) {
            return false;
        }

        // Kept for startWrapper; stopWrapper sets it back to null.
        this.target = this.entity.func_70638_az();
        if (!GoalUtil.canSee(this.entity, this.target)) {
            return false;
        }
        if (!GoalUtil.isAtSameHeight(this.entity, this.target, 3.0D)) {
            return false;
        }

        // With the defaults the squared bounds are 36 to 1225; a target 20 blocks away gives 400
        // and passes.
        double distanceSqr = this.entity.func_70068_e(this.target);
        return distanceSqr >= this.minDistance * this.minDistance
            && distanceSqr <= this.maxDistance * this.maxDistance;
    }

    @Override
    public boolean canContinueToUseWrapper() {
        return false;
    }

    @Override
    public void startWrapper() {
        GoalUtil.lookAtEntity(this.entity, this.target);
    }

    @Override
    public void tickWrapper() {
    }

    @Override
    public void stopWrapper() {
        this.target = null;
    }
}
