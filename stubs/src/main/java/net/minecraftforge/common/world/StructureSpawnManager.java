// Stand-in for Forge 1.16.5: net.minecraftforge.common.world.StructureSpawnManager, the mobs each structure spawns.
package net.minecraftforge.common.world;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.EntityClassification;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.MobSpawnInfo;
import net.minecraft.world.gen.feature.structure.Structure;
import net.minecraft.world.gen.feature.structure.StructureManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.StructureSpawnListGatherEvent;

public class StructureSpawnManager {
    /** The game's structures that this host knows. */
    private static final List<Structure<?>> STRUCTURES = Collections.singletonList(Structure.field_236381_q_);
    private static final Map<Structure<?>, Map<EntityClassification, List<MobSpawnInfo.Spawners>>> SPAWNS = new HashMap<>();

    private StructureSpawnManager() {
    }

    /** Asks the mods, with Forge's gather event, which mobs spawn in each structure (at server start). */
    public static void gatherEntitySpawns() {
        SPAWNS.clear();
        for (Structure<?> structure : STRUCTURES) {
            StructureSpawnListGatherEvent event = new StructureSpawnListGatherEvent(structure);
            MinecraftForge.EVENT_BUS.post(event);
            Map<EntityClassification, List<MobSpawnInfo.Spawners>> spawns = new EnumMap<>(EntityClassification.class);
            for (EntityClassification classification : EntityClassification.values()) {
                spawns.put(classification, event.getEntitySpawns(classification));
            }
            SPAWNS.put(structure, spawns);
        }
    }

    /** The mobs of this kind that spawn in the structure. */
    public static List<MobSpawnInfo.Spawners> getSpawnList(Structure<?> structure, EntityClassification classification) {
        Map<EntityClassification, List<MobSpawnInfo.Spawners>> spawns = SPAWNS.get(structure);
        return spawns == null ? Collections.emptyList() : spawns.get(classification);
    }

    /**
     * The mobs of this kind that spawn at the position, in place of the biome's, when it lies in a placed start of a
     * structure that has mobs of this kind of its own; null when it lies in none.
     */
    public static List<MobSpawnInfo.Spawners> getSpawnListAt(StructureManager structures, EntityClassification classification, BlockPos pos) {
        for (Structure<?> structure : STRUCTURES) {
            List<MobSpawnInfo.Spawners> spawns = getSpawnList(structure, classification);
            if (!spawns.isEmpty() && structures.func_235010_a_(pos, false, structure) != null) return spawns;
        }
        return null;
    }
}
