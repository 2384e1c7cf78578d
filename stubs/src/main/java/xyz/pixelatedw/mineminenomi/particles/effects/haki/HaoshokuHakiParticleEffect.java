// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.particles.effects.haki.HaoshokuHakiParticleEffect.
package xyz.pixelatedw.mineminenomi.particles.effects.haki;

public class HaoshokuHakiParticleEffect {
}
