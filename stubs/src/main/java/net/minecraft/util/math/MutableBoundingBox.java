// Stand-in for Minecraft 1.16.5: net.minecraft.util.math.MutableBoundingBox.
package net.minecraft.util.math;

public class MutableBoundingBox {
}
