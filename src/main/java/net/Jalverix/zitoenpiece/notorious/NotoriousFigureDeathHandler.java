/*
 * Reacts to the server-side death of a NotoriousEntity that matches a figure in the notorious
 * figure pool, found by entity UUID. The figure is marked defeated and its spawn point is dropped
 * from the spawn handler. If a player dealt the kill, that player's rival record is updated,
 * bonuses are granted when the figure was already their rival, and a news entry is recorded. The
 * pool is then flagged for saving. HIGH priority makes this run before normal-priority listeners
 * of the same event.
 */
package net.Jalverix.zitoenpiece.notorious;

import java.util.UUID;

import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.entities.mobs.NotoriousEntity;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class NotoriousFigureDeathHandler {

   /**
    * Flat Doriki granted through applyRivalBonusRewards whenever a player kills the figure already
    * tracked as their rival. RIVAL_HAKI_BONUS is added to both Haki experience values in the same
    * case.
    */
   private static final double RIVAL_DORIKI_BONUS = 50.0;
   private static final float RIVAL_HAKI_BONUS = 5.0F;

   @SubscribeEvent(priority = EventPriority.HIGH)
   public static void onLivingDeath(LivingDeathEvent event) {
      LivingEntity entity = event.getEntityLiving();
      // Deaths in the client-side world are ignored. So are entities that are not NotoriousEntity
      // and notorious entities with no matching pool figure.
      if(entity.field_70170_p.field_72995_K) {
         return;
      } else if(!(entity instanceof NotoriousEntity)) {
         return;
      } else {
         ServerWorld world = (ServerWorld)entity.field_70170_p;
         NotoriousFigurePool pool = NotoriousFigurePool.get(world);
         if(pool == null) {
            return;
         } else {
            NotoriousFigure figure = pool.getFigureByUUID(entity.func_110124_au());
            if(figure == null) {
               return;
            } else {
               ServerPlayerEntity killer = null;
               // Only a ServerPlayerEntity counts as the killer. Any other source leaves killer
               // null, so the figure is still marked defeated but no rival or news data is
               // written.
               if(event.getSource().func_76346_g() instanceof ServerPlayerEntity) {
                  killer = (ServerPlayerEntity)event.getSource().func_76346_g();
               }

               UUID killerUUID = killer != null?killer.func_110124_au():null;
               figure.onDefeated(world, killerUUID);
               // Removes any spawn point the spawn handler still holds under this figure's id.
               NotoriousFigureSpawnHandler.onFigureDespawned(figure.getId());
               if(killer != null) {
                  handleRivalTracking(killer, figure, world);
               }

               if(killer != null) {
                  recordMorganNews(killer, figure, world);
               }

               // Flags the pool for saving so the defeat recorded by onDefeated is written with
               // the world.
               pool.func_76185_a();
            }
         }
      }
   }

   private static void handleRivalTracking(ServerPlayerEntity killer, NotoriousFigure figure, ServerWorld world) {
      IRivalData rivalData = RivalCapability.get(killer);
      if(rivalData == null) {
         return;
      } else {
         // Computed before recordKill so it reflects the rival state before this kill is recorded.
         // Only then are the rival defeat counted and the bonuses applied.
         boolean isExistingRival = rivalData.hasRival() && rivalData.getRivalFigureId() == figure.getId();
         rivalData.recordKill(figure.getId(), figure.getCustomName(), figure.getUUID(), world.func_82737_E());
         if(isExistingRival) {
            rivalData.addRivalDefeat();
            applyRivalBonusRewards(killer);
         }

      }
   }

   private static void applyRivalBonusRewards(ServerPlayerEntity killer) {
      IEntityStats stats = EntityStatsCapability.get(killer);
      if(stats != null) {
         // Example: a player with 1000 Doriki ends at 1050, and each Haki experience value rises
         // by 5.0. A missing capability skips only its own part.
         stats.alterDoriki(RIVAL_DORIKI_BONUS, StatChangeSource.COMMAND);
      }

      IHakiData hakiData = HakiDataCapability.get(killer);
      if(hakiData != null) {
         hakiData.setBusoshokuHakiExp(hakiData.getBusoshokuHakiExp() + RIVAL_HAKI_BONUS);
         hakiData.setKenbunshokuHakiExp(hakiData.getKenbunshokuHakiExp() + RIVAL_HAKI_BONUS);
      }

   }

   private static void recordMorganNews(ServerPlayerEntity killer, NotoriousFigure figure, ServerWorld world) {
      MorganNewsWorldData newsData = MorganNewsWorldData.get(world);
      if(newsData == null) {
         return;
      } else {
         // Picks the news action from the faction path. "pirate" and "marine" get their own action
         // types, and every other faction falls back to NOTORIOUS_FIGURE_DEFEATED.
         String faction = figure.getFaction().func_110623_a();
         String actionType;
         if(faction.equals("pirate")) {
            actionType = "KILLED_NOTORIOUS_CAPTAIN";
         } else if(faction.equals("marine")) {
            actionType = "KILLED_VICE_ADMIRAL";
         } else {
            actionType = "NOTORIOUS_FIGURE_DEFEATED";
         }

         // getTimesDefeated is read after onDefeated has run, giving a detail such as "Captain
         // Burke (Defeated 3 times)".
         newsData.recordEvent(killer, actionType, world.func_82737_E(), figure.getCustomName() + " (Defeated " + figure.getTimesDefeated() + " times)");
      }
   }
}
