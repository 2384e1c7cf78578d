// Stand-in for Minecraft 1.16.5: net.minecraft.state.properties.DoubleBlockHalf.
package net.minecraft.state.properties;

public class DoubleBlockHalf {
}
