// Stand-in for Forge 1.16.5: net.minecraftforge.event.entity.player.PlayerDestroyItemEvent.
package net.minecraftforge.event.entity.player;

public class PlayerDestroyItemEvent {
}
