// Stand-in for Minecraft 1.16.5: net.minecraft.entity.MobEntity.
package net.minecraft.entity;

public class MobEntity {
}
