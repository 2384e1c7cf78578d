// Stand-in for Minecraft 1.16.5: net.minecraft.entity.EntityType.
package net.minecraft.entity;

public class EntityType<T> {
}
