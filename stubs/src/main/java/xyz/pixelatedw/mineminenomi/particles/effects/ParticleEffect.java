// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect.
package xyz.pixelatedw.mineminenomi.particles.effects;

public class ParticleEffect {
}
