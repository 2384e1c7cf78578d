// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.events.SetPlayerDetailsEvent.
package xyz.pixelatedw.mineminenomi.api.events;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** A player finished the character creator (faction, race and style chosen). */
public class SetPlayerDetailsEvent extends PlayerEvent {
    public SetPlayerDetailsEvent(PlayerEntity player) {
        super(player);
    }
}
