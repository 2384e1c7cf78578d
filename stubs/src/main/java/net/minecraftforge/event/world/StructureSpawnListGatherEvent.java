// Stand-in for Forge 1.16.5: net.minecraftforge.event.world.StructureSpawnListGatherEvent.
package net.minecraftforge.event.world;

public class StructureSpawnListGatherEvent {
}
