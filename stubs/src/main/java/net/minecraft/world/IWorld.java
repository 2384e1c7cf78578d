// Stand-in for Minecraft 1.16.5: net.minecraft.world.IWorld.
package net.minecraft.world;

public class IWorld {
}
