// Stand-in for Minecraft 1.16.5: net.minecraft.tags.FluidTags.
package net.minecraft.tags;

import net.minecraft.fluid.Fluid;

public class FluidTags {
    protected static final TagRegistry<Fluid> field_206960_b = new TagRegistry<>();

    /**
     * Filled in code, not from the game's data files.
     */
    public static final ITag.INamedTag<Fluid> field_206959_a = field_206960_b.func_232937_a_("water");

    static {
        ((TagRegistry.NamedTag<Fluid>) field_206959_a).add(net.minecraft.fluid.Fluids.field_204546_a);
    }
}
