// Stand-in for Minecraft 1.16.5: net.minecraft.util.math.vector.Matrix4f.
package net.minecraft.util.math.vector;

public class Matrix4f {
}
