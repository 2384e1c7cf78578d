// Stand-in for Minecraft 1.16.5: net.minecraft.state.EnumProperty.
package net.minecraft.state;

public class EnumProperty<T> {
}
