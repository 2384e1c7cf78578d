// Stand-in for Minecraft 1.16.5: net.minecraft.entity.Entity.
package net.minecraft.entity;

public class Entity {
}
