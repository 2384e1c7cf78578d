// Stand-in for Minecraft 1.16.5: net.minecraft.network.PacketBuffer.
package net.minecraft.network;

public class PacketBuffer {
}
