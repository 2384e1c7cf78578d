// Stand-in for Minecraft 1.16.5: net.minecraft.block.SoundType.
package net.minecraft.block;

public class SoundType {
}
