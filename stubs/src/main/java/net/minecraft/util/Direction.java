// Stand-in for Minecraft 1.16.5: net.minecraft.util.Direction.
package net.minecraft.util;

public class Direction {
}
