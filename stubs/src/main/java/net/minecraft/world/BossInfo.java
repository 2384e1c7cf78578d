// Stand-in for Minecraft 1.16.5: net.minecraft.world.BossInfo.
package net.minecraft.world;

public class BossInfo {
}
