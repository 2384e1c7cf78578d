// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.network.play.NetworkPlayerInfo.
package net.minecraft.client.network.play;

public class NetworkPlayerInfo {
}
