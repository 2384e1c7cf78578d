// Stand-in for Minecraft 1.16.5: net.minecraft.particles.ParticleType.
package net.minecraft.particles;

public class ParticleType<T> {
}
