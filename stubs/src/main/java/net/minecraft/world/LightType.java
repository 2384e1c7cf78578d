// Stand-in for Minecraft 1.16.5: net.minecraft.world.LightType.
package net.minecraft.world;

public enum LightType {
    SKY, BLOCK
}
