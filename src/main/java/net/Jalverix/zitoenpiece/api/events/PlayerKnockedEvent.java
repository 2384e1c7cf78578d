/*
 * Forge player event that carries the player and the damage source passed in at construction, read
 * back through getSource.
 */
package net.Jalverix.zitoenpiece.api.events;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerKnockedEvent extends PlayerEvent {
   private final DamageSource source;

   public PlayerKnockedEvent(PlayerEntity player, DamageSource source) {
      super(player);
      this.source = source;
   }

   public DamageSource getSource() {
      return this.source;
   }
}
