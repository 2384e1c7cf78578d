// Stand-in for Minecraft 1.16.5: net.minecraft.tags.ITag.
package net.minecraft.tags;

public class ITag {
}
