/*
 * Runs the ESCAPE prison event. start picks a random cell, finds the nearest exit anchor and
 * spawns a named pirate_grunt there. It then registers that mob and the witnessing jailers in
 * PrisonEventManager, with an end tick 6000 game ticks ahead. The scheduler calls tick every world
 * tick while the event is active, and each call steers the mob toward the exit. Reaching the exit
 * gives each witness a strike. The mob dying, vanishing or running out the clock gives each
 * witness who is still a jailer devotion. Every outcome clears the manager and the static target.
 */
package net.Jalverix.zitoenpiece.events.impeldown;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.impeldown.Anchor;
import net.Jalverix.zitoenpiece.data.impeldown.AnchorType;
import net.Jalverix.zitoenpiece.data.impeldown.Cell;
import net.Jalverix.zitoenpiece.data.wg.JailerDevotion;
import net.Jalverix.zitoenpiece.data.wg.WGJailerPromotionHelper;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Mini event — Prisoner Escape: spawns a prisoner NPC in a random cell and
 * walks it toward the nearest EXIT_THRESHOLD anchor. If it reaches the exit,
 * the witnessing jailers get a strike; if it dies, disappears or the event
 * times out, they get bonus devotion.
 */
public class NpcEscapeEvent {
   private static final int DURATION = 6000;
   private static final int STOP_DEVOTION = 30;
   /**
    * Squared distance so it can be compared with distSqr directly. A value of 9 means within 3
    * blocks.
    */
   private static final double REACH_DIST_SQ = 3.0D * 3.0D;
   private static final ResourceLocation PRISONER = new ResourceLocation("mineminenomi", "pirate_grunt");
   /**
    * Held statically, not in PrisonEventManager, so it is absent from the saved NBT and is
    * recomputed from the mob's position whenever it is null.
    */
   private static BlockPos targetExit = null;

   public static void start(ServerWorld world, ImpelDownConfig config, List<ServerPlayerEntity> jailersInside) {
      List<Cell> cells = new ArrayList<>(config.getAllCells());
      // With no cells, or later no exit or no registered entity type, start returns before
      // touching the manager, so no event becomes active.
      if (cells.isEmpty()) return;
      Cell cell = cells.get(world.field_73012_v.nextInt(cells.size()));
      BlockPos from = cell.getSpawnPos();
      BlockPos exit = nearestExit(config, from);
      if (exit == null) return;

      EntityType<?> et = ForgeRegistries.ENTITIES.getValue(PRISONER);
      if (et == null) return;
      Entity e = et.func_200721_a(world);
      if (!(e instanceof MobEntity)) return;
      MobEntity npc = (MobEntity) e;
      // Adds 0.5 on x and z to stand the mob in the centre of the spawn block.
      npc.func_70012_b(from.func_177958_n() + 0.5D, from.func_177956_o(), from.func_177952_p() + 0.5D, 0.0F, 0.0F);
      npc.func_200203_b(new StringTextComponent(TextFormatting.YELLOW + "Escaping Prisoner"));
      npc.func_174805_g(true);
      npc.func_213386_a(world, world.func_175649_E(from), SpawnReason.EVENT, null, null);
      world.func_217376_c(npc);

      PrisonEventManager mgr = PrisonEventManager.get();
      // begin wipes escapeNpc and every set, so the NPC id and witnesses must be recorded after
      // this call.
      mgr.begin(PrisonEventManager.Type.ESCAPE, world.func_82737_E() + DURATION);
      mgr.setEscapeNpc(npc.func_110124_au());
      mgr.spawned().add(npc.func_110124_au());
      for (ServerPlayerEntity p : jailersInside) mgr.witnessJailers().add(p.func_110124_au());
      targetExit = exit;
      // Movement driven by tick below
   }

   public static void tick(ServerWorld world) {
      PrisonEventManager mgr = PrisonEventManager.get();
      UUID npcId = mgr.getEscapeNpc();
      // An active escape without a recorded NPC, for example one loaded from NBT without
      // EscapeNpc, is dropped with no reward or strike.
      if (npcId == null) { mgr.clear(); return; }
      Entity e = world.func_217461_a(npcId);
      // A mob that cannot be found or is no longer alive counts as stopped, so witnesses are
      // rewarded.
      if (!(e instanceof MobEntity) || !e.func_70089_S()) {
         // gone or despawned — counts as stopped
         succeed(world);
         mgr.clear();
         targetExit = null;
         return;
      }
      MobEntity npc = (MobEntity) e;
      if (targetExit == null) {
         ImpelDownConfig cfg = ImpelDownConfig.get(world);
         targetExit = nearestExit(cfg, npc.func_233580_cy_());
         // If no exit anchor exists any more, the mob is removed and the event ends with neither
         // reward nor strike.
         if (targetExit == null) { npc.func_70106_y(); mgr.clear(); return; }
      }
      // Simple go-to-target nudge
      if (targetExit != null) {
         // The path order is issued again every tick at speed 1.1, so the mob keeps heading for
         // the exit after it is knocked off course.
         npc.func_70661_as().func_75492_a(
            targetExit.func_177958_n() + 0.5D, targetExit.func_177956_o(), targetExit.func_177952_p() + 0.5D, 1.1D);
         // For example, a mob 2 blocks off on x and 2 on z is at 4 + 4 = 8, which is 9 or less, so
         // it has escaped.
         if (npc.func_233580_cy_().func_177951_i(targetExit) <= REACH_DIST_SQ) {
            // Prisoner reached the exit — witnesses get a strike
            fail(world);
            npc.func_70106_y();
            mgr.clear();
            targetExit = null;
            return;
         }
      }
      // Checked after the exit test, so reaching the exit on the final tick still counts as an
      // escape.
      if (world.func_82737_E() >= mgr.getEndTick()) {
         succeed(world);
         npc.func_70106_y();
         mgr.clear();
         targetExit = null;
      }
   }

   private static void succeed(ServerWorld world) {
      PrisonEventManager mgr = PrisonEventManager.get();
      for (UUID id : mgr.witnessJailers()) {
         ServerPlayerEntity p = world.func_73046_m().func_184103_al().func_177451_a(id);
         // Witnesses who are offline or no longer jailers get nothing. fail below has no jailer
         // check, so any online witness gets the strike.
         if (p != null && JailerDevotion.isJailer(p)) JailerDevotion.awardPrisonEvent(p, STOP_DEVOTION, "You stopped a prisoner's escape.");
      }
   }

   private static void fail(ServerWorld world) {
      PrisonEventManager mgr = PrisonEventManager.get();
      for (UUID id : mgr.witnessJailers()) {
         ServerPlayerEntity p = world.func_73046_m().func_184103_al().func_177451_a(id);
         if (p != null) WGJailerPromotionHelper.addStrike(p, "A prisoner escaped on your watch.");
      }
   }

   /**
    * Linear scan over EXIT_THRESHOLD anchors. It returns null when there are none, and on equal
    * distances it keeps the first anchor because the comparison is strict.
    */
   private static BlockPos nearestExit(ImpelDownConfig config, BlockPos from) {
      BlockPos best = null;
      double bestSq = Double.MAX_VALUE;
      for (Anchor a : config.getAnchorsOfType(AnchorType.EXIT_THRESHOLD)) {
         double dsq = a.getPos().func_177951_i(from);
         if (dsq < bestSq) { bestSq = dsq; best = a.getPos(); }
      }
      return best;
   }
}
