/*
 * Swaps the positions of the Moria boss and its doppelman, plays particles and a sound at both
 * spots, then hands the boss's target to the doppelman. func_75250_a needs a living boss and a
 * living doppelman, an elapsed cooldown and a doppelman distance between 3 and 40 blocks. After
 * that it needs either enough burst damage, or a target within 4 blocks while the boss's ratio is
 * at or below 0.5. The whole swap happens in func_75249_e, which also resets burst damage and
 * records the cooldown. func_75253_b returns false, so the goal never continues.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.kage;

import java.util.EnumSet;

import net.Jalverix.zitoenpiece.entities.bosses.MoriaDoppelmanEntity;
import net.Jalverix.zitoenpiece.entities.bosses.MoriaEntity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.world.server.ServerWorld;

public class KagemushaGoal extends Goal {
   public static final int COOLDOWN_TICKS = 300;
   public static final double MIN_SWAP_DISTANCE = 3.0D;
   public static final double MAX_SWAP_DISTANCE = 40.0D;
   public static final double MELEE_PRESSURE_DISTANCE = 4.0D;
   public static final double PRESSURE_HEALTH_RATIO = 0.5D;

   private final MoriaEntity moria;
   /**
    * Value of field_70173_aa before which no swap may start; it begins at 0, so the first swap has
    * no wait.
    */
   private int nextUseTick;

   public KagemushaGoal(MoriaEntity moria) {
      this.moria = moria;
      this.func_220684_a(EnumSet.noneOf(Goal.Flag.class));
   }

   @Override
   public boolean func_75250_a() {
      if (this.moria.field_70170_p.field_72995_K || !this.moria.func_70089_S()) {
         return false;
      }
      if (this.moria.field_70173_aa < this.nextUseTick) {
         return false;
      }
      MoriaDoppelmanEntity doppelman = this.moria.getDoppelman();
      if (doppelman == null || !doppelman.func_70089_S()) {
         return false;
      }
      // The bounds are compared as squares, 9 and 1600, so a doppelman 2 blocks away (4) or 41
      // blocks away (1681) stops the swap.
      double distanceSqr = this.moria.func_70068_e(doppelman);
      if (distanceSqr < MIN_SWAP_DISTANCE * MIN_SWAP_DISTANCE
            || distanceSqr > MAX_SWAP_DISTANCE * MAX_SWAP_DISTANCE) {
         return false;
      }
      // A large burst of recent damage forces the swap regardless of position
      if (this.moria.getBurstDamage() >= 45.0F) {
         return true;
      }
      LivingEntity target = this.moria.func_70638_az();
      if (target == null || !target.func_70089_S()) {
         return false;
      }
      boolean underPressure = this.moria.func_70068_e(target) <= MELEE_PRESSURE_DISTANCE * MELEE_PRESSURE_DISTANCE;
      // Quotient of func_110143_aJ over func_110138_aP: 90 over 200 gives 0.45, which is at or
      // below 0.5, so with the target within 4 blocks (squared 16 or less) the swap starts.
      boolean wounded = this.moria.func_110143_aJ() / this.moria.func_110138_aP() <= PRESSURE_HEALTH_RATIO;
      return underPressure && wounded;
   }

   @Override
   public boolean func_75253_b() {
      return false;
   }

   @Override
   public void func_75249_e() {
      // getDoppelman is read again here; a missing or dead doppelman makes the call return early,
      // leaving the cooldown and burst damage untouched.
      MoriaDoppelmanEntity doppelman = this.moria.getDoppelman();
      if (doppelman == null || !doppelman.func_70089_S()) {
         return;
      }

      // All six coordinates are read before either entity moves, because each teleport needs the
      // other entity's old spot.
      double moriaX = this.moria.func_226277_ct_();
      double moriaY = this.moria.func_226278_cu_();
      double moriaZ = this.moria.func_226281_cx_();
      double doppelX = doppelman.func_226277_ct_();
      double doppelY = doppelman.func_226278_cu_();
      double doppelZ = doppelman.func_226281_cx_();

      this.playSwapEffects(moriaX, moriaY, moriaZ);
      this.playSwapEffects(doppelX, doppelY, doppelZ);

      this.moria.func_184210_p();
      doppelman.func_184210_p();

      this.moria.func_223102_j(doppelX, doppelY, doppelZ);
      doppelman.func_223102_j(moriaX, moriaY, moriaZ);

      // The target passes to the doppelman only if it is alive; otherwise neither the doppelman
      // nor the boss's func_70661_as() is touched.
      LivingEntity target = this.moria.func_70638_az();
      if (target != null && target.func_70089_S()) {
         doppelman.func_70624_b(target);
         this.moria.func_70661_as().func_75499_g();
      }

      this.moria.resetBurstDamage();
      // With COOLDOWN_TICKS at 300, a swap at tick 1000 blocks the next one until tick 1300.
      this.nextUseTick = this.moria.field_70173_aa + COOLDOWN_TICKS;
   }

   private void playSwapEffects(double x, double y, double z) {
      // Particles spawn only when the world is a ServerWorld; the sound call below runs in any
      // case.
      if (this.moria.field_70170_p instanceof ServerWorld) {
         ServerWorld world = (ServerWorld) this.moria.field_70170_p;
         world.func_195598_a(ParticleTypes.field_197599_J, x, y + 1.5D, z, 40, 0.6D, 1.4D, 0.6D, 0.15D);
         world.func_195598_a(ParticleTypes.field_197594_E, x, y + 1.0D, z, 20, 0.5D, 1.0D, 0.5D, 0.02D);
      }
      this.moria.field_70170_p.func_184148_a(null, x, y, z, SoundEvents.field_187534_aX,
            SoundCategory.HOSTILE, 1.2F, 0.55F);
   }
}
