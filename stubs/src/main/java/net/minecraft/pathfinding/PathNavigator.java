// Stand-in for Minecraft 1.16.5: net.minecraft.pathfinding.PathNavigator.
package net.minecraft.pathfinding;

public class PathNavigator {
}
