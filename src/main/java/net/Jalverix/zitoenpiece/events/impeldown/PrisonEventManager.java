/*
 * Holds the state of one prison event at a time in a single process-wide instance: its type, end
 * tick, spawned mob ids, participants, witnessing jailers and escape NPC. Event classes call
 * begin, then fill the live sets through the accessors, and call clear when they finish. The
 * scheduler treats any type other than NONE as active. saveNBT and loadNBT round-trip everything
 * except participants.
 */
package net.Jalverix.zitoenpiece.events.impeldown;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;
import net.minecraft.world.server.ServerWorld;

/**
 * Tracks the single currently-active mini-event, its spawned mob UUIDs, and
 * which jailers are involved. Singleton; its state can be saved to and
 * loaded from NBT.
 */
public final class PrisonEventManager {

   public enum Type { NONE, RAIDER, ESCAPE, LABOR }

   private static final PrisonEventManager INSTANCE = new PrisonEventManager();

   public static PrisonEventManager get() {
      return INSTANCE;
   }

   private PrisonEventManager() {
   }

   private Type active = Type.NONE;
   private long endTick = 0L;
   private final Set<UUID> spawned = new HashSet<>();
   private final Set<UUID> participants = new HashSet<>();
   private final Set<UUID> witnessJailers = new HashSet<>();
   private UUID escapeNpc = null;

   public boolean isActive() {
      return this.active != Type.NONE;
   }

   public Type getActive() {
      return this.active;
   }

   public long getEndTick() {
      return this.endTick;
   }

   /**
    * Returns the live set, not a copy, and callers add ids to it directly.
    */
   public Set<UUID> spawned() {
      return this.spawned;
   }

   public Set<UUID> participants() {
      return this.participants;
   }

   public Set<UUID> witnessJailers() {
      return this.witnessJailers;
   }

   public UUID getEscapeNpc() {
      return this.escapeNpc;
   }

   public void setEscapeNpc(UUID id) {
      this.escapeNpc = id;
   }

   /**
    * Resets every set and escapeNpc, so callers must record their ids after calling begin.
    */
   public void begin(Type type, long endTick) {
      this.active = type;
      this.endTick = endTick;
      this.spawned.clear();
      this.participants.clear();
      this.witnessJailers.clear();
      this.escapeNpc = null;
   }

   public void clear() {
      this.active = Type.NONE;
      this.endTick = 0L;
      this.spawned.clear();
      this.participants.clear();
      this.witnessJailers.clear();
      this.escapeNpc = null;
   }

   /**
    * Entities that cannot be found in this world are skipped. The set itself is left untouched, so
    * clear is still needed afterward.
    */
   public void despawnAll(ServerWorld world) {
      for (UUID id : this.spawned) {
         Entity e = world.func_217461_a(id);
         if (e != null) e.func_70106_y();
      }
   }

   public CompoundNBT saveNBT() {
      CompoundNBT nbt = new CompoundNBT();
      // The type is stored by enum name, and loadNBT parses it back with valueOf.
      nbt.func_74778_a("Active", this.active.name());
      nbt.func_74772_a("EndTick", this.endTick);
      if (this.escapeNpc != null) nbt.func_186854_a("EscapeNpc", this.escapeNpc);
      ListNBT sp = new ListNBT();
      for (UUID u : this.spawned) sp.add(StringNBT.func_229705_a_(u.toString()));
      nbt.func_218657_a("Spawned", sp);
      ListNBT wj = new ListNBT();
      for (UUID u : this.witnessJailers) wj.add(StringNBT.func_229705_a_(u.toString()));
      nbt.func_218657_a("Witnesses", wj);
      return nbt;
   }

   public void loadNBT(CompoundNBT nbt) {
      // Resets first so state from before the load cannot survive it. Participants are never
      // saved, so they stay empty after loading.
      clear();
      // A missing or unknown name makes valueOf throw, and the type falls back to NONE, which
      // leaves no event active.
      try { this.active = Type.valueOf(nbt.func_74779_i("Active")); } catch (Exception e) { this.active = Type.NONE; }
      this.endTick = nbt.func_74763_f("EndTick");
      this.escapeNpc = nbt.func_186855_b("EscapeNpc") ? nbt.func_186857_a("EscapeNpc") : null;
      // Tag type 8 is the NBT string type, matching the StringNBT entries that saveNBT writes.
      ListNBT sp = nbt.func_150295_c("Spawned", 8);
      // A malformed UUID string makes fromString throw IllegalArgumentException, which escapes
      // loadNBT.
      for (int i = 0; i < sp.size(); i++) this.spawned.add(UUID.fromString(sp.func_150307_f(i)));
      ListNBT wj = nbt.func_150295_c("Witnesses", 8);
      for (int i = 0; i < wj.size(); i++) this.witnessJailers.add(UUID.fromString(wj.func_150307_f(i)));
   }
}
