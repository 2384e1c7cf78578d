/*
 * Drives prison mini-events from the Forge world tick, in the overworld and at the end phase only.
 * While an event is active, each tick is handed to that event's tick method and no new event is
 * considered. Otherwise, on each game tick that is a multiple of 12000, it checks in turn: config
 * enabled, Shiryu event consumed, a jailer inside, and a 60% roll. It then picks at random among
 * the event types whose anchors and regions exist.
 */
package net.Jalverix.zitoenpiece.events.impeldown;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.data.impeldown.AnchorType;
import net.Jalverix.zitoenpiece.data.impeldown.IPrisonerData;
import net.Jalverix.zitoenpiece.data.impeldown.PrisonerCapability;
import net.Jalverix.zitoenpiece.data.wg.JailerDevotion;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Schedules periodic mini-event attempts every CHECK_INTERVAL server ticks.
 * Fires only when a jailer is inside the prison, the Shiryu event is consumed,
 * and the Impel Down config is enabled. While an event is active, advances it
 * every tick instead.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class PrisonEventScheduler {

   private static final int CHECK_INTERVAL = 12000; // 10 min
   private static final float FIRE_CHANCE = 0.60F;

   @SubscribeEvent
   public static void onWorldTick(TickEvent.WorldTickEvent event) {
      if (event.phase != TickEvent.Phase.END) return;
      if (!(event.world instanceof ServerWorld)) return;
      ServerWorld world = (ServerWorld) event.world;
      // Only the overworld is handled, so the other dimensions' ticks never advance or start
      // events.
      if (world.func_234923_W_() != World.field_234918_g_) return;

      PrisonEventManager mgr = PrisonEventManager.get();

      // First: advance any active event
      if (mgr.isActive()) {
         // An active LABOR event has no branch here, but the return below still blocks any new
         // event while it lasts.
         if (mgr.getActive() == PrisonEventManager.Type.RAIDER) {
            RaiderAssaultEvent.tick(world);
         } else if (mgr.getActive() == PrisonEventManager.Type.ESCAPE) {
            NpcEscapeEvent.tick(world);
         }
         return;
      }

      // Scheduling gate
      if (world.func_82737_E() % (long) CHECK_INTERVAL != 0L) return;

      ImpelDownConfig config = ImpelDownConfig.get(world);
      if (!config.isEnabled()) return;
      if (!config.isShiryuEventConsumed()) return; // Shiryu event not yet consumed

      // Must have a jailer inside prison bounds
      List<ServerPlayerEntity> jailersInside = jailersInsidePrison(world, config);
      if (jailersInside.isEmpty()) return;

      // The attempt goes ahead only when the roll is 0.60 or less, which is about a 60% chance.
      if (world.field_73012_v.nextFloat() > FIRE_CHANCE) return;

      // LABOR only valid if a labor region exists AND some imprisoned player is online
      boolean canEscape = !config.getAnchorsOfType(AnchorType.EXIT_THRESHOLD).isEmpty()
                          && !config.getAllCells().isEmpty();
      boolean canRaid = !config.getAnchorsOfType(AnchorType.ENTRANCE_GATE).isEmpty()
                          || !config.getAnchorsOfType(AnchorType.BACKDOOR).isEmpty();
      boolean canLabor = config.hasLaborRegion() && hasImprisonedOnline(world);
      List<PrisonEventManager.Type> pool = new ArrayList<>();
      // LABOR is added twice to double its weight. With all three types available, the odds are
      // LABOR 2/4, ESCAPE 1/4 and RAIDER 1/4.
      if (canLabor) { pool.add(PrisonEventManager.Type.LABOR); pool.add(PrisonEventManager.Type.LABOR); }
      if (canEscape) pool.add(PrisonEventManager.Type.ESCAPE);
      if (canRaid) pool.add(PrisonEventManager.Type.RAIDER);
      if (pool.isEmpty()) return;
      PrisonEventManager.Type chosen = pool.get(world.field_73012_v.nextInt(pool.size()));
      // The final else covers RAIDER, the only other type that can be in the pool.
      if (chosen == PrisonEventManager.Type.LABOR) LaborEvent.start(world, config);
      else if (chosen == PrisonEventManager.Type.ESCAPE) NpcEscapeEvent.start(world, config, jailersInside);
      else RaiderAssaultEvent.start(world, config, jailersInside);
   }

   /**
    * Scans every online player on the server, not only those in this world, and needs just one
    * with imprisoned data.
    */
   private static boolean hasImprisonedOnline(ServerWorld world) {
      for (ServerPlayerEntity p : world.func_73046_m().func_184103_al().func_181057_v()) {
         IPrisonerData d = PrisonerCapability.get(p);
         if (d != null && d.isImprisoned()) return true;
      }
      return false;
   }

   /**
    * Keeps only players in this world who are jailers and stand inside the configured prison
    * bounds. The result becomes the witness list for ESCAPE and RAIDER events.
    */
   public static List<ServerPlayerEntity> jailersInsidePrison(ServerWorld world, ImpelDownConfig config) {
      List<ServerPlayerEntity> out = new ArrayList<>();
      for (ServerPlayerEntity p : world.func_73046_m().func_184103_al().func_181057_v()) {
         if (!JailerDevotion.isJailer(p)) continue;
         if (p.field_70170_p != world) continue;
         if (!config.isInPrison(p.func_233580_cy_())) continue;
         out.add(p);
      }
      return out;
   }
}
