/*
 * Spawns notorious figures in two stages driven by tick events. Every 300 main-world ticks,
 * trySpawnFigures walks shuffled players and chooses a land point 500 to 2499 blocks away on each
 * axis. It assigns a pool figure to that point, marks the figure as currently spawned and stores
 * the point in activeSpawnPoints under the figure id. Once a second per player, onPlayerTick
 * spawns the entity when that player comes within 100 blocks of a stored point, then removes the
 * point. The map is static and held only in memory, and the death handler clears entries through
 * onFigureDespawned.
 */
package net.Jalverix.zitoenpiece.notorious;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.server.FMLServerStartingEvent;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class NotoriousFigureSpawnHandler {

   /**
    * Interval in world ticks between spawn checks, matching the 300 used in onWorldTick.
    */
   private static final int SPAWN_CHECK_INTERVAL = 300;
   /**
    * 500 blocks, squared. Pending spawn points must be at least this far apart, as
    * isValidSpawnDistance tests with the same value.
    */
   private static final double MIN_SPAWN_DISTANCE_SQ = 250000.0;
   private static final int SPAWN_OFFSET_MIN = 500;
   private static final int SPAWN_OFFSET_MAX = 2500;
   /**
    * Pending spawn points keyed by figure id. An entry leaves only when a player reaches it or
    * through onFigureDespawned.
    */
   private static final Map<Long, Vector3d> activeSpawnPoints = new HashMap();
   private static int tickCounter = 0;


   @SubscribeEvent
   public static void onServerStarting(FMLServerStartingEvent event) {
      ServerWorld world = event.getServer().func_241755_D_();
      NotoriousFigurePool pool = NotoriousFigurePool.get(world);
      // setup only tops factions up to their sizes, so running it on every start keeps an existing
      // pool's figures.
      pool.setup(world);
   }

   @SubscribeEvent
   public static void onWorldTick(TickEvent.WorldTickEvent event) {
      // Acts only in the END phase, on the server side and in the main world compared against, so
      // the pool is ticked once per game tick.
      if(event.phase != TickEvent.Phase.END) {
         return;
      } else if(event.world.func_201670_d()) {
         return;
      } else if(!(event.world instanceof ServerWorld)) {
         return;
      } else {
         ServerWorld world = (ServerWorld)event.world;
         if(world.func_234923_W_() != ServerWorld.field_234918_g_) {
            return;
         } else {
            NotoriousFigurePool pool = NotoriousFigurePool.get(world);
            if(pool == null) {
               return;
            } else {
               pool.tick(world);
               // tickCounter is static and counts only main-world ticks, so a spawn check runs
               // every 300 of them, 15 seconds at 20 ticks per second.
               ++tickCounter;
               if(tickCounter >= 300) {
                  tickCounter = 0;
                  trySpawnFigures(world, pool);
               }

            }
         }
      }
   }

   private static void trySpawnFigures(ServerWorld world, NotoriousFigurePool pool) {
      if(!pool.canSpawnMore()) {
         return;
      } else {
         // The player list is copied before shuffling so the world's own list is not reordered.
         // Shuffling spreads spawn chances across players.
         List<ServerPlayerEntity> players = new ArrayList(world.func_217369_A());
         Collections.shuffle(players);
         int newSpawns = 0;
         Iterator iterator = players.iterator();

         // Each player gets at most one try. Once two spawns have been made in this check, or the
         // pool reaches its active limit, the remaining players are skipped.
         while(true) {
            ServerPlayerEntity player;
            do {
               do {
                  if(!iterator.hasNext()) {
                     return;
                  }

                  player = (ServerPlayerEntity)iterator.next();
               } while(newSpawns >= 2);
            } while(!pool.canSpawnMore());

            Optional<Vector3d> spawnPos = findSpawnPosition(world, player.func_213303_ch());
            // The point is rejected when no land was found or when it lies within 500 blocks of
            // another pending point. The player then gets no spawn this round.
            if(spawnPos.isPresent() && isValidSpawnDistance((Vector3d)spawnPos.get())) {
               NotoriousFigure figure = pool.getRandomSpawnable(player.func_110124_au(), world.field_73012_v);
               if(figure != null) {
                  // The figure is flagged as spawned here, before any entity exists. This way it
                  // counts toward the active limit and cannot be picked again while its point
                  // waits.
                  activeSpawnPoints.put(Long.valueOf(figure.getId()), spawnPos.get());
                  figure.setCurrentlySpawned(true);
                  ++newSpawns;
               }
            }
         }
      }
   }

   @SubscribeEvent
   public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
      if(event.phase != TickEvent.Phase.END) {
         return;
      } else if(event.player.field_70170_p.field_72995_K) {
         return;
      } else if(!(event.player instanceof ServerPlayerEntity)) {
         return;
      } else if(event.player.field_70173_aa % 20 != 0) {
         return;
      } else {
         ServerPlayerEntity player = (ServerPlayerEntity)event.player;
         ServerWorld world = player.func_71121_q();
         // Spawn points are only chosen in the world that drives the pool, so only players there
         // can trigger them.
         if(world.func_234923_W_() != ServerWorld.field_234918_g_) {
            return;
         }
         NotoriousFigurePool pool = NotoriousFigurePool.get(world);
         if(pool == null) {
            return;
         } else {
            // Ids are collected and removed after the loop, because removing from the HashMap
            // while iterating its entry set would throw ConcurrentModificationException.
            ArrayList toRemove = new ArrayList();
            Iterator iterator = activeSpawnPoints.entrySet().iterator();

            while(true) {
               long figureId;
               Vector3d spawnPos;
               do {
                  if(!iterator.hasNext()) {
                     iterator = toRemove.iterator();

                     while(iterator.hasNext()) {
                        Long id = (Long)iterator.next();
                        activeSpawnPoints.remove(id);
                     }

                     return;
                  }

                  Map.Entry<Long, Vector3d> entry = (Map.Entry)iterator.next();
                  figureId = ((Long)entry.getKey()).longValue();
                  spawnPos = (Vector3d)entry.getValue();
               } while(player.func_70092_e(spawnPos.field_72450_a, spawnPos.field_72448_b, spawnPos.field_72449_c) >= 10000.0);

               // player came within 100 blocks of a pending spawn point
               NotoriousFigure figure = pool.getFigureById(figureId);
               // Points farther than 100 blocks (10000 squared) are skipped. A dead or missing
               // figure gets no entity, but its point is still removed.
               if(figure != null && figure.isAlive()) {
                  // The surface height is read again now that the chunk near the player is loaded.
                  int surfaceY = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING, (int)spawnPos.field_72450_a, (int)spawnPos.field_72449_c);
                  figure.spawn(world, new Vector3d(spawnPos.field_72450_a, (double)surfaceY, spawnPos.field_72449_c));
               }

               // The point is removed whether or not an entity was spawned, so each point fires at
               // most once.
               toRemove.add(Long.valueOf(figureId));
            }
         }
      }
   }

   public static void onFigureDespawned(long figureId) {
      // Called by the death handler. An id with no stored point changes nothing.
      activeSpawnPoints.remove(Long.valueOf(figureId));
   }

   public static Vector3d getSpawnPosition(long figureId) {
      // Returns null when the figure has no pending point.
      return (Vector3d)activeSpawnPoints.get(Long.valueOf(figureId));
   }

   public static Map<Long, Vector3d> getActiveSpawnPoints() {
      // Read-only view of the live map, so later additions and removals show through it.
      return Collections.unmodifiableMap(activeSpawnPoints);
   }

   private static Optional<Vector3d> findSpawnPosition(ServerWorld world, Vector3d playerPos) {
      // Makes up to five random tries and takes the first non-ocean point. Optional.empty means
      // all five tries landed on ocean.
      for(int attempt = 0; attempt < 5; ++attempt) {
         // The offset on each axis is 500 to 2499 blocks with a random sign. Example: a player at
         // x 100 with a draw of 1200 and a flipped sign gives extraX -1700 and x -1600.
         int extraX = 500 + world.func_201674_k().nextInt(2000);
         if(world.func_201674_k().nextBoolean()) {
            extraX *= -1;
         }

         int extraZ = 500 + world.func_201674_k().nextInt(2000);
         if(world.func_201674_k().nextBoolean()) {
            extraZ *= -1;
         }

         double x = playerPos.field_72450_a + (double)extraX;
         double z = playerPos.field_72449_c + (double)extraZ;
         BlockPos checkPos = new BlockPos(x, 64.0D, z);
         // The biome is sampled at y 64, and only the OCEAN category is rejected.
         Biome.Category biomeCategory = world.func_226691_t_(checkPos).func_201856_r();
         if(biomeCategory != Biome.Category.OCEAN) {
            int y = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING, (int)x, (int)z);
            return Optional.of(new Vector3d(x, (double)y, z));
         }
      }

      return Optional.empty();
   }

   /**
    * Returns true when the map is empty or every pending point is at least 500 blocks (250000
    * squared) from pos. A single closer point rejects it.
    */
   private static boolean isValidSpawnDistance(Vector3d pos) {
      Iterator iterator = activeSpawnPoints.values().iterator();

      Vector3d existingPos;
      do {
         if(!iterator.hasNext()) {
            return true;
         }

         existingPos = (Vector3d)iterator.next();
      } while(existingPos.func_72436_e(pos) >= 250000.0D);

      return false;
   }
}
