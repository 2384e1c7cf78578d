// Stand-in for Minecraft 1.16.5: net.minecraft.world.GameRules.
package net.minecraft.world;

public class GameRules {
}
