// Stand-in for Forge 1.16.5: net.minecraftforge.event.entity.player.PlayerContainerEvent.
package net.minecraftforge.event.entity.player;

public class PlayerContainerEvent {
}
