/*
 * Keeps every notorious figure of the world as saved data. Figures are created per faction up to
 * fixed counts, keyed by a rising numeric id, and written to and read from NBT. The spawn handler
 * calls setup on server start and tick on each main-world tick, then asks for spawnable figures
 * and the active count. The death handler looks figures up by entity UUID and saves after a
 * defeat. tick restores defeated figures once canRespawn allows it.
 */
package net.Jalverix.zitoenpiece.notorious;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

public class NotoriousFigurePool extends WorldSavedData {

   private static final String DATA_NAME = "zitoenpiece_notorious_figures";
   /**
    * Target counts per faction, 33 figures in total. setup tops each faction up to its count.
    */
   private static final int PIRATES_POOL_SIZE = 10;
   private static final int MARINES_POOL_SIZE = 8;
   private static final int REVOLUTIONARIES_POOL_SIZE = 5;
   private static final int BOUNTY_HUNTERS_POOL_SIZE = 5;
   private static final int BANDITS_POOL_SIZE = 5;
   /**
    * Limit on figures flagged as currently spawned at the same time, checked by canSpawnMore.
    */
   private static final int MAX_ACTIVE_SPAWNS = 8;
   /**
    * Number of tick calls between stat recalculations. At one call per world tick this is 6000
    * ticks, five minutes at 20 ticks per second.
    */
   private static final int STAT_RECALC_INTERVAL = 6000;
   /**
    * A LinkedHashMap keeps creation order, so iteration, the saved list and the filtered lists
    * used for random picks follow the same order after a reload.
    */
   private final Map<Long, NotoriousFigure> allFigures = new LinkedHashMap();
   /**
    * Next id to hand out. It only grows, including through replaceFigure, and is saved with the
    * figures, so ids are not reused.
    */
   private long nextId = 0L;
   /**
    * Not written to NBT, so it starts again from zero after each load.
    */
   private int recalcTimer = 0;


   public NotoriousFigurePool() {
      super("zitoenpiece_notorious_figures");
   }

   public static NotoriousFigurePool get(ServerWorld world) {
      // Returns the stored instance for this data name, or creates an empty pool through the
      // constructor when none exists yet.
      return world.func_217481_x().func_215752_a(NotoriousFigurePool::new, "zitoenpiece_notorious_figures");
   }

   @Nullable
   public static NotoriousFigurePool get() {
      // Returns null when no server is running. Otherwise returns the pool of the server's main
      // world, the same one the spawn handler ticks.
      return ServerLifecycleHooks.getCurrentServer() == null?null:get(ServerLifecycleHooks.getCurrentServer().func_241755_D_());
   }

   public void setup(ServerWorld world) {
      this.fillFaction(world, NotoriousFigure.FACTION_PIRATE, PIRATES_POOL_SIZE);
      this.fillFaction(world, NotoriousFigure.FACTION_MARINE, MARINES_POOL_SIZE);
      this.fillFaction(world, NotoriousFigure.FACTION_REVOLUTIONARY, REVOLUTIONARIES_POOL_SIZE);
      this.fillFaction(world, NotoriousFigure.FACTION_BOUNTY_HUNTER, BOUNTY_HUNTERS_POOL_SIZE);
      this.fillFaction(world, NotoriousFigure.FACTION_BANDIT, BANDITS_POOL_SIZE);
      this.func_76185_a();
   }

   private void fillFaction(ServerWorld world, ResourceLocation faction, int targetSize) {
      // Counts the figures already in the faction, then creates only the missing ones, so calling
      // setup on a full pool adds nothing. Each new figure takes a seed from the world's random
      // and the next id.
      for(long currentCount = this.allFigures.values().stream().filter((f) -> {
         return f.getFaction().equals(faction);
      }).count(); currentCount < (long)targetSize; ++currentCount) {
         long seed = world.func_201674_k().nextLong();
         NotoriousFigure figure = new NotoriousFigure(this.nextId++, faction, seed, world);
         this.allFigures.put(Long.valueOf(figure.getId()), figure);
      }

   }

   public void tick(ServerWorld world) {
      boolean dirty = false;
      long now = world.func_82737_E();
      Iterator iterator = this.allFigures.values().iterator();

      while(iterator.hasNext()) {
         NotoriousFigure figure = (NotoriousFigure)iterator.next();
         // Defeated figures whose respawn time has come are restored, and any such change marks
         // the pool for saving.
         if(figure.canRespawn(now)) {
            figure.markRespawned();
            dirty = true;
         }
      }

      ++this.recalcTimer;
      if(this.recalcTimer >= STAT_RECALC_INTERVAL) {
         this.recalcTimer = 0;
         iterator = this.allFigures.values().iterator();

         while(iterator.hasNext()) {
            NotoriousFigure figure = (NotoriousFigure)iterator.next();
            // Only living figures get new stats. The save flag is set on every recalculation pass,
            // even if no figure was alive.
            if(figure.isAlive()) {
               figure.recalculateStats(world);
            }
         }

         dirty = true;
      }

      if(dirty) {
         this.func_76185_a();
      }

   }

