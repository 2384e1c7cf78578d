// Stand-in for Minecraft 1.16.5: net.minecraft.network.play.server.SStopSoundPacket.
package net.minecraft.network.play.server;

public class SStopSoundPacket {
}
