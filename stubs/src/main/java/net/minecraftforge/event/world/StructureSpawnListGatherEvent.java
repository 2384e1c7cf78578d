// Stand-in for Forge 1.16.5: net.minecraftforge.event.world.StructureSpawnListGatherEvent.
package net.minecraftforge.event.world;

import net.minecraft.world.gen.feature.structure.Structure;
import net.minecraftforge.eventbus.api.Event;

public class StructureSpawnListGatherEvent extends Event {
    private final Structure<?> structure;
    private boolean insideOnly;

    public StructureSpawnListGatherEvent(Structure<?> structure) {
        this.structure = structure;
    }

    public Structure<?> getStructure() {
        return structure;
    }

    public void setInsideOnly(boolean insideOnly) {
        this.insideOnly = insideOnly;
    }

    public boolean isInsideOnly() {
        return insideOnly;
    }
}
