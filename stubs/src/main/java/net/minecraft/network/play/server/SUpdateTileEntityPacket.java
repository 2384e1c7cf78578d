// Stand-in for Minecraft 1.16.5: net.minecraft.network.play.server.SUpdateTileEntityPacket.
package net.minecraft.network.play.server;

public class SUpdateTileEntityPacket {
}
