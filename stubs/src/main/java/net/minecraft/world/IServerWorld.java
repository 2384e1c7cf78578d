// Stand-in for Minecraft 1.16.5: net.minecraft.world.IServerWorld.
package net.minecraft.world;

public class IServerWorld {
}
