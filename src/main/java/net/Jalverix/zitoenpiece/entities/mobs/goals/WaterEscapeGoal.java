/*
 * Teleports a mob to a nearby open spot once func_70090_H or func_180799_ab has been true for
 * ticksBeforeEscape consecutive func_75250_a calls. At that point func_75250_a scans the area with
 * findDryLand and isValidEscapePoint, and func_75249_e moves the mob to the result in one step,
 * because func_75253_b always returns false. A cooldown, counted down by func_75250_a itself,
 * holds off the next attempt.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals;

import java.util.EnumSet;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

public class WaterEscapeGoal extends Goal
{
   private final MobEntity mob;
   private final int ticksBeforeEscape;
   private final int searchRadius;
   private final int cooldownTicks;
   private int ticksInWater = 0;
   /**
    * Counted down only inside func_75250_a, one per call, so cooldownTicks is measured in calls to
    * it.
    */
   private int cooldownRemaining = 0;
   /**
    * Found by func_75250_a and used by func_75249_e, which clears it.
    */
   private BlockPos escapeTarget = null;

   public WaterEscapeGoal(MobEntity mob)
   {
      // Defaults: 20 calls before escaping, a horizontal search radius of 16 and a 60-call
      // cooldown.
      this(mob, 20, 16, 60);
   }

   public WaterEscapeGoal(MobEntity mob, int ticksBeforeEscape, int searchRadius, int cooldownTicks)
   {
      this.mob = mob;
      this.ticksBeforeEscape = ticksBeforeEscape;
      this.searchRadius = searchRadius;
      this.cooldownTicks = cooldownTicks;
      this.func_220684_a(EnumSet.of(net.minecraft.entity.ai.goal.Goal.Flag.MOVE, net.minecraft.entity.ai.goal.Goal.Flag.JUMP));
   }

   public boolean func_75250_a()
   {
      if (this.cooldownRemaining > 0)
      {
         --this.cooldownRemaining;
         return false;
      }
      else if (!this.mob.func_70090_H() && !this.mob.func_180799_ab())
      {
         // Any call where neither state holds resets the count, so it measures only an unbroken
         // stretch.
         this.ticksInWater = 0;
         return false;
      }
      else
      {
         ++this.ticksInWater;
         if (this.ticksInWater < this.ticksBeforeEscape)
         {
            return false;
         }
         else
         {
            // Once the threshold is met, the full scan repeats on every call until a spot is
            // found, because ticksInWater keeps growing.
            this.escapeTarget = this.findDryLand();
            return this.escapeTarget != null;
         }
      }
   }

   public boolean func_75253_b()
   {
      return false;
   }

   public void func_75249_e()
   {
      if (this.escapeTarget == null)
      {
         return;
      }
      else
      {
         World world = this.mob.field_70170_p;
         // Aims at the block's horizontal centre (x + 0.5, z + 0.5) at the block's own y.
         Vector3d endPos = new Vector3d((double)this.escapeTarget.func_177958_n() + (double)0.5F, (double)this.escapeTarget.func_177956_o(), (double)this.escapeTarget.func_177952_p() + (double)0.5F);
         this.mob.func_195064_c(new EffectInstance(ModEffects.VANISH.get(), 5, 0, false, false));
         // The sound uses the mob's position before func_70634_a moves it, so it plays at the
         // departure point.
         world.func_184133_a(null, this.mob.func_233580_cy_(), ModSounds.TELEPORT_SFX.get(), SoundCategory.HOSTILE, 2.0F, 1.0F);
         this.mob.func_70634_a(endPos.field_72450_a, endPos.field_72448_b, endPos.field_72449_c);
         this.mob.func_213317_d(Vector3d.field_186680_a);
         // Resets the count and arms the cooldown, so the mob cannot chain escapes on consecutive
         // calls.
         this.ticksInWater = 0;
         this.cooldownRemaining = this.cooldownTicks;
         this.escapeTarget = null;
         this.mob.func_70661_as().func_75499_g();
      }
   }

   // Picks the closest dry spot, biased towards the current target when there is one
   private BlockPos findDryLand()
   {
      World world = this.mob.field_70170_p;
      BlockPos mobPos = this.mob.func_233580_cy_();
      BlockPos best = null;
      double bestScore = Double.MAX_VALUE;
      Vector3d targetPos = null;
      if (this.mob.func_70638_az() != null)
      {
         targetPos = this.mob.func_70638_az().func_213303_ch();
      }

      // At the default radius the scan covers 33 × 33 columns and 9 heights from -4 to 4 around
      // the mob, 9,801 positions, each passed to isValidEscapePoint.
      for(int x = -this.searchRadius; x <= this.searchRadius; ++x)
      {
         for(int z = -this.searchRadius; z <= this.searchRadius; ++z)
         {
            for(int y = -4; y <= 4; ++y)
            {
               BlockPos check = mobPos.func_177982_a(x, y, z);
               if (this.isValidEscapePoint(check))
               {
                  double dist = mobPos.func_177951_i(check);
                  double score = dist;
                  if (targetPos != null)
                  {
                     double distToTarget = check.func_177951_i(new BlockPos(targetPos.field_72450_a, targetPos.field_72448_b, targetPos.field_72449_c));
                     // With a target, distance to it weighs 0.7 against 0.3 for distance from the
                     // mob: a spot with dist 4 and distToTarget 100 scores 71.2, while one with 36
                     // and 16 scores 22 and wins.
                     score = dist * 0.3 + distToTarget * 0.7;
                  }

                  // Strict less-than keeps the first spot found on a tie, in x, then z, then y
                  // order, each counting up from its negative bound.
                  if (score < bestScore)
                  {
                     bestScore = score;
                     best = check;
                  }
               }
            }
         }
      }

      // Null when no position passes, which makes func_75250_a return false.
      return best;
   }

   private boolean isValidEscapePoint(BlockPos pos)
   {
      World world = this.mob.field_70170_p;
      // Five checks must all pass: one on the block at func_177977_b, two on pos itself and two on
      // the block at func_177984_a; the first failure returns false.
      if (!world.func_180495_p(pos.func_177977_b()).func_185904_a().func_76220_a())
      {
         return false;
      }
      else if (!world.func_180495_p(pos).func_196958_f())
      {
         return false;
      }
      else if (!world.func_180495_p(pos.func_177984_a()).func_196958_f())
      {
         return false;
      }
      else if (world.func_180495_p(pos).func_185904_a().func_76224_d())
      {
         return false;
      }
      else
      {
         return !world.func_180495_p(pos.func_177984_a()).func_185904_a().func_76224_d();
      }
   }
}
