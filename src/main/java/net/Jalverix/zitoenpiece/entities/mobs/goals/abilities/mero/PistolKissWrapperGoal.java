/*
 * Lets a mob use PistolKissAbility once on a living, visible target five to thirty blocks away.
 * canUseWrapper captures the target and startWrapper turns toward it. Because
 * canContinueToUseWrapper is always false and tickWrapper is empty, the only step after that is
 * stopWrapper clearing the target.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.mero;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.mero.PistolKissAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

public class PistolKissWrapperGoal extends AbilityWrapperGoal<MobEntity, PistolKissAbility> {
    private LivingEntity target;
    private double minDistance = 5.0D;
    private double maxDistance = 30.0D;

    public PistolKissWrapperGoal(MobEntity entity) {
        super(entity, PistolKissAbility.INSTANCE);
    }

    /**
     * Returns this for chaining; both bounds are in blocks and are squared before comparison.
     */
    public PistolKissWrapperGoal setRange(double min, double max) {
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

        // The defaults give 25 to 900; a target 31 blocks away (961) is out of range.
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
