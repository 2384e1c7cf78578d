// Stand-in for Minecraft 1.16.5: net.minecraft.tags.FluidTags.
package net.minecraft.tags;

public class FluidTags {
}
