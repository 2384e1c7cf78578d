// Stand-in for Minecraft 1.16.5: net.minecraft.entity.passive.CatEntity.
package net.minecraft.entity.passive;

public class CatEntity {
}
