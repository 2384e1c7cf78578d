// Stand-in for Minecraft 1.16.5: net.minecraft.entity.EntityClassification.
package net.minecraft.entity;

public class EntityClassification {
}
