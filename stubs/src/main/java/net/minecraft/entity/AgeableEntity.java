// Stand-in for Minecraft 1.16.5: net.minecraft.entity.AgeableEntity.
package net.minecraft.entity;

public class AgeableEntity {
}
