/*
 * Triggers the Sora No Michi ability for a mob no higher than MAX_ALTITUDE and within maxDistance
 * of its target. It fires either when the mob is falling or when the target is at least
 * climbThreshold blocks above it. The target is cached in canUseWrapper, faced once in
 * startWrapper and cleared in stopWrapper. The goal runs for a single start because
 * canContinueToUseWrapper returns false.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.ito;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.ito.SoraNoMichiAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

public class SoraNoMichiWrapperGoal extends AbilityWrapperGoal<MobEntity, SoraNoMichiAbility> {
   public static final double MAX_ALTITUDE = 128.0D;

   private LivingEntity target;
   private double climbThreshold = 2.5D;
   private double maxDistance = 40.0D;
   private final double fallThreshold = -0.35D;

   public SoraNoMichiWrapperGoal(MobEntity entity) {
      super(entity, SoraNoMichiAbility.INSTANCE);
   }

   public SoraNoMichiWrapperGoal setClimbThreshold(double blocks) {
      this.climbThreshold = blocks;
      return this;
   }

   public SoraNoMichiWrapperGoal setMaxDistance(double distance) {
      this.maxDistance = distance;
      return this;
   }

   @Override
   public boolean canUseWrapper() {
      if (!GoalUtil.hasAliveTarget(this.entity)) {
         return false;
      }
      if (this.entity.func_226278_cu_() > MAX_ALTITUDE) {
         return false;
      }
      this.target = this.entity.func_70638_az();
      if (GoalUtil.isOutsideDistance(this.entity, this.target, this.maxDistance)) {
         return false;
      }
      // A falling mob qualifies whatever the height gap, so this test comes before the climb test.
      if (this.isFalling()) {
         return true;
      }
      // The gap is positive when the target is higher: a mob at 64 with its target at 67 gives 3,
      // which meets the default 2.5, while a target at 66 gives 2 and fails.
      double heightGap = this.target.func_226278_cu_() - this.entity.func_226278_cu_();
      return heightGap >= this.climbThreshold;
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

   private boolean isFalling() {
      // Requires func_233570_aj_ to be false and the field_72448_b component of func_213322_ci()
      // to be below fallThreshold, so -0.4 qualifies and -0.3 does not.
      return !this.entity.func_233570_aj_() && this.entity.func_213322_ci().field_72448_b < this.fallThreshold;
   }
}
