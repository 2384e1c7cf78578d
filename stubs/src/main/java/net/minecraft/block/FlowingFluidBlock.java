// Stand-in for Minecraft 1.16.5: net.minecraft.block.FlowingFluidBlock.
package net.minecraft.block;

import net.minecraft.fluid.Fluid;
import net.minecraft.fluid.FluidState;

/** A block of still fluid: it holds the fluid and nothing collides with it. */
public class FlowingFluidBlock extends Block {
    private final FluidState fluidState;

    public FlowingFluidBlock(Fluid fluid, AbstractBlock.Properties properties) {
        super(properties);
        this.fluidState = new FluidState(fluid);
    }

    @Override
    public FluidState func_204507_t(BlockState state) {
        return this.fluidState;
    }
}
