// Stand-in for Minecraft 1.16.5: net.minecraft.fluid.Fluid.
package net.minecraft.fluid;

public class Fluid {
}
