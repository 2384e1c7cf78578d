// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.particles.effects.CommonExplosionParticleEffect.
package xyz.pixelatedw.mineminenomi.particles.effects;

public class CommonExplosionParticleEffect {
}
