// Stand-in for Minecraft 1.16.5: net.minecraft.network.play.server.SAnimateHandPacket.
package net.minecraft.network.play.server;

public class SAnimateHandPacket {
}
