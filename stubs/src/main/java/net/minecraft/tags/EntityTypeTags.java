// Stand-in for Minecraft 1.16.5: net.minecraft.tags.EntityTypeTags.
package net.minecraft.tags;

public class EntityTypeTags {
}
