// Stand-in for Minecraft 1.16.5: net.minecraft.particles.RedstoneParticleData.
package net.minecraft.particles;

public class RedstoneParticleData {
}
