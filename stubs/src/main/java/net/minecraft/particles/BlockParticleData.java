// Stand-in for Minecraft 1.16.5: net.minecraft.particles.BlockParticleData.
package net.minecraft.particles;

public class BlockParticleData {
}
