/*
 * Lets a mob fire the Overheat ability once at a target it can see, that passes
 * GoalUtil.isAtSameHeight with a 3-block tolerance, and whose distance falls inside a band.
 * canUseWrapper caches the target and startWrapper turns the mob toward it.
 * canContinueToUseWrapper returns false, so the goal ends straight after starting and tickWrapper
 * does nothing.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.ito;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.ito.OverheatAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

public class OverheatWrapperGoal extends AbilityWrapperGoal<MobEntity, OverheatAbility> {
   private LivingEntity target;
   private double minDistance = 8.0D;
   private double maxDistance = 35.0D;

   public OverheatWrapperGoal(MobEntity entity) {
      super(entity, OverheatAbility.INSTANCE);
   }

   public OverheatWrapperGoal setRange(double min, double max) {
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
      if (!GoalUtil.isAtSameHeight(this.entity, this.target, 3.0D)) {
         return false;
      }
      // Squared check: the defaults 8 and 35 give 64 to 1225, so a target at 10 blocks (100)
      // passes and one at 6 blocks (36) fails.
      double distanceSqr = this.entity.func_70068_e(this.target);
      return distanceSqr >= this.minDistance * this.minDistance
            && distanceSqr <= this.maxDistance * this.maxDistance;
   }

   @Override
   public boolean canContinueToUseWrapper() {
      // Always false, so each use is one start followed by stopWrapper.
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
