// Stand-in for Minecraft 1.16.5: net.minecraft.pathfinding.GroundPathNavigator.
package net.minecraft.pathfinding;

public class GroundPathNavigator {
}
