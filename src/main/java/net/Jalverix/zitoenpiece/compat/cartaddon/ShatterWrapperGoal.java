/*
 * Lets a mob use the Shatter ability once per activation as a wrapped AI goal. The goal qualifies
 * when the ability is off cooldown and either the mob is FROZEN or its living target has
 * FLASH_FREEZE. startWrapper resets the done flag. The first server-side tick shatters every
 * flash-frozen living entity nearby and then the mob itself if it is frozen, and it sets done so
 * that canContinueToUseWrapper ends the goal. stopWrapper then starts the 800 cooldown that
 * canUseWrapper checks next time.
 */
package net.Jalverix.zitoenpiece.compat.cartaddon;

import java.util.List;
import java.util.function.Predicate;

import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan.ZoanAbilityWrapperGoal;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.util.DamageSource;
import net.mrmagicalcart.cartaddon.abilities.risuratatoskr.ShatterAbility;
import net.mrmagicalcart.cartaddon.init.CartEffects;

import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Shatter wrapper for mobs: when the mob is FROZEN or its target is
 * Flash-Freeze'd, shatters all Flash-Freeze'd entities within 25 blocks.
 * Also self-shatters if the mob itself is FROZEN.
 */
public class ShatterWrapperGoal extends ZoanAbilityWrapperGoal<MobEntity, ShatterAbility> {

   private static final double RANGE = 25.0D;
   private static final float FLASH_FREEZE_SHATTER_DAMAGE = 30.0F;
   private static final float SELF_FROZEN_SHATTER_DAMAGE = 15.0F;
   private static final float COOLDOWN = 800.0F;
   /**
    * One-shot latch for a single activation. Because it is reset in both start and stop, each new
    * activation shatters exactly once.
    */
   private boolean done = false;

   public ShatterWrapperGoal(MobEntity entity) {
      super(entity, ShatterAbility.INSTANCE);
   }

   @Override
   public boolean canUseWrapper() {
      // Bail if the ability is on cooldown.
      boolean isOnCooldown = getAbility().getComponent(ModAbilityKeys.COOLDOWN)
         .map(CooldownComponent::isOnCooldown).orElse(false);
      // A missing cooldown component counts as not on cooldown, so the goal can still fire.
      if (isOnCooldown) return false;
      // Fire if the mob itself is FROZEN or the current target is Flash-Freeze'd.
      if (this.entity.func_70644_a(ModEffects.FROZEN.get())) return true;
      LivingEntity target = this.entity.func_70638_az();
      // Dead or absent targets are ignored; only a living target with FLASH_FREEZE triggers the
      // goal.
      if (target != null && target.func_70089_S()) {
         if (target.func_70644_a(CartEffects.FLASH_FREEZE.get())) return true;
      }
      return false;
   }

   @Override
   public boolean canContinueToUseWrapper() {
      return !this.done;
   }

   @Override
   public void startWrapper() {
      this.done = false;
   }

   @Override
   public void tickWrapper() {
      // Client-side worlds return before the latch is set, so effects and damage only happen on
      // the server.
      if (this.done || this.entity.field_70170_p.field_72995_K) return;
      // The latch is set before any effects, so the goal reports it is finished after this single
      // tick.
      this.done = true;

      // Shatter all Flash-Freeze'd entities within RANGE
      Predicate<Entity> filter = e -> e != this.entity && e instanceof LivingEntity && e.func_70089_S();
      // The filter excludes the mob itself, so self-shatter is handled only by the separate check
      // below, with its own damage.
      List<LivingEntity> nearby = WyHelper.getNearbyLiving(
         this.entity.func_213303_ch(), this.entity.field_70170_p, RANGE, filter);
      for (LivingEntity le : nearby) {
         if (le.func_70644_a(CartEffects.FLASH_FREEZE.get())) {
            // Both freeze effects are removed before damage is applied, so the entity is no longer
            // frozen after the shatter.
            le.func_195063_d(CartEffects.FLASH_FREEZE.get());
            le.func_195063_d(ModEffects.FROZEN.get());
            le.func_70097_a(DamageSource.field_76376_m, FLASH_FREEZE_SHATTER_DAMAGE);
            WyHelper.spawnParticleEffect(ModParticleEffects.ICE_AGE.get(), this.entity,
               le.func_226277_ct_(), le.func_226278_cu_(), le.func_226281_cx_());
         }
      }

      // Self-shatter if the mob itself is FROZEN
      if (this.entity.func_70644_a(ModEffects.FROZEN.get())) {
         this.entity.func_195063_d(ModEffects.FROZEN.get());
         this.entity.func_70097_a(DamageSource.field_76376_m, SELF_FROZEN_SHATTER_DAMAGE);
         WyHelper.spawnParticleEffect(ModParticleEffects.ICE_AGE.get(), this.entity,
            this.entity.func_226277_ct_(), this.entity.func_226278_cu_(), this.entity.func_226281_cx_());
      }
   }

   @Override
   public void stopWrapper() {
      this.done = false;
      // The cooldown starts only when the goal stops, so it is measured from the end of the
      // activation; without a cooldown component nothing is started.
      getAbility().getComponent(ModAbilityKeys.COOLDOWN)
         .ifPresent(cd -> cd.startCooldown(this.entity, COOLDOWN));
   }
}
