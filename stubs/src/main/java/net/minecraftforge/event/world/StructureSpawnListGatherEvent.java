// Stand-in for Forge 1.16.5: net.minecraftforge.event.world.StructureSpawnListGatherEvent.
package net.minecraftforge.event.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.EntityClassification;
import net.minecraft.world.biome.MobSpawnInfo;
import net.minecraft.world.gen.feature.structure.Structure;
import net.minecraftforge.eventbus.api.Event;

public class StructureSpawnListGatherEvent extends Event {
    private final Structure<?> structure;
    private boolean insideOnly;
    private final Map<EntityClassification, List<MobSpawnInfo.Spawners>> entitySpawns = new EnumMap<>(EntityClassification.class);

    /**
     * In this stub the event starts with insideOnly false and no spawns, while Forge's constructor
     * seeds both from the structure's own defaults.
     */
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

    public void addEntitySpawns(EntityClassification classification, List<MobSpawnInfo.Spawners> spawns) {
        entitySpawns.computeIfAbsent(classification, c -> new ArrayList<>()).addAll(spawns);
    }

    public void addEntitySpawn(EntityClassification classification, MobSpawnInfo.Spawners spawn) {
        entitySpawns.computeIfAbsent(classification, c -> new ArrayList<>()).add(spawn);
    }

    public List<MobSpawnInfo.Spawners> getEntitySpawns(EntityClassification classification) {
        return Collections.unmodifiableList(entitySpawns.getOrDefault(classification, Collections.emptyList()));
    }
}
