// Stand-in for Minecraft 1.16.5: net.minecraft.entity.passive.TameableEntity.
package net.minecraft.entity.passive;

public class TameableEntity {
}
