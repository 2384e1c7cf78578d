/*
 * Lets a mob use the Tamaito ability once on a visible target whose distance lies between
 * minDistance and maxDistance. canUseWrapper caches the target, startWrapper turns the mob toward
 * it, and stopWrapper clears it. canContinueToUseWrapper returns false, so the goal stops straight
 * after starting.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.ito;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.ito.TamaitoAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

public class TamaitoWrapperGoal extends AbilityWrapperGoal<MobEntity, TamaitoAbility> {
   private LivingEntity target;
   private double minDistance = 5.0D;
   private double maxDistance = 32.0D;

   public TamaitoWrapperGoal(MobEntity entity) {
      super(entity, TamaitoAbility.INSTANCE);
   }

   /**
    * Returns this for chaining; the bounds are used as given, so a min above max lets no target
    * pass.
    */
   public TamaitoWrapperGoal setRange(double min, double max) {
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
      // The defaults 5 and 32 give a squared band of 25 to 1024: at 30 blocks (900) the goal can
      // start, and at 33 blocks (1089) it cannot.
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
