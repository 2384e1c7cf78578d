// Stand-in for Forge 1.16.5: net.minecraftforge.common.world.MobSpawnInfoBuilder.
package net.minecraftforge.common.world;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.entity.EntityClassification;
import net.minecraft.world.biome.MobSpawnInfo;

/** The spawn lists of a biome by classification, as handlers of BiomeLoadingEvent change them. */
public class MobSpawnInfoBuilder {
    private final Map<EntityClassification, List<MobSpawnInfo.Spawners>> spawners = new EnumMap<>(EntityClassification.class);

    /**
     * Starts empty, whereas Forge's builder takes a biome's MobSpawnInfo and copies its spawns.
     */
    public MobSpawnInfoBuilder() {
    }

    public Set<EntityClassification> getSpawnerTypes() {
        return spawners.keySet();
    }

    public List<MobSpawnInfo.Spawners> getSpawner(EntityClassification type) {
        return spawners.computeIfAbsent(type, k -> new ArrayList<>());
    }

    public MobSpawnInfoBuilder withSpawner(EntityClassification type, MobSpawnInfo.Spawners spawner) {
        getSpawner(type).add(spawner);
        return this;
    }
}
