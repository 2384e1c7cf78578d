// Stand-in for Forge 1.16.5: net.minecraftforge.fml.network.NetworkDirection.
package net.minecraftforge.fml.network;

public class NetworkDirection {
}
