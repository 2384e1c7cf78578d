// Stand-in for Minecraft 1.16.5: net.minecraft.network.IPacket.
package net.minecraft.network;

public class IPacket<T> {
}
