/*
 * Drives the Moria boss's absorption from phase 3 on. On start, the boss's whole shadow pool moves
 * into its Asgard count. Then every ABSORB_INTERVAL ticks, the nearest doppelman or nightmare
 * soldier the boss owns within ABSORB_RADIUS is removed, and the boss gains stacks and healing.
 * findSummons supplies the candidates for the start check, the continue check and each absorb. The
 * goal stops once the Asgard count reaches 30, the boss dies or no owned summons remain. A
 * soldier's victim UUID goes to returnShadow before the soldier is removed, and absorbing the
 * doppelman clears the boss's doppelman link.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.kage;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.Jalverix.zitoenpiece.entities.bosses.MoriaDoppelmanEntity;
import net.Jalverix.zitoenpiece.entities.bosses.MoriaEntity;
import net.Jalverix.zitoenpiece.entities.bosses.MoriaNightmareSoldierEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.world.server.ServerWorld;

public class ShadowsAsgardGoal extends Goal {
   public static final int ABSORB_INTERVAL = 12;
   public static final int STACKS_PER_SOLDIER = 2;
   public static final int STACKS_PER_DOPPELMAN = 4;
   public static final float HEAL_PER_SOLDIER = 25.0F;
   public static final float HEAL_PER_DOPPELMAN = 60.0F;
   public static final double ABSORB_RADIUS = 40.0D;

   private final MoriaEntity moria;
   /**
    * Counts ticks since start; it is reset in func_75249_e, so the first absorb comes 12 ticks in.
    */
   private int timer;

   public ShadowsAsgardGoal(MoriaEntity moria) {
      this.moria = moria;
      this.func_220684_a(EnumSet.noneOf(Goal.Flag.class));
   }

   @Override
   public boolean func_75250_a() {
      if (this.moria.field_70170_p.field_72995_K || !this.moria.func_70089_S()) {
         return false;
      }
      if (this.moria.getPhase() < 3) {
         return false;
      }
      // 30 is the Asgard count at which both the start and continue checks refuse, ending
      // absorption.
      if (this.moria.getAsgardShadows() >= 30) {
         return false;
      }
      // The shadow pool alone can start the goal, but func_75253_b needs summons, so with none
      // nearby the goal only moves the pool and then stops.
      return this.moria.getShadows() > 0 || !this.findSummons().isEmpty();
   }

   @Override
   public boolean func_75253_b() {
      if (!this.moria.func_70089_S()) {
         return false;
      }
      if (this.moria.getAsgardShadows() >= 30) {
         return false;
      }
      return !this.findSummons().isEmpty();
   }

   @Override
   public void func_75249_e() {
      this.timer = 0;
      // The whole pool moves at once: a pool of 7 is consumed and adds 7 Asgard shadows before any
      // summon is absorbed.
      int pool = this.moria.getShadows();
      if (pool > 0) {
         this.moria.consumeShadows(pool);
         this.moria.addAsgardShadows(pool);
      }
      this.moria.field_70170_p.func_184148_a(null, this.moria.func_226277_ct_(), this.moria.func_226278_cu_(), this.moria.func_226281_cx_(),
            SoundEvents.field_187525_aO, SoundCategory.HOSTILE, 1.4F, 0.5F);
   }

   @Override
   public void func_75246_d() {
      this.timer++;
      // Absorbs only on ticks 12, 24, 36 and so on after start; every other tick returns early.
      if (this.timer % ABSORB_INTERVAL != 0) {
         return;
      }
      // Rescanned at each interval, so summons that died or left the radius since the last pass
      // are not chosen.
      List<LivingEntity> summons = this.findSummons();
      if (summons.isEmpty()) {
         return;
      }

      // Keeps the smallest squared distance; on a tie the earlier entry stays, since only a
      // strictly smaller value replaces it.
      LivingEntity closest = null;
      double closestDistance = Double.MAX_VALUE;
      for (LivingEntity summon : summons) {
         double distance = this.moria.func_70068_e(summon);
         if (distance < closestDistance) {
            closestDistance = distance;
            closest = summon;
         }
      }

      if (closest != null) {
         this.absorb(closest);
      }
   }

   private void absorb(LivingEntity summon) {
      int stacks;
      float heal;

      // A doppelman gives 4 stacks and 60 healing and clears the boss's doppelman link; any other
      // summon gives 2 stacks and 25 healing. Two soldiers and one doppelman thus add 8 stacks and
      // 110 healing.
      if (summon instanceof MoriaDoppelmanEntity) {
         stacks = STACKS_PER_DOPPELMAN;
         heal = HEAL_PER_DOPPELMAN;
         this.moria.setDoppelman(null);
      } else {
         stacks = STACKS_PER_SOLDIER;
         heal = HEAL_PER_SOLDIER;
         if (summon instanceof MoriaNightmareSoldierEntity) {
            UUID victim = ((MoriaNightmareSoldierEntity) summon).getVictim();
            // A non-null victim is handed to returnShadow and then cleared on the soldier before
            // the soldier is removed.
            if (victim != null) {
               this.moria.returnShadow(victim);
               ((MoriaNightmareSoldierEntity) summon).setVictim(null);
            }
         }
      }

      // The effects read the summon's position, so they run before func_70106_y.
      this.playAbsorbTrail(summon);
      summon.func_70106_y();
      this.moria.addAsgardShadows(stacks);
      this.moria.func_70691_i(heal);
   }

   private void playAbsorbTrail(LivingEntity summon) {
      if (this.moria.field_70170_p instanceof ServerWorld) {
         ServerWorld world = (ServerWorld) this.moria.field_70170_p;
         world.func_195598_a(ParticleTypes.field_203219_V, summon.func_226277_ct_(), summon.func_226278_cu_() + 1.0D, summon.func_226281_cx_(), 30, 0.3D, 0.6D, 0.3D, 0.05D);
         world.func_195598_a(ParticleTypes.field_197599_J, this.moria.func_226277_ct_(), this.moria.func_226278_cu_() + 2.0D, this.moria.func_226281_cx_(), 25, 0.8D, 1.2D, 0.8D, 0.2D);
      }
      this.moria.field_70170_p.func_184148_a(null, this.moria.func_226277_ct_(), this.moria.func_226278_cu_(), this.moria.func_226281_cx_(),
            SoundEvents.field_187532_aV, SoundCategory.HOSTILE, 0.9F, 0.5F);
   }

   private List<LivingEntity> findSummons() {
      List<LivingEntity> summons = new ArrayList<>();
      // The filter narrows by type only; the loop below also drops entities failing func_70089_S
      // and keeps only those whose getOwner() is this boss by reference, so another boss's summons
      // are ignored.
      List<Entity> nearby = this.moria.field_70170_p.func_175674_a(this.moria, this.moria.func_174813_aQ().func_186662_g(ABSORB_RADIUS),
            candidate -> candidate instanceof MoriaDoppelmanEntity || candidate instanceof MoriaNightmareSoldierEntity);
      for (Entity entity : nearby) {
         if (!entity.func_70089_S()) {
            continue;
         }
         if (entity instanceof MoriaDoppelmanEntity && ((MoriaDoppelmanEntity) entity).getOwner() == this.moria) {
            summons.add((LivingEntity) entity);
         } else if (entity instanceof MoriaNightmareSoldierEntity && ((MoriaNightmareSoldierEntity) entity).getOwner() == this.moria) {
            summons.add((LivingEntity) entity);
         }
      }
      return summons;
   }
}
