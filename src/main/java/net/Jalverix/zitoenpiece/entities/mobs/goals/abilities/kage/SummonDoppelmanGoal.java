/*
 * Spawns a doppelman beside the Moria boss when the boss has a living target and no living
 * doppelman, no more than once per cooldown. func_75249_e does all the work. It builds the entity
 * and places it 2.5 blocks to the side with the boss's rotation. It then configures it through
 * configureFor, gives it the target, adds it to the world, links it with setDoppelman and sets the
 * next allowed tick. func_75253_b returns false, so the goal never continues.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.kage;

import java.util.EnumSet;

import net.Jalverix.zitoenpiece.entities.bosses.MoriaDoppelmanEntity;
import net.Jalverix.zitoenpiece.entities.bosses.MoriaEntity;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.util.math.vector.Vector3d;

public class SummonDoppelmanGoal extends Goal {
   public static final int SUMMON_COOLDOWN_TICKS = 600;
   public static final int FIRST_SUMMON_DELAY = 100;
   public static final double SPAWN_OFFSET = 2.5D;

   private final MoriaEntity moria;
   /**
    * Value of field_70173_aa from which a summon is allowed; it begins at FIRST_SUMMON_DELAY, so
    * the first doppelman can appear from tick 100.
    */
   private int nextSummonTick;

   public SummonDoppelmanGoal(MoriaEntity moria) {
      this.moria = moria;
      this.nextSummonTick = FIRST_SUMMON_DELAY;
      this.func_220684_a(EnumSet.noneOf(Goal.Flag.class));
   }

   @Override
   public boolean func_75250_a() {
      if (this.moria.field_70170_p.field_72995_K || !this.moria.func_70089_S()) {
         return false;
      }
      LivingEntity target = this.moria.func_70638_az();
      if (target == null || !target.func_70089_S()) {
         return false;
      }
      MoriaDoppelmanEntity existing = this.moria.getDoppelman();
      // A living doppelman blocks summoning; a dead or cleared one, such as after
      // ShadowsAsgardGoal absorbs it and calls setDoppelman(null), allows a new one once the
      // cooldown has passed.
      if (existing != null && existing.func_70089_S()) {
         return false;
      }
      return this.moria.field_70173_aa >= this.nextSummonTick;
   }

   @Override
   public boolean func_75253_b() {
      return false;
   }

   @Override
   public void func_75249_e() {
      MoriaDoppelmanEntity doppelman = new MoriaDoppelmanEntity(ModEntities.MORIA_DOPPELMAN.get(), this.moria.field_70170_p);
      Vector3d look = this.moria.func_70040_Z();
      // Spawn to the side, perpendicular to the look direction
      double offsetX = -look.field_72449_c * SPAWN_OFFSET;
      // Example: with field_72450_a at 1 and field_72449_c at 0, the offsets are 0 in X and 2.5 in
      // Z; with those values swapped they are -2.5 and 0.
      double offsetZ = look.field_72450_a * SPAWN_OFFSET;
      doppelman.func_70012_b(this.moria.func_226277_ct_() + offsetX, this.moria.func_226278_cu_(), this.moria.func_226281_cx_() + offsetZ,
            this.moria.field_70177_z, this.moria.field_70125_A);
      doppelman.configureFor(this.moria);
      LivingEntity target = this.moria.func_70638_az();
      if (target != null) {
         doppelman.func_70624_b(target);
      }
      this.moria.field_70170_p.func_217376_c(doppelman);
      this.moria.setDoppelman(doppelman);
      // With SUMMON_COOLDOWN_TICKS at 600, a summon at tick 250 allows the next one from tick 850.
      this.nextSummonTick = this.moria.field_70173_aa + SUMMON_COOLDOWN_TICKS;
   }
}
