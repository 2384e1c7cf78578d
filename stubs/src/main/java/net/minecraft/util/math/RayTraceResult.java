// Stand-in for Minecraft 1.16.5: net.minecraft.util.math.RayTraceResult.
package net.minecraft.util.math;

public class RayTraceResult {
}
