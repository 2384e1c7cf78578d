// Stand-in for Minecraft 1.16.5: net.minecraft.fluid.Fluids.
package net.minecraft.fluid;

public class Fluids {
    public static final Fluid field_204546_a = new Fluid();
}
