// Stand-in for Minecraft 1.16.5: net.minecraft.particles.ParticleTypes.
package net.minecraft.particles;

public class ParticleTypes {
}
