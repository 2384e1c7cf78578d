// Stand-in for Minecraft 1.16.5: net.minecraft.world.biome.MobSpawnInfo.
package net.minecraft.world.biome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;

/** A biome's spawn lists by classification. */
public class MobSpawnInfo {
    private final Map<EntityClassification, List<Spawners>> spawners = new EnumMap<>(EntityClassification.class);

    public List<Spawners> func_242559_a(EntityClassification classification) {
        return Collections.unmodifiableList(this.spawners.getOrDefault(classification, Collections.emptyList()));
    }

    /** The host sets a list as the biome's loading event left it. */
    public void setSpawners(EntityClassification classification, List<Spawners> list) {
        // Copies the list; the game's MobSpawnInfo has no such setter and fixes its lists when
        // built.
        this.spawners.put(classification, new ArrayList<>(list));
    }

    /**
     * Not a weighted-random item here, unlike the game's Spawners.
     */
    public static class Spawners {
        public final EntityType<?> field_242588_c;
        public final int field_242589_d;
        public final int field_242590_e;
        public final int field_242591_f;

        public Spawners(EntityType<?> type, int weight, int minCount, int maxCount) {
            this.field_242588_c = type;
            this.field_242589_d = minCount;
            this.field_242590_e = maxCount;
            this.field_242591_f = weight;
        }
    }
}
