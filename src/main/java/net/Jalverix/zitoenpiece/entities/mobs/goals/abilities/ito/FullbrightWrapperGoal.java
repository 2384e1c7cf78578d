/*
 * Decides when a mob uses the Fullbright ability on its target, and keeps the ability aimed while
 * it runs. canUseWrapper caches the target only after confirming there is an alive target, that no
 * charge is in progress and that the mob can see it. It then admits the target only inside a
 * distance band. startWrapper and tickWrapper hand that target to the ability and turn the mob
 * toward it, and stopWrapper clears it. The goal ends after MAX_ACTIVE_TICKS ticks unless the
 * ability is still charging.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.ito;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.ito.FullbrightAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

public class FullbrightWrapperGoal extends AbilityWrapperGoal<MobEntity, FullbrightAbility> {
   public static final int MAX_ACTIVE_TICKS = 60;

   private LivingEntity target;
   private double minDistance = 5.0D;
   private double maxDistance = 30.0D;
   private int ticksActive;

   public FullbrightWrapperGoal(MobEntity entity) {
      super(entity, FullbrightAbility.INSTANCE);
   }

   /**
    * Returns this so calls can chain; the bounds are stored as given, so a min above max lets no
    * distance pass.
    */
   public FullbrightWrapperGoal setRange(double min, double max) {
      this.minDistance = min;
      this.maxDistance = max;
      return this;
   }

   @Override
   public boolean canUseWrapper() {
      if (!GoalUtil.hasAliveTarget(this.entity)) {
         return false;
      }
      if (this.getAbility().isCharging()) {
         return false;
      }
      this.target = this.entity.func_70638_az();
      if (!GoalUtil.canSee(this.entity, this.target)) {
         return false;
      }
      // Squared distance is compared to squared bounds: the defaults 5 and 30 give a band of 25 to
      // 900, so a target 20 blocks away (400) passes and one 4 blocks away (16) does not.
      double distanceSqr = this.entity.func_70068_e(this.target);
      return distanceSqr >= this.minDistance * this.minDistance
            && distanceSqr <= this.maxDistance * this.maxDistance;
   }

   @Override
   public boolean canContinueToUseWrapper() {
      // A charge under way keeps the goal alive even past MAX_ACTIVE_TICKS or without a target, so
      // it is checked first.
      if (this.getAbility().isCharging()) {
         return true;
      }
      if (this.ticksActive >= MAX_ACTIVE_TICKS) {
         return false;
      }
      return GoalUtil.hasAliveTarget(this.entity);
   }

   @Override
   public void startWrapper() {
      this.ticksActive = 0;
      GoalUtil.lookAtEntity(this.entity, this.target);
      this.getAbility().setTarget(this.target);
   }

   @Override
   public void tickWrapper() {
      this.ticksActive++;
      // The target is read again each tick so the ability follows a target switch; a null or dead
      // value leaves the previous target in place.
      LivingEntity current = this.entity.func_70638_az();
      if (current != null && current.func_70089_S()) {
         this.target = current;
         this.getAbility().setTarget(current);
         GoalUtil.lookAtEntity(this.entity, current);
      }
   }

   @Override
   public void stopWrapper() {
      this.getAbility().setTarget(null);
      this.target = null;
      this.ticksActive = 0;
   }
}
