// Stand-in for Forge 1.16.5: net.minecraftforge.fml.network.simple.SimpleChannel.
package net.minecraftforge.fml.network.simple;

public class SimpleChannel {
}
