/*
 * Forge player event carrying the player, a Reason and a downed time, all fixed at construction.
 * The downed time is passed through unchanged, and its unit is set by whoever posts the event.
 */
package net.Jalverix.zitoenpiece.api.events;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerWokeUpEvent extends PlayerEvent {
   private final Reason reason;
   private final int downedTime;

   public PlayerWokeUpEvent(PlayerEntity player, Reason reason, int downedTime) {
      super(player);
      this.reason = reason;
      this.downedTime = downedTime;
   }

   public Reason getReason() {
      return this.reason;
   }

   public int getDownedTime() {
      return this.downedTime;
   }

   public static enum Reason {
      TIMER,
      CONQ_AWAKENING,
      FORCE;
   }
}
