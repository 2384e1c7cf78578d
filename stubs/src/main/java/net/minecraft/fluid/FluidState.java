// Stand-in for Minecraft 1.16.5: net.minecraft.fluid.FluidState.
package net.minecraft.fluid;

import net.minecraft.tags.ITag;

public class FluidState {
    public static final FluidState EMPTY = new FluidState(null);

    private final Fluid fluid;

    public FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    /**
     * Only the EMPTY instance is empty here; Minecraft asks whether its fluid is the empty fluid.
     */
    public boolean func_206888_e() {
        return this == EMPTY;
    }

    public Fluid func_206886_c() {
        return this.fluid;
    }

    /** Whether the fluid is in the tag. */
    public boolean func_206884_a(ITag<Fluid> tag) {
        return this.fluid != null && tag.func_230235_a_(this.fluid);
    }
}
