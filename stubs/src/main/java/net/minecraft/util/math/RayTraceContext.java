// Stand-in for Minecraft 1.16.5: net.minecraft.util.math.RayTraceContext.
package net.minecraft.util.math;

public class RayTraceContext {
}
