// Stand-in for Minecraft 1.16.5: net.minecraft.world.gen.feature.structure.StructureManager, a world's structure starts.
package net.minecraft.world.gen.feature.structure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.math.MutableBoundingBox;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The structure starts of a world, each held by the chunk it starts in and referred to by every chunk its bounding box
 * covers, as world generation leaves them before those chunks load.
 */
public class StructureManager {
    private final Map<Long, Map<Structure<?>, StructureStart<?>>> starts = new HashMap<>();
    private final Map<Long, List<StructureStart<?>>> references = new HashMap<>();
    private final Set<Long> loaded = new HashSet<>();

    /**
     * The start of the structure that the chunk at the position refers to and that holds the position: in one of its
     * pieces (matchAnyPiece) or in its bounding box, the same here as a start is its one piece; null when none does.
     */
    public StructureStart<?> func_235010_a_(BlockPos pos, boolean matchAnyPiece, Structure<?> structure) {
        long chunk = ChunkPos.func_77272_a(pos.func_177958_n() >> 4, pos.func_177952_p() >> 4);
        for (StructureStart<?> start : this.references.getOrDefault(chunk, Collections.emptyList())) {
            if (start.func_214627_k() == structure && start.func_75071_a().func_175898_b(pos)) return start;
        }
        return null;
    }

    /**
     * Places a structure's start, as world generation does before the chunk it starts in loads; false when that chunk
     * is loaded already or holds a start of that structure.
     */
    public <C> boolean place(Structure<C> structure, int chunkX, int chunkZ, MutableBoundingBox box) {
        long key = ChunkPos.func_77272_a(chunkX, chunkZ);
        Map<Structure<?>, StructureStart<?>> inChunk = this.starts.computeIfAbsent(key, k -> new HashMap<>());
        if (this.loaded.contains(key) || inChunk.containsKey(structure)) return false;
        StructureStart<C> start = new StructureStart<>(structure, chunkX, chunkZ, box);
        inChunk.put(structure, start);
        for (int x = box.field_78897_a >> 4; x <= box.field_78893_d >> 4; x++) {
            for (int z = box.field_78896_c >> 4; z <= box.field_78892_f >> 4; z++) {
                this.references.computeIfAbsent(ChunkPos.func_77272_a(x, z), k -> new ArrayList<>()).add(start);
            }
        }
        return true;
    }

    /** A chunk of this world loads: it holds the starts that start in it. */
    public void load(Chunk chunk) {
        long key = chunk.func_76632_l().func_201841_a();
        this.loaded.add(key);
        chunk.func_201609_c().putAll(this.starts.getOrDefault(key, Collections.emptyMap()));
    }

    /** The starts, as the chunks save them. */
    public ListNBT write() {
        ListNBT list = new ListNBT();
        for (Map<Structure<?>, StructureStart<?>> inChunk : this.starts.values()) {
            for (StructureStart<?> start : inChunk.values()) {
                MutableBoundingBox box = start.func_75071_a();
                CompoundNBT tag = new CompoundNBT();
                tag.func_74778_a("id", start.func_214627_k().getRegistryName().toString());
                tag.func_74768_a("ChunkX", start.getChunkX());
                tag.func_74768_a("ChunkZ", start.getChunkZ());
                tag.func_74783_a("BB", new int[] {box.field_78897_a, box.field_78895_b, box.field_78896_c, box.field_78893_d, box.field_78894_e, box.field_78892_f});
                list.add(tag);
            }
        }
        return list;
    }

    /** Reads back the starts written by {@link #write}, before any chunk loads. */
    public void read(ListNBT list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundNBT tag = list.func_150305_b(i);
            Structure<?> structure = ForgeRegistries.STRUCTURE_FEATURES.getValue(new ResourceLocation(tag.func_74779_i("id")));
            int[] bb = tag.func_74759_k("BB");
            if (structure != null) this.place(structure, tag.func_74762_e("ChunkX"), tag.func_74762_e("ChunkZ"), new MutableBoundingBox(bb[0], bb[1], bb[2], bb[3], bb[4], bb[5]));
        }
    }
}
