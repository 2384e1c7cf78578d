// Stand-in for Minecraft 1.16.5: net.minecraft.util.math.vector.Quaternion.
package net.minecraft.util.math.vector;

public class Quaternion {
}
