// Stand-in for Minecraft 1.16.5: net.minecraft.network.NetworkManager.
package net.minecraft.network;

public class NetworkManager {
}
