/*
 * Picks which player a mob targets by scoring nearby players on recorded damage, missing health
 * and closeness. func_75250_a runs findBestTarget on every call while the mob has no target and
 * otherwise once per retargetInterval calls. func_75249_e applies the chosen player, and
 * func_75253_b drops a target that dies, is not a player, or moves beyond 1.2 times the search
 * range. The damage table is filled only through recordDamage and persists across runs until
 * clearThreatTable empties it.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.entity.ai.goal.TargetGoal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.AxisAlignedBB;

public class ThreatBasedTargetGoal extends TargetGoal
{
   /**
    * Running damage totals keyed by player UUID; entries are never removed one by one, only all
    * together by clearThreatTable.
    */
   private final Map<UUID, Float> damageDealtByPlayer = new HashMap();
   private final float threatWeight;
   private final float vulnerabilityWeight;
   private final float proximityWeight;
   private final double searchRange;
   private final int retargetInterval;
   @Nullable
   private final Predicate<Entity> factionPredicate;
   /**
    * Counts func_75250_a calls since the last search and is reset to 0 whenever a search runs.
    */
   private int ticksSinceLastRetarget;
   @Nullable
   private PlayerEntity bestTarget;

   public ThreatBasedTargetGoal(MobEntity mob)
   {
      // Defaults: range 80, weights of 1.0 for threat, 0.8 for vulnerability and 0.2 for
      // proximity, a search every 40 calls, and no faction filter.
      this(mob, (double)80.0F, 1.0F, 0.8F, 0.2F, 40, (Predicate<Entity>)null);
   }

   public ThreatBasedTargetGoal(MobEntity mob, Predicate<Entity> factionPredicate)
   {
      this(mob, (double)80.0F, 1.0F, 0.8F, 0.2F, 40, factionPredicate);
   }

   public ThreatBasedTargetGoal(MobEntity mob, double searchRange, float threatWeight, float vulnerabilityWeight, float proximityWeight, int retargetInterval, @Nullable Predicate<Entity> factionPredicate)
   {
      super(mob, true, true);
      this.ticksSinceLastRetarget = 0;
      this.searchRange = searchRange;
      this.threatWeight = threatWeight;
      this.vulnerabilityWeight = vulnerabilityWeight;
      this.proximityWeight = proximityWeight;
      this.retargetInterval = retargetInterval;
      this.factionPredicate = factionPredicate;
      this.func_220684_a(EnumSet.of(net.minecraft.entity.ai.goal.Goal.Flag.TARGET));
   }

   public void recordDamage(PlayerEntity player, float amount)
   {
      if (player != null)
      {
         UUID id = player.func_110124_au();
         // Amounts add up per UUID, so two hits of 5 give 10; a null player is ignored.
         this.damageDealtByPlayer.put(id, this.damageDealtByPlayer.getOrDefault(id, 0.0F) + amount);
      }
   }

   public float getDamageDealt(PlayerEntity player)
   {
      return this.damageDealtByPlayer.getOrDefault(player.func_110124_au(), 0.0F);
   }

   public void clearThreatTable()
   {
      this.damageDealtByPlayer.clear();
   }

   public boolean func_75250_a()
   {
      ++this.ticksSinceLastRetarget;
      // With a current target, searches are throttled to one per retargetInterval calls (40 by
      // default); without one, every call searches.
      if (this.field_75299_d.func_70638_az() != null && this.ticksSinceLastRetarget < this.retargetInterval)
      {
         return false;
      }
      else
      {
         this.ticksSinceLastRetarget = 0;
         this.bestTarget = this.findBestTarget();
         // A result equal to the current target still returns true, restarting the goal on the
         // same player.
         return this.bestTarget != null;
      }
   }

   public boolean func_75253_b()
   {
      LivingEntity current = this.field_75299_d.func_70638_az();
      if (current != null && current.func_70089_S())
      {
         if (!(current instanceof PlayerEntity))
         {
            return false;
         }
         else
         {
            // With the default range of 80 a target is kept out to 96, so a player just past the
            // search edge is not dropped at once.
            return this.field_75299_d.func_70032_d(current) <= this.searchRange * 1.2;
         }
      }
      else
      {
         return false;
      }
   }

   public void func_75249_e()
   {
      // bestTarget is set on the mob before super's start logic runs.
      this.field_75299_d.func_70624_b(this.bestTarget);
      super.func_75249_e();
   }

   public void func_75251_c()
   {
      super.func_75251_c();
      // Cleared after super, so a stale pick is never reused; func_75250_a sets it again on every
      // search that returns true.
      this.bestTarget = null;
   }

   @Nullable
   private PlayerEntity findBestTarget()
   {
      // The search area is a box grown by searchRange on each side, so players in its corners can
      // be farther than searchRange; calculateScore clamps their proximity to 0.
      AxisAlignedBB searchBox = this.field_75299_d.func_174813_aQ().func_186662_g(this.searchRange);
      List<PlayerEntity> players = this.field_75299_d.field_70170_p.func_175647_a(PlayerEntity.class, searchBox, (candidate) -> {
         if (candidate.func_70089_S() && !candidate.func_175149_v() && !candidate.func_184812_l_())
         {
            return this.factionPredicate == null || this.factionPredicate.test(candidate);
         }
         else
         {
            return false;
         }
      });
      if (players.isEmpty())
      {
         return null;
      }
      else
      {
         PlayerEntity best = null;
         float bestScore = -Float.MAX_VALUE;
         // maxDamage starts at 1, so damage is divided by at least 1: a player with 0.5 damage and
         // no one higher gets a threat of 0.5, not 1.
         float maxDamage = 1.0F;

         for(PlayerEntity player : players)
         {
            float dmg = this.getDamageDealt(player);
            if (dmg > maxDamage)
            {
               maxDamage = dmg;
            }
         }

         for(PlayerEntity player : players)
         {
            float score = this.calculateScore(player, maxDamage);
            // Strict greater-than keeps the earlier player in the list on a tie.
            if (score > bestScore)
            {
               bestScore = score;
               best = player;
            }
         }

         return best;
      }
   }

   // Weighted sum of damage dealt, missing health and closeness, with bonuses for line of sight and being the last attacker
   private float calculateScore(PlayerEntity player, float maxDamageDealt)
   {
      // With default weights, a player holding the top damage (threat 1.0), at half health
      // (vulnerability 0.5) and 40 away (proximity 0.5) scores 1.0 + 0.4 + 0.1 = 1.5, then 1.8
      // with the func_70685_l bonus, and 2.3 if also the last attacker.
      float score = 0.0F;
      float damageDealt = this.getDamageDealt(player);
      float threatScore = maxDamageDealt > 0.0F ? damageDealt / maxDamageDealt : 0.0F;
      score += threatScore * this.threatWeight;
      float healthPercent = player.func_110143_aJ() / player.func_110138_aP();
      float vulnerabilityScore = 1.0F - healthPercent;
      score += vulnerabilityScore * this.vulnerabilityWeight;
      double distance = (double)this.field_75299_d.func_70032_d(player);
      float proximityScore = (float)Math.max((double)0.0F, (double)1.0F - distance / this.searchRange);
      score += proximityScore * this.proximityWeight;
      if (this.field_75299_d.func_70685_l(player))
      {
         score += 0.3F;
      }

      // The last-attacker bonus also needs recorded damage, so it never applies to a player with
      // no entry in the table.
      if (damageDealt > 0.0F && player.equals(this.getLastAttacker()))
      {
         score += 0.5F;
      }

      return score;
   }

   @Nullable
    private LivingEntity getLastAttacker() {
       return this.field_75299_d.func_70643_av();
   }

   public Map<UUID, Float> getThreatTable()
   {
      // Returns a copy, so callers cannot change the internal table through it.
      return new HashMap(this.damageDealtByPlayer);
   }
}
