// Stand-in for Minecraft 1.16.5: net.minecraft.network.INetHandler.
package net.minecraft.network;

/** Something that handles the packets of a connection. */
public interface INetHandler {
}
