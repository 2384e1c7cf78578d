// Stand-in for Minecraft 1.16.5: net.minecraft.entity.SpawnReason.
package net.minecraft.entity;

public class SpawnReason {
}
