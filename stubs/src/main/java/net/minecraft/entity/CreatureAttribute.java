// Stand-in for Minecraft 1.16.5: net.minecraft.entity.CreatureAttribute.
package net.minecraft.entity;

public class CreatureAttribute {
    /**
     * Minecraft defines several values; this stub has only one.
     */
    public static final CreatureAttribute field_223222_a_ = new CreatureAttribute();
}
