// Stand-in for Minecraft 1.16.5: net.minecraft.tags.BlockTags.
package net.minecraft.tags;

public class BlockTags {
}
