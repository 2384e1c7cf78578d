// Stand-in for Minecraft 1.16.5: net.minecraft.fluid.FluidState.
package net.minecraft.fluid;

public class FluidState {
}
