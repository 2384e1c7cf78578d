// Stand-in for Minecraft 1.16.5: net.minecraft.network.play.server.SCameraPacket.
package net.minecraft.network.play.server;

public class SCameraPacket {
}
