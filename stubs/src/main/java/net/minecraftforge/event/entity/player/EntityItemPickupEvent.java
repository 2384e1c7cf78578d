// Stand-in for Forge 1.16.5: net.minecraftforge.event.entity.player.EntityItemPickupEvent.
package net.minecraftforge.event.entity.player;

public class EntityItemPickupEvent {
}
