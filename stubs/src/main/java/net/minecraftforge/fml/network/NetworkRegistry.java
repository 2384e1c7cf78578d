// Stand-in for Forge 1.16.5: net.minecraftforge.fml.network.NetworkRegistry.
package net.minecraftforge.fml.network;

public class NetworkRegistry {
}
