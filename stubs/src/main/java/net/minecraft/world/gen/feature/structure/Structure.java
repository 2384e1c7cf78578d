// Stand-in for Minecraft 1.16.5: net.minecraft.world.gen.feature.structure.Structure.
package net.minecraft.world.gen.feature.structure;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class Structure<C> extends ForgeRegistryEntry<Structure<?>> {
    /**
     * Plain Structure here; the game's village is a VillageStructure.
     */
    public static final Structure<Object> field_236381_q_ = new Structure<>("village");

    static {
        field_236381_q_.setRegistryName(new ResourceLocation("minecraft", "village"));
    }

    private final String name;

    public Structure(String name) {
        this.name = name;
    }

    public String func_143025_a() { return this.name; }
}
