// Stand-in for Minecraft 1.16.5: net.minecraft.entity.EntityPredicate.
package net.minecraft.entity;

public class EntityPredicate {
    public static final EntityPredicate field_221016_a = new EntityPredicate();
}
