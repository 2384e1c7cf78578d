// Stand-in for Minecraft 1.16.5: net.minecraft.state.IntegerProperty.
package net.minecraft.state;

public class IntegerProperty {
}
