// Stand-in for Minecraft 1.16.5: net.minecraft.util.math.shapes.VoxelShape.
package net.minecraft.util.math.shapes;

public class VoxelShape {
}
