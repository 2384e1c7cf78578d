// Stand-in for Minecraft 1.16.5: net.minecraft.entity.EntityPredicate.
package net.minecraft.entity;

public class EntityPredicate {
}
