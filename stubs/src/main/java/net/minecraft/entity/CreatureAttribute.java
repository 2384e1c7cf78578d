// Stand-in for Minecraft 1.16.5: net.minecraft.entity.CreatureAttribute.
package net.minecraft.entity;

public class CreatureAttribute {
}
