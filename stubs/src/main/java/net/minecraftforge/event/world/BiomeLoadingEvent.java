// Stand-in for Forge 1.16.5: net.minecraftforge.event.world.BiomeLoadingEvent.
package net.minecraftforge.event.world;

public class BiomeLoadingEvent {
}
