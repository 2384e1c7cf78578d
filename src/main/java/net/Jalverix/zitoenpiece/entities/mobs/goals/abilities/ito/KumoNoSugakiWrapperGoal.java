/*
 * Triggers the Kumo No Sugaki ability when the mob's target is within guardDistance and
 * GoalUtil.lastHurtCheckBefore passes with the 40-tick recentHurtWindow. It then keeps the mob
 * facing that target for up to HOLD_TICKS ticks. The target is cached in canUseWrapper and reused
 * unchanged by startWrapper and tickWrapper until stopWrapper clears it.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.ito;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.abilities.ito.KumoNoSugakiAbility;
import xyz.pixelatedw.mineminenomi.api.entities.GoalUtil;
import xyz.pixelatedw.mineminenomi.api.entities.ai.AbilityWrapperGoal;

public class KumoNoSugakiWrapperGoal extends AbilityWrapperGoal<MobEntity, KumoNoSugakiAbility> {
   public static final int HOLD_TICKS = 120;

   private LivingEntity target;
   private double guardDistance = 10.0D;
   private final int recentHurtWindow = 40;
   private int ticksActive;

   public KumoNoSugakiWrapperGoal(MobEntity entity) {
      super(entity, KumoNoSugakiAbility.INSTANCE);
   }

   public KumoNoSugakiWrapperGoal setGuardDistance(double distance) {
      this.guardDistance = distance;
      return this;
   }

   @Override
   public boolean canUseWrapper() {
      if (!GoalUtil.hasAliveTarget(this.entity)) {
         return false;
      }
      this.target = this.entity.func_70638_az();
      if (GoalUtil.isOutsideDistance(this.entity, this.target, this.guardDistance)) {
         return false;
      }
      return GoalUtil.lastHurtCheckBefore(this.entity, this.recentHurtWindow);
   }

   @Override
   public boolean canContinueToUseWrapper() {
      // ticksActive rises by one in tickWrapper, so with HOLD_TICKS at 120 the goal ends after 120
      // ticks even while the target is alive.
      if (this.ticksActive >= HOLD_TICKS) {
         return false;
      }
      return GoalUtil.hasAliveTarget(this.entity);
   }

   @Override
   public void startWrapper() {
      this.ticksActive = 0;
      GoalUtil.lookAtEntity(this.entity, this.target);
   }

   @Override
   public void tickWrapper() {
      this.ticksActive++;
      // Uses the target cached when the goal started rather than reading it again, so a target
      // switch during the hold is not followed.
      GoalUtil.lookAtEntity(this.entity, this.target);
   }

   @Override
   public void stopWrapper() {
      this.target = null;
      this.ticksActive = 0;
   }
}