   public List<NotoriousFigure> getSpawnableFigures() {
      // Spawnable means alive and not already flagged as spawned. The faction overload below adds
      // a faction match.
      return (List)this.allFigures.values().stream().filter((f) -> {
         return f.isAlive() && !f.isCurrentlySpawned();
      }).collect(Collectors.toList());
   }

   public List<NotoriousFigure> getSpawnableFigures(ResourceLocation faction) {
      return (List)this.allFigures.values().stream().filter((f) -> {
         return f.isAlive() && !f.isCurrentlySpawned() && f.getFaction().equals(faction);
      }).collect(Collectors.toList());
   }

   public List<NotoriousFigure> getRivalsOf(UUID playerUUID) {
      // Rivals are drawn from living figures only, and isRivalOf decides whether a figure is
      // linked to the player.
      return (List)this.allFigures.values().stream().filter((f) -> {
         return f.isAlive() && f.isRivalOf(playerUUID);
      }).collect(Collectors.toList());
   }

   public int getActiveSpawnCount() {
      return (int)this.allFigures.values().stream().filter(NotoriousFigure::isCurrentlySpawned).count();
   }

   public boolean canSpawnMore() {
      return this.getActiveSpawnCount() < MAX_ACTIVE_SPAWNS;
   }

   @Nullable
   public NotoriousFigure getFigureById(long id) {
      return this.allFigures.get(Long.valueOf(id));
   }

   @Nullable
   public NotoriousFigure getFigureByUUID(UUID uuid) {
      // Scans all figures in order and returns null when no figure holds that UUID.
      return this.allFigures.values().stream().filter((f) -> {
         return f.getUUID().equals(uuid);
      }).findFirst().orElse(null);
   }

   @Nullable
   public NotoriousFigure getRandomSpawnable(UUID nearPlayerUUID, Random random) {
      List rivals;
      // 40% chance to prefer one of the player's rivals
      if(random.nextFloat() < 0.4F) {
         // Rivals that are already spawned are dropped, and if none remain the pick falls through
         // to all spawnable figures. Example: a draw of 0.25 with two free rivals returns one of
         // them, while 0.7 goes straight to the general list.
         rivals = (List)this.getRivalsOf(nearPlayerUUID).stream().filter((f) -> {
            return !f.isCurrentlySpawned();
         }).collect(Collectors.toList());
         if(!rivals.isEmpty()) {
            return (NotoriousFigure)rivals.get(random.nextInt(rivals.size()));
         }
      }

      rivals = this.getSpawnableFigures();
      // Returns null only when no figure is both alive and unspawned.
      return rivals.isEmpty()?null:(NotoriousFigure)rivals.get(random.nextInt(rivals.size()));
   }

   public Collection<NotoriousFigure> getAllFigures() {
      return Collections.unmodifiableCollection(this.allFigures.values());
   }

   public void replaceFigure(ServerWorld world, NotoriousFigure old) {
      // The old figure is dropped, and a new one of the same faction gets a fresh id and seed, so
      // the faction count stays the same.
      this.allFigures.remove(Long.valueOf(old.getId()));
      long seed = world.func_201674_k().nextLong();
      NotoriousFigure replacement = new NotoriousFigure(this.nextId++, old.getFaction(), seed, world);
      this.allFigures.put(Long.valueOf(replacement.getId()), replacement);
      this.func_76185_a();
   }

   public void func_76184_a(CompoundNBT nbt) {
      this.allFigures.clear();
      this.nextId = nbt.func_74763_f("nextId");
      // Type 10 selects compound entries. Each figure is rebuilt with NotoriousFigure.load and
      // keyed by its saved id, replacing whatever the pool held before.
      ListNBT list = nbt.func_150295_c("figures", 10);

      for(int i = 0; i < list.size(); ++i) {
         NotoriousFigure figure = NotoriousFigure.load(list.func_150305_b(i));
         this.allFigures.put(Long.valueOf(figure.getId()), figure);
      }

   }

   public CompoundNBT func_189551_b(CompoundNBT nbt) {
      // Writes nextId and every figure, defeated ones included, in map order.
      nbt.func_74772_a("nextId", this.nextId);
      ListNBT list = new ListNBT();
      Iterator iterator = this.allFigures.values().iterator();

      while(iterator.hasNext()) {
         NotoriousFigure figure = (NotoriousFigure)iterator.next();
         list.add(figure.save());
      }

      nbt.func_218657_a("figures", list);
      return nbt;
   }
}
