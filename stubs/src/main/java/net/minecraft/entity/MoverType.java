// Stand-in for Minecraft 1.16.5: net.minecraft.entity.MoverType.
package net.minecraft.entity;

public class MoverType {
}
