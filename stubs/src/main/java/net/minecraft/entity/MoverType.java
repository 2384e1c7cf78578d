// Stand-in for Minecraft 1.16.5: net.minecraft.entity.MoverType.
package net.minecraft.entity;

public enum MoverType {
    SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER
}
