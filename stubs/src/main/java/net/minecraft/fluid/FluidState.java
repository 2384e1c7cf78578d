// Stand-in for Minecraft 1.16.5: net.minecraft.fluid.FluidState.
package net.minecraft.fluid;
public class FluidState {
    public static final FluidState EMPTY = new FluidState();

    public boolean func_206888_e() {
        return this == EMPTY;
    }
}
