// Stand-in for Minecraft 1.16.5: net.minecraft.world.GameType.
package net.minecraft.world;

public class GameType {
}
