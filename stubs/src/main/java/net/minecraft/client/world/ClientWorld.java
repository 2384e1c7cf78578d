// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.world.ClientWorld.
package net.minecraft.client.world;

public class ClientWorld {
}
